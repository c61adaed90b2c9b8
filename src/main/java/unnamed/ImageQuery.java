/*
 * Describes an image query for the MediaStoreQuery base: the external images content URI, the
 * columns to project, a selection matching three MIME types, and newest-modified-first order.
 * fromCursor turns each result row into a PHOTO MediaItem built from the path, MIME type, bucket
 * id and bucket name, and the modified date.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class ImageQuery extends MediaStoreQuery<MediaItem> {
    public ImageQuery(Context context) {
        super(context);
    }

    @Override
    public String[] getProjection() {
        return new String[] {
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DATE_TAKEN,
                MediaStore.Images.Media.DATE_MODIFIED,

        };
    }

    @Override
    public Uri getContentUri() {
        return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    public String[] getMimeTypes() {
        // getSelection has one ? placeholder per entry here, three each, so adding a type needs
        // another placeholder there.
        return new String[] { "image/jpeg", "image/png", "image/gif" };
    }

    @Override
    public MediaItem fromCursor(Cursor cursor) {
        // getColumnIndex returns -1 for a column missing from the projection, so each column read
        // here must stay in getProjection.
        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        String mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE));
        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
        String name = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
        long taken = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED));

        return new MediaItem(MediaItemType.PHOTO, path, mimeType, id, name, 0L, taken);
    }

    @Override
    public String getSortOrder() {
        // Descending on the modified date puts the most recently changed images first.
        return MediaStore.Images.Media.DATE_MODIFIED + " desc";
    }

    @Override
    public String getSelection() {
        return MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=? or "
                + MediaStore.Images.Media.MIME_TYPE + "=?";
    }

}
