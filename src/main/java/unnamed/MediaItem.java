package unnamed;

import android.text.TextUtils;

/**
 * One photo or video from MediaStore. Two items are equal when their paths are, so the same file
 * seen in the "all" folder and in its own folder counts once in a selection.
 */
public class MediaItem {
    public MediaItemType mediaType;
    public String path;
    public String mimeType;
    public int folderId;
    public String folderName;
    public long duration;
    public long dateModified;

    public MediaItem(MediaItemType mediaType, String path, String mimeType, int folderId, String folderName, long duration, long dateModified) {
        this.mediaType = mediaType;
        this.path = path;
        this.mimeType = mimeType;
        this.folderId = folderId;
        this.folderName = folderName;
        this.duration = duration;
        this.dateModified = dateModified;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MediaItem && TextUtils.equals(path, ((MediaItem) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
