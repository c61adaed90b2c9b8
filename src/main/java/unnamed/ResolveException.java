package unnamed;

/** Ice's UserException: what a command servant may throw. */
public class ResolveException extends Exception {
    public ResolveException(String message) {
        super(message);
    }
}
