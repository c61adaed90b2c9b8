/*
 * Turns touch events along one axis into drag deltas and animated scroll steps, reported through
 * FlingCallback. Subclasses map motion events and the Scroller to a single position, and they
 * start the animation in fling and scrollTo. A fling or startScroll resets currentPosition to zero
 * and posts message 0. The handler then advances the Scroller on each message and reports position
 * differences. When phase 0 finishes, endFling calls onFinish and posts message 1, whose finish
 * calls onStop.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public abstract class FlingScroller {

    public FlingCallback callback;
    public GestureDetector gestureDetector;
    public Scroller scroller;
    public Context context;

    /**
     * Updated only when a whole-unit delta is reported, so sub-unit movement builds up until it
     * reaches at least one unit.
     */
    public float lastTouchPosition;
    /**
     * The Scroller position at the previous step, reset to zero before each animation, so the
     * first difference is measured from zero.
     */
    public int currentPosition;
    /**
     * Makes onScrollStart and onStop fire once per scroll, in that order.
     */
    public boolean scrolling;

    public FlingScroller(Context context, FlingCallback callback) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Drag movement is reported by onTouchEvent itself. Returning true only marks the
                // event as handled.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                int velocity = (int) velocityX;

                currentPosition = 0;

                // Starts the subclass fling at position 0, passing the horizontal velocity
                // truncated to int and the vertical velocity as the third argument.
                fling(currentPosition, velocity, (int) velocityY);

                scheduleStep(0);

                return true;
            }
        });
        gestureDetector.setIsLongpressEnabled(false);
        this.scroller = new Scroller(context);
        this.callback = callback;
        this.context = context;
    }

    /**
     * Cancelling first keeps a single step chain pending. A new fling or scroll replaces any chain
     * already running.
     */
    public final void scheduleStep(int message) {
        cancelMessages();
        handler.sendEmptyMessage(message);
    }

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            scroller.computeScrollOffset();

            int currPos = getScrollPosition();
            // The difference is previous minus current. For example, going from 0 to 30 reports
            // -30, the opposite sign of the Scroller's movement.
            int diff = currentPosition - currPos;
            currentPosition = currPos;
            if (diff != 0) {
                callback.onScroll2(diff);
            }
            // Within one unit of the final position, the animation is forced to end, so the next
            // check takes the finished branch.
            if (Math.abs(currPos - getFinalPosition()) < 1) {
                scroller.forceFinished(true);
            }
            if (!scroller.isFinished()) {
                // Re-posts the same phase without delay, so steps run as often as the looper
                // delivers them.
                handler.sendEmptyMessage(msg.what);
            } else if (msg.what == 0) {
                endFling();
            } else {
                stopScrollCallback();
            }
        }
    };

    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A touch-down stops any animation and pending steps, which interrupts a running
                // fling.
                lastTouchPosition = getEventPosition(e);
                scroller.forceFinished(true);
                cancelMessages();
                callback.onDown();
                break;

            case MotionEvent.ACTION_MOVE:
                // The delta is truncated. For example, last 10.0 and now 13.7 report 3, and last
                // becomes 13.7.
                int delta = (int) (getEventPosition(e) - lastTouchPosition);
                if (delta != 0) {
                    startScrolling();
                    callback.onScroll2(delta);
                    lastTouchPosition = getEventPosition(e);
                }
                break;

            case MotionEvent.ACTION_UP:
                // Checked before the gesture detector sees this lift, so a fling it detects starts
                // only afterwards.
                if (scroller.isFinished()) {
                    callback.onFlingStart();
                }
                break;
        }

        // When the detector leaves the lift unhandled (no fling), the end phases run at once. A
        // detected fling reaches them through the handler instead.
        if (!gestureDetector.onTouchEvent(e) && e.getAction() == MotionEvent.ACTION_UP) {
            endFling();
        }
        return true;
    }

    public void setInterpolator(Interpolator interpolator) {
        // The running animation is stopped before the Scroller is replaced with one using the
        // given interpolator.
        scroller.forceFinished(true);
        scroller = new Scroller(context, interpolator);
    }

    public void startScroll(int startY, int duration) {
        scroller.forceFinished(true);
        currentPosition = 0;
        // A duration of 0 falls back to 400 ms.
        scrollTo(startY, duration == 0 ? 400 : duration);
        scheduleStep(0);
        startScrolling();
    }

    public final void cancelMessages() {
        handler.removeMessages(0);
        handler.removeMessages(1);
    }

    public void stopScrollCallback() {
        if (scrolling) {
            scrolling = false;
            callback.onStop();
        }
    }

    public final void endFling() {
        // onFinish is reported before phase 1 is posted. Phase 1 then leads to onStop if a scroll
        // was started.
        callback.onFinish();
        scheduleStep(1);

    }

    public final void startScrolling() {
        if (!scrolling) {
            scrolling = true;
            callback.onScrollStart();
        }
    }

    public void abortScroll() {
        // A pending step sees the Scroller finished and moves on to the end phases.
        scroller.forceFinished(true);
    }

    public interface FlingCallback {
        void onScrollStart();

        void onFlingStart();

        void onScroll2(int delta);

        void onDown();

        void onFinish();

        void onStop();
    }

    public abstract int getScrollPosition();

    public abstract int getFinalPosition();

    public abstract float getEventPosition(MotionEvent event);

    public abstract void scrollTo(int scrollPos, int duration);

    public abstract void fling(int start, int vel, int direction);
}
