/*
 * Response holding an id, a code and a message; the two-argument form passes an empty code.
 */
package unnamed;

public class ErrorResponse extends BaseResponse {
    public ErrorResponse(String id, String message) {
        super(id, "", message);
    }

    public ErrorResponse(String id, String code, String message) {
        super(id, code, message);
    }
}
