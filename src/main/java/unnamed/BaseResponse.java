/*
 * Holds the id, code and message parsed from an API answer; ApiClient returns one for log events
 * and error reports.
 */
package unnamed;

/**
 * An answer of the IQzone API.
 */
public class BaseResponse {
    public final String id;
    public final String code;
    public final String message;

    public BaseResponse(final String id, final String code, final String message) {
        this.id = id;
        this.code = code;
        this.message = message;
    }
}
