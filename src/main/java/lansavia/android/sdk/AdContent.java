/*
 * Holds one received ad: its HTML, receive time, click URL, request ids and a flag for whether to
 * show it. Clone copies every field into a new instance, and ToMessage wraps the object in an
 * Android Message.
 */
package lansavia.android.sdk;

import android.os.Message;

public class AdContent 
{
	public String HtmlDisplay;
	public long RecievedTimeInMilliSec;
	public String ClickUrl;
	
	public String getClickUrl() {
		return ClickUrl;
	}
	public void setClickUrl(String clickUrl) {
		this.ClickUrl = clickUrl;
	}

	private String _requestId;
    private String _adRequestId;

    private boolean _isAdMbToShow;
	
	public AdContent()
	{
		// The default ad has empty HTML and a receive time of zero.
		this("", 0);
	}
	
	public AdContent(String htmlDisplay, long recievedTimeInMilliSec)
	{
		HtmlDisplay = htmlDisplay;
		RecievedTimeInMilliSec = recievedTimeInMilliSec;
	}
	
    public String getRequestId()
    {
        return _requestId;
    }
    
    public String getAdRequestId()
    {
        return _adRequestId;
    }

    public void setRequestId(String requestId)
    {
        _requestId = requestId;
    }

    public void setAdRequestId(String adRequestId)
    {
    	_adRequestId = adRequestId;
    }
    
    public boolean isAdMbToShow() {
		return _isAdMbToShow;
	}
	public void setAdMbToShow(boolean isAdMbToShow) {
		this._isAdMbToShow = isAdMbToShow;
	}
	public AdContent Clone() 
	{
		// The fields are strings, a long and a boolean, so this field-by-field copy shares no
		// mutable state with the original.
		AdContent clone = new AdContent(HtmlDisplay, RecievedTimeInMilliSec);
		clone.ClickUrl = ClickUrl;
		clone._requestId = _requestId;
		clone._adRequestId = _adRequestId;
		clone._isAdMbToShow = _isAdMbToShow;
		return clone;
	}
	
	public Message ToMessage()
	{
		Message msg = new Message();
		if (this != null)
			msg.obj = this;
		return msg;
	}
}
