/*
 * Replaces a WebView's private handler. Messages whose callback class name ends in InvokeListBox
 * become ListItem lists shown through the web view's controller, and all other messages go to the
 * saved original handler. ContextAwareWebView installs this handler only after assigning
 * controller and privateHandler.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

final class ListBoxDispatchHandler extends Handler
{
	private ContextAwareWebView webView;
	
	ListBoxDispatchHandler(final ContextAwareWebView webView)
	{
		// The no-argument Handler constructor binds to the Looper of the creating thread, which
		// here is the thread constructing the ContextAwareWebView.
		super();

		this.webView = webView;
	}
	
	@Override
	public final void dispatchMessage(Message msg)
	{
		if (msg.getCallback() != null && msg.getCallback().getClass().getName().endsWith("InvokeListBox")) 
		{
			Runnable runnable = msg.getCallback();
			
			boolean multiple = false;
			List<ListItem> items = new ArrayList<ListItem>();
			try
			{
				// Reads mMultiple, then mString, mEnabled and mId for each entry of mContainers.
				// If any field is missing or unreadable, the catch blocks return and the list box
				// is dropped.
				Field mMultipleField = runnable.getClass().getDeclaredField("mMultiple");
				mMultipleField.setAccessible(true);
				multiple = mMultipleField.getBoolean(runnable);
				
				Field mContainersField = runnable.getClass().getDeclaredField("mContainers");
				mContainersField.setAccessible(true);			
				Object[] containers = (Object[]) mContainersField.get(runnable);
				for (Object container : containers)
				{
	            	Field stringField = container.getClass().getDeclaredField("mString");
	            	Field enabledField = container.getClass().getDeclaredField("mEnabled");
	            	Field idField = container.getClass().getDeclaredField("mId");
	    			stringField.setAccessible(true);   
	    			enabledField.setAccessible(true);
	    			idField.setAccessible(true);
	        		String text = (String) stringField.get(container);
	                int enabled = (Integer) enabledField.get(container);
	                int id = (Integer) idField.get(container);
	                ListItem item = new ListItem(text, enabled, id);
	                items.add(item);
	            }				
			}
			catch (NoSuchFieldException e)
			{
				// the list box fields could not be read, drop the message
				return;
			}
			catch (SecurityException e)
			{
				return;
			}
			catch (IllegalArgumentException e)
			{
				return;
			}
			catch (IllegalAccessException e)
			{
				return;
			}
			
			// we've now got the items and the multiple/single flag, use them
			webView.controller.setItems(items, multiple);

			// display the new list box
			webView.controller.show();
		}
		else
		{
			// route other messages to the original handler
			try
			{
				webView.privateHandler.dispatchMessage(msg);
			}
			catch (Throwable t)
			{
				// ignore any failure of the original handler
			}
		}
	}
}
