package unnamed;

/**
 * How DialogController.Builder sizes the dialog: wrap content, match parent, or a share of the screen.
 */
public enum SizeMode {
    WRAP_CONTENT, MATCH_PARENT, PRRCENTAGE
}
