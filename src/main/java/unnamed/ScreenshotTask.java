package unnamed;

import java.io.File;

/**
 * Uploads a performance sample's screenshot to the session's files, off the main thread.
 */
public class ScreenshotTask implements Runnable {
    public final String path;

    public ScreenshotTask(String path) {
        this.path = path;
    }

    @Override
    public void run() {
        String url = path == null ? null : PowerSessionManager.getInstance().uploadFile(new File(path));
        LogUtils.info("Lego_ZMAS_ZTest", "截图上传：" + url);
    }
}
