package unnamed;

/**
 * Told of each screenshot the user takes: the path of its copy, or null when it could not be had.
 */
public interface ScreenshotListener {
    void onScreenshot(String path);
}
