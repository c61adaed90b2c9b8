package unnamed;

/**
 * An attachment of the feedback form: its id (the viewer starts at it, the page cache keys its view
 * by it) and its file path.
 */
public class PhotoItem {
    public final long id;
    public final String path;

    public PhotoItem(long id, String path) {
        this.id = id;
        this.path = path;
    }
}
