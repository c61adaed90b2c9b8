/*
 * Wraps a VideoPlayer, inflated from its own layout, and adds swipe-to-dismiss. Vertical drags
 * past a threshold based on the touch slop shrink the view and move it with the finger. On release
 * the view either reports dismissal or animates back. Progress, restore and dismissal go to a
 * SwipeListener, and the inner player's close button reuses its onDismiss. Touch handling sits in
 * dispatchTouchEvent, which always passes events on, so the player's own taps and seeks keep
 * working; the remaining public methods forward to the wrapped player.
 */
package com.brivitro.framework.imageviewer.widgets.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.brivitro.framework.imageviewer.R;

public class VideoPlayer2 extends FrameLayout {
    public Context context;

    public interface SwipeListener {
        void onSwipeProgress(VideoPlayer2 view, float progress);
        void onSwipeRestore(VideoPlayer2 view, float progress);
        void onDismiss(VideoPlayer2 view);
    }

    public VideoPlayer videoPlayer;
    /**
     * Cleared by a second finger and set again on up or cancel, so a multi-touch gesture does not
     * drag the view.
     */
    public boolean swipeEnabled = true;
    /**
     * True from the first move that shifts the view until the gesture ends.
     */
    public boolean dragging;
    public SwipeListener listener;
    /**
     * Vertical travel needed before dragging starts; the same amount is then subtracted from the
     * drag.
     */
    public float swipeThreshold;
    /**
     * Zero means dragging has not started. Once the threshold is crossed it holds plus or minus
     * swipeThreshold for the rest of the gesture.
     */
    public float dragOffsetY = 0;
    /**
     * Raw screen coordinates of the gesture's first move; 0 stands for not yet recorded.
     */
    public float startRawX = 0f;
    public float startRawY = 0f;

    public VideoPlayer2(Context context) {
        this(context, null);
    }

    public VideoPlayer2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public void resetVideoPlayer() {
        videoPlayer.showPreview();
    }

    public final void initView() {
        // Example: a touch slop of 8 px gives a 32 px threshold.
        swipeThreshold = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
        View rootView = LayoutInflater.from(context).inflate(R.layout.imageviewer_video_layout, null, false);
        videoPlayer = rootView.findViewById(R.id.videoView);
        videoPlayer.setCloseListener(new VideoPlayer.CloseListener() {
            @Override
            public void onClose() {
                // Tapping the inner close button dismisses the same way a long swipe does.
                listener.onDismiss(VideoPlayer2.this);
            }
        });
        addView(rootView);
    }

    public void releasePlayer() {
        videoPlayer.releasePlayer();
    }

    // 上下拖动时缩放并跟随手指平移，松手时超过高度的 24% 则关闭，否则复原
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lets the parent intercept again now that the gesture is over.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                dragOffsetY = 0;
                startRawX = 0;
                startRawY = 0;
                // Example: with a height of 1000 px, a release more than 240 px up or down
                // dismisses, while 200 px snaps back.
                if (Math.abs(getTranslationY()) > getHeight() * 0.24f) {
                    listener.onDismiss(VideoPlayer2.this);
                } else {
                    // Signed, so an upward drag gives a negative value; it is capped at 1 above
                    // but not at -1 below.
                    float progress = Math.min(1f, getTranslationY() / getHeight());
                    listener.onSwipeRestore(VideoPlayer2.this, progress);
                    animate()
                            .translationX(0f)
                            .translationY(0f)
                            .scaleX(1f)
                            .scaleY(1f)
                            .setDuration(200)
                            .start();
                }
                dragging = false;
                swipeEnabled = true;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger stops swiping and snaps the view back until the fingers lift.
                swipeEnabled = false;
                animate()
                        .translationX(0f)
                        .translationY(0f)
                        .scaleX(1f)
                        .scaleY(1f)
                        .setDuration(200)
                        .start();
                break;
            case MotionEvent.ACTION_MOVE:
                if (swipeEnabled) {
                    // The start point comes from the first move, because the down event does not
                    // pass through any branch here.
                    if (startRawX == 0) {
                        startRawX = ev.getRawX();
                    }
                    if (startRawY == 0) {
                        startRawY = ev.getRawY();
                    }
                    float drag = ev.getRawY() - startRawY;
                    // Example: with a 32 px threshold and the finger 50 px down, dragOffsetY
                    // becomes 32 and the view moves 18 px instead of jumping.
                    if (dragOffsetY == 0) {
                        if (drag > swipeThreshold) {
                            dragOffsetY = swipeThreshold;
                        } else if (drag < -swipeThreshold) {
                            dragOffsetY = -swipeThreshold;
                        }
                    }
                    if (dragOffsetY != 0) {
                        drag -= dragOffsetY;
                        if (getParent() != null) {
                            // Keeps the parent from taking over the gesture once a vertical drag
                            // has begun.
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                        // Example: height 1000 px and an effective drag of -300 px give progress
                        // 0.3 and scale 0.7; the scale never goes below 0.6.
                        float progress = Math.abs(Math.max(-1f, Math.min(1f, drag / getHeight())));
                        float scale = 1f - Math.min(0.4f, progress);
                        setScaleX(scale);
                        setScaleY(scale);
                        // Horizontal movement is followed at half the finger's distance.
                        setTranslationX((ev.getRawX() - startRawX) / 2);
                        setTranslationY(drag);
                        listener.onSwipeProgress(VideoPlayer2.this, progress);
                        dragging = true;
                    }
                }
                break;
        }
        // Events always go on to the children, so taps still reach the player during and after a
        // drag.
        return super.dispatchTouchEvent(ev);
    }

    public void autoPlay() {
        videoPlayer.autoPlay();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops any running snap-back animation once the view leaves the window.
        animate().cancel();
    }

    public void setListener(SwipeListener listener) {
        this.listener = listener;
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        // Forwarded so the handler lands on the inner player's root, which receives the long
        // presses.
        videoPlayer.setOnLongClickListener(l);
    }

    public void setPreImage(String imgUrl) {
        videoPlayer.setPreImage(imgUrl);
    }

    public void setVideoUrl(String videoUrl) {
        videoPlayer.setVideoUrl(videoUrl);
    }
}
