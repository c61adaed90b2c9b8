/*
 * Measures how long each activity takes to render, from its creation to its last counted global
 * layout pass, and reports that duration. On creation it stores per-activity state, registers a
 * layout listener that moves the end time forward, and schedules a 3-second task that removes the
 * listener and reports. On destroy it runs that task early if it is still pending, drops the
 * state, and releases the reporter's data for the activity 800 ms later.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public class PageRenderTimer implements Initializer {

    /**
     * Runs the delayed timeout and release tasks on the main looper.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds one entry per created activity, from onCreate until onDestroy removes it.
     */
    public final Map<Activity, PageState> pageStates = new HashMap<>();

    @Override
    public void init() throws Throwable {
        LogUtils.log("页面耗时任务启动...");

        AppLifecycleDispatcher.getInstance().addListener(new ActivityLifecycleListener() {

            @Override
            public void onCreate(@NonNull Activity activity, @Nullable Bundle savedInstanceState) throws Throwable {
                LogUtils.info("Lego_ZMAS_PageRenderingTime",
                        ActivityUtils.getPageName(activity)+"--耗时任务--页面创建");

                PageState state = new PageState();
                state.startTime = System.currentTimeMillis();

                // Reports the time from creation to the last counted layout pass
                state.timeoutTask = new SafeRunnable() {
                    @Override
                    public void execute() throws Throwable {
                        // The map is read again rather than captured, so the task does nothing
                        // once the activity's entry is gone.
                        PageState s = pageStates.get(activity);
                        if (s == null) return;

                        if (s.layoutListener != null) {
                            LogUtils.info("Lego_ZMAS_PageRenderingTime",
                                    ActivityUtils.getPageName(activity)+"--耗时任务--移除布局监听");
                            activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(s.layoutListener);
                            // Clearing the listener stops later layouts from moving endTime and
                            // prevents a second removal.
                            s.layoutListener = null;
                        }

                        // Nothing is reported if no layout pass was counted, because endTime then
                        // stays 0, below startTime.
                        if (s.startTime <= 0 || s.endTime < s.startTime) return;

                        // For example, creation at 1000 ms and last counted layout at 1650 ms
                        // gives 650 ms.
                        long renderTime = s.endTime - s.startTime;
                        LogUtils.info("Lego_ZMAS_PageRenderingTime",
                                ActivityUtils.getPageName(activity)+"--耗时任务--页面耗时: " + renderTime);

                        PageTimingReporter.getInstance().report(activity, renderTime);
                        // Cleared only after a report, so onDestroy will not run a finished task
                        // again.
                        s.timeoutTask = null;
                    }
                };

                // Kept in the state so the same listener instance can be removed later.
                state.layoutListener = () -> onGlobalLayout(activity);

                // Layout passes are counted for 3 seconds after creation, and later ones are
                // ignored.
                handler.postDelayed(state.timeoutTask, 3000);
                LogUtils.info("Lego_ZMAS_PageRenderingTime",
                        ActivityUtils.getPageName(activity)+"--耗时任务--添加布局监听");
                activity.getWindow().getDecorView().getViewTreeObserver()
                        .addOnGlobalLayoutListener(state.layoutListener);

                pageStates.put(activity, state);
            }

            private void onGlobalLayout(Activity activity) {
                LogUtils.info("Lego_ZMAS_PageRenderingTime",
                        ActivityUtils.getPageName(activity)+"--耗时任务--页面刷新");
                PageState state = pageStates.get(activity);
                if (state == null) return;

                Rect rect = new Rect();
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                int visibleHeight = rect.height();

                // A height jump of more than 200px (e.g. a soft keyboard) does not count as rendering
                if (state.lastDecorHeight > 0 &&
                        (visibleHeight - state.lastDecorHeight > 200 ||
                                state.lastDecorHeight - visibleHeight > 200)) {
                    // The new height is still stored, so the next pass is compared against it.
                    state.lastDecorHeight = visibleHeight;
                    return;
                }

                // The first pass always counts, because lastDecorHeight starts at 0.
                state.lastDecorHeight = visibleHeight;
                state.endTime = System.currentTimeMillis();
            }

            @Override
            public void onDestroy(@NonNull Activity activity) throws Throwable {
                LogUtils.info("Lego_ZMAS_PageRenderingTime",
                        ActivityUtils.getPageName(activity)+"--耗时任务--页面关闭");
                PageState s = pageStates.get(activity);
                if (s == null) {
                    pageStates.remove(activity);
                    return;
                }

                if (s.timeoutTask != null) {
                    // Cancelling the pending post before running the task directly makes the
                    // report happen once, even if the activity closes within 3 seconds.
                    handler.removeCallbacks(s.timeoutTask);
                    s.timeoutTask.execute();
                }

                pageStates.remove(activity);
                // The reporter's data is released 800 ms after the activity's entry is removed.
                handler.postDelayed(() -> PageTimingReporter.getInstance().release(activity), 800);
            }
        });
    }

    /**
     * Mutable timing record for one activity, with times in wall-clock milliseconds and 0 meaning
     * not yet set.
     */
    public static class PageState {
        public long startTime;
        public long endTime;

        /**
         * Visible frame height from the previous layout pass, counted or skipped, and 0 before the
         * first pass.
         */
        public int lastDecorHeight;

        public SafeRunnable timeoutTask;
        public ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    }
}
