package unnamed;

import android.view.View;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The views a screen shows for its items, by page name and item id, so that the image viewer can
 * open from and close onto the view of the item it shows.
 */
public class PageViewCache {
    private static final Map<String, PageViewCache> PAGES = new LinkedHashMap<>();

    private final Map<Long, View> views = new HashMap<>();

    public static synchronized PageViewCache get(String page) {
        PageViewCache cache = PAGES.get(page);
        if (cache == null) {
            cache = new PageViewCache();
            PAGES.put(page, cache);
        }
        return cache;
    }

    /**
     * The view of the item in any page, or null.
     */
    public static synchronized View find(long id) {
        for (PageViewCache cache : PAGES.values()) {
            View view = cache.views.get(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    public synchronized void put(long id, View view) {
        views.put(id, view);
    }

    public synchronized void remove(long id) {
        views.remove(id);
    }
}
