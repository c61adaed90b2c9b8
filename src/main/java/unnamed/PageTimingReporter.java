package unnamed;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Reports a page's render time once per page shown, to the upload host's "page_render" collector
 * (off the main thread); release forgets the page when it is gone.
 */
public class PageTimingReporter {
    private static final PageTimingReporter INSTANCE = new PageTimingReporter();
    private final Set<Activity> reported = ConcurrentHashMap.newKeySet();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static PageTimingReporter getInstance() {
        return INSTANCE;
    }

    public void report(Activity activity, long renderTime) {
        if (!reported.add(activity)) return;
        Map<String, Object> body = new HashMap<>();
        body.put("appId", ZmasConfig.getInstance().getAppId());
        body.put("page", ActivityUtils.getPageName(activity));
        body.put("renderTime", renderTime);
        String json = GsonUtils.toJson(body);
        executor.execute(() -> HttpUtils.post(RemoteConfig.getInstance().getUploadHost() + "page_render", json));
    }

    public void release(Activity activity) {
        reported.remove(activity);
    }
}
