/*
 * Receives screenshot paths through onResult and onResult2, copies each file into the app cache
 * under zmas/shot and hands the copy's path, or null on a failure, to the current listener.
 * register subscribes this monitor to ScreenshotWatcher at once and starts ScreenshotObserver with
 * it once the application initializes. Once a copy has succeeded, a later report of the same file
 * name returns without reaching the listener, so a screenshot seen by both callbacks is delivered
 * once. The default listener opens the feedback activity with the copied path.
 */
package unnamed;

import android.app.Application;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.brivitro.framework.zmas.feedback.FeedBackActivity;

import java.io.File;

/**
 * 截图的监听
 */
public class ScreenshotMonitor implements ThrowingStringCallback, ScreenshotCallback
{

    public static final ScreenshotMonitor INSTANCE = new ScreenshotMonitor();
    /**
     * Every branch of handleScreenshot calls it. Unless the app sets another, a screenshot opens
     * the feedback form with its copy attached.
     */
    public ScreenshotListener listener = ScreenshotMonitor::openFeedback; // 图片文件监听回调;

    private static void openFeedback(String path) {
        Application app = ApplicationHolder.getInstance().getApplication();
        // handleScreenshot passes null from each failure branch, so failures open nothing; a
        // missing Application also stops here.
        if (path == null || app == null) return;
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the Application
        // context, not from an Activity.
        app.startActivity(new Intent(app, FeedBackActivity.class)
                .putExtra(FeedBackActivity.SCREEN_SHOT_PATH_EXTRA, path)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * 单例获取截图监听
     *
     * @return ScreenshotMonitor
     */
    public static ScreenshotMonitor getInstance()
    {
        return INSTANCE;
    }

    @Override public void onResult(@Nullable String path) throws Throwable {
        LogUtils.debug("Lego_ZMAS_ZFeedback", "ContentObserver监听");
        handleScreenshot(path);
    }

    @Override public void onResult2(String path) throws Throwable {
        LogUtils.debug("Lego_ZMAS_ZFeedback", "FileObserver监听");
        handleScreenshot(path);
    }

    public final void handleScreenshot(String path) throws Throwable {
        File screenshotFile = path == null ? null : new File(path);
        if (screenshotFile != null && screenshotFile.exists()) {
            Application app = ApplicationHolder.getInstance().getApplication();
            if (app != null) {
                String fileName = screenshotFile.getName();
                // Strips one leading dot, so a hidden name like .shot.png and shot.png map to the
                // same cache file.
                if (fileName.startsWith(".")) {
                    fileName = fileName.substring(1);
                }
                String newFilePath = app.getCacheDir().getAbsolutePath() + "/zmas/shot/" + fileName;
                // Returns without calling the listener, so a second report of an already copied
                // file name is dropped.
                if (new File(newFilePath).exists()) {
                    LogUtils.debug("Lego_ZMAS_ZFeedback", "文件已存在");
                    return;
                }
                boolean result = FileUtils.copyFile(path, newFilePath);
                if (result) {
                    LogUtils.debug("Lego_ZMAS_ZFeedback", "截图获取成功：" + newFilePath);
                    listener.onScreenshot(newFilePath);
                } else {
                    LogUtils.debug("Lego_ZMAS_ZFeedback", "文件拷贝异常");
                    listener.onScreenshot(null);
                }
            } else {
                LogUtils.debug("Lego_ZMAS_ZFeedback", "Application is Null");
                listener.onScreenshot(null);
            }
        } else {
            LogUtils.debug("Lego_ZMAS_ZFeedback", "文件不存在");
            listener.onScreenshot(null);
        }
    }


    public void register() {
        ScreenshotWatcher.getInstance().registerListener(this);
        ApplicationHolder.getInstance().addInitializer(new ApplicationInitializer() {
            @Override
            public void initialize(Application context) throws Throwable {
                // Runs when the application initializer fires and passes this monitor as the
                // observer's callback.
                ScreenshotObserver.getInstance().start(context, ScreenshotMonitor.this);
            }
        });
    }


    /**
     * 设置截图监听回调
     *
     * @param listener ScreenshotListener
     */
    public void setOnScreenShotListener(ScreenshotListener listener)
    {
        this.listener = listener;
    }
}
