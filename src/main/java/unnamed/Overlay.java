/*
 * Contract for a drawable overlay that can be shown, dismissed and drawn onto a Canvas within a
 * frame, notifying registered listeners that receive a View also implementing Tappable.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;

public interface Overlay {
    interface OverlayListener {
        <V extends View & Tappable> boolean onShowRequested(V overlay);
        <V extends View & Tappable> void onShow(V overlay);
        <V extends View & Tappable> void onDismiss(V overlay);
    }

    boolean isShowing();
    boolean dismiss();
    boolean show();
    RectF getFrame();

    void addListener(OverlayListener listener);
    void removeListener(OverlayListener listener);

    void draw(Canvas canvas);
}
