/*
 * Callback that receives a result string that may be null; its handler may throw any Throwable.
 */
package unnamed;

import androidx.annotation.Nullable;

public interface ScreenshotCallback {

    /**
     * 结果
     *
     * @param result
     */
    void onResult(@Nullable String result) throws Throwable;
}
