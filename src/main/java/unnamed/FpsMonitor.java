package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

/**
 * Frames drawn per second on the main thread: each reading gives the last second measured and
 * measures the next one.
 */
public class FpsMonitor implements Choreographer.FrameCallback {
    private static final FpsMonitor INSTANCE = new FpsMonitor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private long windowStart;
    private int frames;
    private int fps;

    public static FpsMonitor getInstance() {
        return INSTANCE;
    }

    /** The frames of the second measured after the previous reading; 0 before one was measured. */
    public int getFps() {
        int last = fps;
        mainHandler.post(() -> {
            windowStart = 0;
            frames = 0;
            Choreographer.getInstance().postFrameCallback(this);
        });
        return last;
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        if (windowStart == 0) {
            windowStart = frameTimeNanos;
        } else {
            frames++;
        }
        if (frameTimeNanos - windowStart >= 1_000_000_000L) {
            fps = (int) (frames * 1_000_000_000L / (frameTimeNanos - windowStart));
        } else {
            Choreographer.getInstance().postFrameCallback(this);
        }
    }
}
