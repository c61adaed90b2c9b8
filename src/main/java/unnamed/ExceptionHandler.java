package unnamed;

/** Takes the failure of an operation (the error half of an AMD callback). */
public interface ExceptionHandler {
    void onException(Exception ex);
}
