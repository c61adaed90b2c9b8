package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the picker's loaders: the first folder holds every item (named by allNameRes), then one
 * folder per MediaStore bucket in the order the buckets first appear.
 */
public abstract class MediaLoader implements Runnable {
    public Context context;
    public LoadCallback callback;

    public MediaLoader(Context context, LoadCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public abstract List<MediaItem> load();

    public abstract int getAllNameRes();

    @Override
    public void run() {
        List<MediaItem> items = load();
        List<MediaFolder> folders = new ArrayList<>();
        if (!items.isEmpty()) {
            MediaFolder all = new MediaFolder(context.getString(getAllNameRes()));
            all.items.addAll(items);
            folders.add(all);
            Map<Integer, MediaFolder> buckets = new LinkedHashMap<>();
            for (MediaItem item : items) {
                MediaFolder folder = buckets.get(item.folderId);
                if (folder == null) {
                    folder = new MediaFolder(item.folderName);
                    buckets.put(item.folderId, folder);
                }
                folder.items.add(item);
            }
            folders.addAll(buckets.values());
        }
        callback.onSuccess(folders);
    }

    /**
     * Newest first, by modification time.
     */
    public static void sortByDate(List<MediaItem> items) {
        Collections.sort(items, new Comparator<MediaItem>() {
            @Override
            public int compare(MediaItem a, MediaItem b) {
                return Long.compare(b.dateModified, a.dateModified);
            }
        });
    }
}
