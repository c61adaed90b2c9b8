/*
 * Keeps two in-memory records of activity navigation in one shared instance: timestamped lifecycle
 * events added by the onActivity methods, and the last ten names passed to addPath.
 * getPageActionsJson and getPathString turn these records into strings. Neither list is
 * synchronized; getPathString catches a ConcurrentModificationException and returns whatever it
 * has built so far.
 */
package unnamed;

import android.app.Activity;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PagePathManager {
    public volatile static PagePathManager INSTANCE;
    private final int MAX = 10;
    private final String SPLIT_STR = " ===> ";
    public List<Map<String,Object>> pageActions = new ArrayList();

    /**
     * Double-checked locking: the outer check skips the lock once an instance exists, the inner
     * check stops two threads that both saw null from each creating one, and volatile publishes
     * the finished instance.
     */
    public static PagePathManager getInstance(){
        if (INSTANCE == null) {
            synchronized (PagePathManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new PagePathManager();
                }
            }
        }

        return INSTANCE;
    }

    public final void addPageAction(String className, String event) {
        // Each event is a map with page, time and action keys, and this list is never trimmed.
        Map<String, Object> action = new HashMap<>();
        action.put("page", className);
        action.put("time", TimeUtils.now());
        action.put("action", event);
        pageActions.add(action);
    }

    public final List<String> pathHistory = new ArrayList<>();

    public void addPath(String pageActivityName){
        // Drops the oldest name when the list is full, so with MAX at 10 the eleventh call removes
        // the first entry and the list keeps the last ten.
        if(pathHistory.size() == MAX){
            pathHistory.remove(0);
        }
        pathHistory.add(pageActivityName);
    }

    /**
     * 获取page/event action 的记录
     */
    public String getPageActionsJson() {
        // Replaces an empty or null list with a new empty list before serializing.
        if (pageActions == null || pageActions.size() == 0) {
            pageActions = new ArrayList<>();
        }
        return GsonUtils.toJsonString(pageActions);
    }


    /**
     * 获取最近访问过的Activity名字路径
     */
    public String getPathString(){
        StringBuilder res = new StringBuilder();
        try {
            for(String activityName : pathHistory){
                res.append(SPLIT_STR).append(activityName);
            }
        } catch (ConcurrentModificationException e) {
            LogUtils.debug("Lego_ZMAS_ZCat", "PagePathManager:" + "ConcurrentModificationException");
        }

        // Each name gets a leading separator and the first one is stripped, e.g. [A, B] becomes A
        // ===> B; an empty history gives an empty string.
        return res.toString().replaceFirst(SPLIT_STR, "");
    }

    public void onActivityCreated(Activity activity) {
        // Each lifecycle callback records one event, labelled with the activity's class name.
        addPageAction(activity.getClass().getName(), "onCreated");

        String message = "onActivityCreated--:" + GsonUtils.toJsonString(pageActions);
    }

    public void onActivityDestroyed(Activity activity) {
        addPageAction(activity.getClass().getName(), "onDestroyed");

        String message = "onActivityDestroyed--:" + GsonUtils.toJsonString(pageActions);
    }

    public void onActivityPaused(Activity activity) {
        addPageAction(activity.getClass().getName(), "onPaused");
        String message = "onActivityPaused--:" + GsonUtils.toJsonString(pageActions);
    }

    public void onActivityResumed(Activity activity) {

        addPageAction(activity.getClass().getName(), "onResumed");
        String message = "onActivityResumed--:" + GsonUtils.toJsonString(pageActions);

    }
}
