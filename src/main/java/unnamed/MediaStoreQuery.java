package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * A MediaStore query: the subclass names the table, columns, selection (one "?" per mime type)
 * and order, and turns each row into an item.
 */
public abstract class MediaStoreQuery<T> {
    public Context context;

    public MediaStoreQuery(Context context) {
        this.context = context;
    }

    public abstract String[] getProjection();

    public abstract Uri getContentUri();

    public abstract String[] getMimeTypes();

    public abstract T fromCursor(Cursor cursor);

    public abstract String getSortOrder();

    public abstract String getSelection();

    /**
     * Returns an empty list when the resolver gives no cursor.
     */
    public List<T> query() {
        List<T> result = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(getContentUri(), getProjection(), getSelection(), getMimeTypes(), getSortOrder());
        if (cursor == null) {
            return result;
        }
        try {
            while (cursor.moveToNext()) {
                result.add(fromCursor(cursor));
            }
        } finally {
            cursor.close();
        }
        return result;
    }
}
