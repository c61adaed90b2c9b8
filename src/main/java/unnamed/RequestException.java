package unnamed;

/** A sendCmd call that the server failed or answered with an error. */
public class RequestException extends RuntimeException {
    public RequestException(Throwable cause) {
        super(cause);
    }

    public String getReason() {
        return String.valueOf(getCause());
    }
}
