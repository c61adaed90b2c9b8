/*
 * Single callback for a fling between two motion events, given velocities on both axes.
 */
package unnamed;

import android.view.MotionEvent;

public interface FlingGestureListener {
    public abstract boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
}
