/*
 * Implements the surface holder callbacks and the camera control hooks, but every method throws a
 * NullPointerException through throw null, so a subclass has to override each method it expects to
 * be called.
 */
package unnamed;

import android.view.SurfaceHolder;

public class SurfaceCallbackBase implements SurfaceHolder.Callback {
    public void start() {
        throw null;
    }

    public void stop() {
        throw null;
    }

    public void applySettings(CameraSettings settings) {
        throw null;
    }

    public void setCallback(CameraController.Callback callback) {
        throw null;
    }

    public void release() {
        throw null;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        throw null;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        throw null;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        throw null;
    }
}
