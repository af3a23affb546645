/*
 * Gives the touched view focus on finger down or up if it lacks focus, and returns false so the
 * touch still reaches the view's own handling.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

final class FocusTouchListener implements View.OnTouchListener
{    	    	
	FocusTouchListener(final ContextAwareWebView webView)
	{
		
	}
	
	@Override
	public final boolean onTouch(View view, MotionEvent event)
	{
        int action = event.getAction();
        switch (action) 
        {
        	// finger down or up
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
            	if (!view.hasFocus()) view.requestFocus();
            	break;
            	
            default:
            	break; 
        }
        return false;
    }	
}
