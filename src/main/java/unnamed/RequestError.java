package unnamed;

/**
 * Why a request failed: an HTTP status other than 2xx (statusCode), or an I/O or parse fault
 * (statusCode 0, with the cause).
 */
public class RequestError extends Exception {
    public final int statusCode;

    public RequestError(String message, int statusCode) {
        super(message);
        this.statusCode = statusCode;
    }

    public RequestError(Throwable cause) {
        super(cause);
        this.statusCode = 0;
    }
}
