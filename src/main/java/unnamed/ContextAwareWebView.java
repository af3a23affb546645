package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.webkit.WebView;

import java.lang.reflect.Field;
import java.lang.reflect.InaccessibleObjectException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * A custom WebView implementation that correctly handles context changes.
 */
public class ContextAwareWebView extends WebView
{
	static final Logger LOG = new Logger();
	Handler privateHandler;
	ResultsPanel controller;
	private Object target;
	private Field privateHandlerField;
	
	public ContextAwareWebView(Context context) {
		super(context);
		
		// make the WebView respond properly to touches
		setFocusable(true);
		// Taking focus at construction lets the view receive key and touch input at once.
		requestFocus(FOCUS_DOWN);
		setOnTouchListener(new FocusTouchListener(this));
		
		// Replace the private handler to intercept list box messages
		try
		{
			// Collect the first private handler we come across
			for (Field field : collectFields(WebView.class).values()) {
				// The handler lives on the WebView itself or on its provider object; the first of
				// these names found decides which object is the target.
				if (field.getName().equals("mPrivateHandler")) {
					privateHandlerField = field;
					target = this;
					break;
				} else if (field.getName().equals("mProvider")) {
					// access the provider
					field.setAccessible(true);
					// With a provider, the handler and core fields are looked up on the provider's
					// class, inherited ones included.
					target = field.get(this);
					privateHandlerField = target == null ? null : collectFields(target.getClass()).get("mPrivateHandler"); // pick up inherited fields
					break;
				} else {
					// keep looking
				}
			}
			// no private handler found, leave the WebView as it is
			if (target == null || privateHandlerField == null)
			{
				// Current WebViews have no private handler on the view or its provider, so nothing
				// is replaced and the controller stays null.
				return;
			}
			Map<String, Field> fields = collectFields(target.getClass());
			List<Field> fieldList = new ArrayList<Field>(fields.values());
			// Sorts a copy of the field list by name; the result isn't read afterwards.
			Collections.sort(fieldList, new FieldNameComparator(this));
			Field coreField = fields.get("mWebViewCore");
			if (coreField == null)
			{
				return;
			}
	        coreField.setAccessible(true);
	        EngineMessenger core = new EngineMessenger(coreField.get(target));
	        
	        // Initialize the list box controller
			controller = new DialogPanel(getContext(), core);
	        
        	// The original handler is kept so unhandled messages can still be forwarded to it.
        	privateHandlerField.setAccessible(true);
        	privateHandler = (Handler) privateHandlerField.get(target);
        	// From here every message on the private handler goes through the list box dispatcher
        	// first.
        	privateHandlerField.set(target, new ListBoxDispatchHandler(this));
		} 
		catch (IllegalArgumentException e) 
		{
			// reflection failed, keep the default handler
		} 
		catch (IllegalAccessException e) 
		{
			// reflection failed, keep the default handler
		}
	}
	
	 /**
     * Recursively collects the fields of a class hierarchy, subclass fields first.
     */
    private static Map<String, Field> collectFields(Class<?> clazz) {
        // Maps field name to field, the subclass's field winning when names repeat along the
        // chain.
        Map<String, Field> fields = new HashMap<String, Field>();
       
        for (Field field : clazz.getDeclaredFields()) {
            fields.put(field.getName(), field);
        }
       
        if (clazz.getSuperclass() != null) {
            Map<String, Field> superFields = collectFields(clazz.getSuperclass());
            for (Map.Entry<String, Field> entry : superFields.entrySet()) {
                // Keeps the subclass field when a superclass declares a field of the same name.
                if (!fields.containsKey(entry.getKey())) {
                    fields.put(entry.getKey(), entry.getValue());
                }
            }
        }
           
        return fields;
    }	
    
    /**
     * Recursively searches & replaces Context class in an object graph.
     * Avoids cycles by keeping track of visited classes.
     * @throws IllegalAccessException 
     */
    private static void replaceContext(String needle, Object reference, Context context, HashSet trace) throws IllegalAccessException
    {
        // Walks the object graph; trace holds visited classes, not instances, so a second object
        // of a visited class is skipped.
        Class<?> clazz = reference.getClass();
        
        trace.add(clazz); // add the current class to visited set
        
        // loop through and examine all fields
        Map<String, Field> fields = collectFields(clazz);
        for (Field field : fields.values()) 
        {
            field.setAccessible(true);
            // Null values pass this test only while needle is null; an object whose class is
            // needle is then replaced or walked.
            Object obj = field.get(reference);
            
            // if we haven't found the class then visit the unvisited objects
            if (needle == null || (obj != null && obj.getClass() != null && !trace.contains(obj.getClass())))
            {
	            // if we have found the object then replace its Context with our own
	            if (needle != null && obj.getClass().toString().contains(needle))
	            {
	                // only bother replacing objects we care about
	            	if (obj instanceof Context)
	            	{
		            	field.set(reference, context);
	            	}
	            	// if the found object is not a Context, replace the Contexts directly below it
	            	else
	            	{
		                // Below a matched non-Context object every Context field is swapped, so
		                // needle becomes null for that subtree.
		                replaceContext(null, obj, context, trace);
	            	}
	            }
	            else if (needle != null)
	            {
	                // otherwise keep searching below this reference
	                // this is a depth-first search, which risks stack overflows
	                replaceContext(needle, obj, context, trace);
	            }
	            else if (obj instanceof Context)
	            {
	                // below the found object, replace every Context field
	                field.set(reference, context);
	            }
            }
        }
    }
	
	/**
	 * Replaces stale Context references inside the WebView with the given activity.
	 */
	public final void attachActivity(Activity activity)
	{
		try 
		{
			// First pass: swap Contexts inside any object whose class name contains
			// "CallbackProxy".
			replaceContext("CallbackProxy", this, activity, new HashSet());
		}
		catch (IllegalArgumentException e)
		{
			// continue with the direct fields
		} 
		catch (IllegalAccessException e) 
		{
			// continue with the direct fields
		}
		catch (InaccessibleObjectException e)
		{
			// continue with the direct fields
		}
		
		try
		{
			// Second pass: set the direct mContext fields on the WebView and on the provider or
			// the view itself.
			Map<String, Field> fields = collectFields(WebView.class);
			
			Field contextField = fields.get("mContext");
			if (contextField != null)
			{
				contextField.setAccessible(true);
		    	contextField.set(this, activity);
		    	// Puts the saved original handler back, undoing the dispatch hook, if construction
		    	// found a handler.
		    	if (privateHandlerField != null)
		    		privateHandlerField.set(target, privateHandler);
			}
			for (Field field : fields.values()) {
				Object instance = null;
				if (field.getName().equals("mProvider")) {
					// access the provider
					field.setAccessible(true);
					instance = field.get(this);
				} else if (field.getName().equals("mPrivateHandler")) {
					instance = this;
				} else {
					continue;
				}
				if (instance == null) {
					continue;
				}
				
				// mContext and mWebViewCore are set where the provider, or the view itself,
				// declares them; current providers have no core.
				Map<String, Field> instanceFields = collectFields(instance.getClass());
				Field instanceContextField = instanceFields.get("mContext");
				if (instanceContextField != null) {
					// set the context
					instanceContextField.setAccessible(true);
					instanceContextField.set(instance, activity);
				}
				if (privateHandlerField != null)
					privateHandlerField.set(target, privateHandler);

		    	Field coreField = instanceFields.get("mWebViewCore");
				if (coreField == null)
					break;
		        coreField.setAccessible(true);
		        Object core = coreField.get(instance);
		        Field coreContextField = collectFields(core.getClass()).get("mContext");
		    	coreContextField.setAccessible(true);
		    	coreContextField.set(core, activity);
				// Only the first matching field name is handled.
				break;
			}
		} 
		catch (IllegalArgumentException e) 
		{
			// leave the remaining contexts as they are
		} 
		catch (IllegalAccessException e) 
		{
			// leave the remaining contexts as they are
		}
	}
}
