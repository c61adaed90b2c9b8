package unnamed;

/**
 * A dialog that can be closed.
 */
public interface DismissibleDialog {
    void dismiss();
}
