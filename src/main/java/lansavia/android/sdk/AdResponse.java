/*
 * Plain holder for a response to an ad request: the request id, the ad request id, an error code
 * and its description, each with a getter and setter.
 */
package lansavia.android.sdk;

public class AdResponse
{
    private String _requestId;
    private String _adRequestId;
    /**
     * Stays 0 until setErrorCode is called.
     */
    private int _errorCode;
    private String _errorDescription;
    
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

    public int getErrorCode() {
		return _errorCode;
	}

	public void setErrorCode(int errorCode) {
		this._errorCode = errorCode;
	}
	
    public String getErrorDescription() {
		return _errorDescription;
	}

	public void setErrorDescription(String errorDescription) {
		this._errorDescription = errorDescription;
	}
}
