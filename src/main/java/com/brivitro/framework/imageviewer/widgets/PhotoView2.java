/*
 * Wraps a PhotoView with a sector progress indicator. On an unzoomed image, a one-finger vertical
 * drag becomes a shrink-and-follow gesture that either dismisses or snaps back. dispatchTouchEvent
 * inspects each touch before passing it on and reports results to a DragListener, which must be
 * set before any tap or drag. It also fetches the ImageViewerViewModel owned by an
 * ImageViewerDialogFragment in the hosting activity, so the single-touch state can be shared. Zoom
 * and long-press stay off until setImageBitmap supplies the real image.
 */
package com.brivitro.framework.imageviewer.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.github.chrisbanes.photoview.PhotoView;
import com.brivitro.framework.imageviewer.ImageViewerDialogFragment;
import com.brivitro.framework.imageviewer.ImageViewerViewModel;
import com.brivitro.framework.imageviewer.R;
import com.brivitro.framework.imageviewer.widgets.progress.SectorProgressView;

import java.util.List;

import unnamed.ImageViewerConfig;

public class PhotoView2 extends FrameLayout {
    public Context context;

    public PhotoView photoView;
    public SectorProgressView progressView;


    /**
     * True while only one pointer is down; a second finger clears it, release restores it, and
     * each change is mirrored into viewModel when there is one.
     */
    public boolean singleTouch = true;
    /**
     * Zero means the drag direction is not locked yet; otherwise it holds plus or minus
     * dragThreshold, which is subtracted from later movement.
     */
    public float lockedOffsetY = 0;
    // 生效的拖动阈值 下拉或者上拉
    public float dragThreshold;
    public DragListener listener;
    /**
     * Raw screen coordinates of the first move in the current gesture; zero means not captured
     * yet, and both are reset on release.
     */
    public float startX = 0;
    public float startY = 0;


    public ImageViewerViewModel viewModel;

    public PhotoView2(Context context) {
        this(context, null);
    }

    public PhotoView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }


    private void setSingleTouch(boolean isSingleTouch) {
        singleTouch = isSingleTouch;
        if (viewModel != null) {
            viewModel.setSingleTouchEnabled(isSingleTouch);
        }
    }

    /**
     * Unwraps at most one ContextWrapper layer; a context nested deeper returns null, which leaves
     * viewModel unset.
     */
    public final Activity getActivity(Context context) {
        if (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            Context baseContext = ((ContextWrapper) context).getBaseContext();
            if (baseContext instanceof Activity) {
                return (Activity) baseContext;
            }
        }
        return null;
    }

    public final void initView() {
        // Four times the system touch slop, so 32 px when the slop is 8 px, which keeps a small
        // vertical wobble from starting a drag.
        dragThreshold = ViewConfiguration.get(context).getScaledTouchSlop() * 4;

        FragmentActivity activity = (FragmentActivity) getActivity(context);

        if (activity != null) {
            List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
            // If several viewer fragments are present, the last one in the manager's list provides
            // the ViewModel.
            for (Fragment fragment : fragments) {
                if (fragment instanceof ImageViewerDialogFragment) {
                    viewModel = new ViewModelProvider((ImageViewerDialogFragment) fragment).get(ImageViewerViewModel.class);
                }
            }
        }


        View view = LayoutInflater.from(context).inflate(R.layout.imageviewer_photo_layout, null, false);
        photoView = view.findViewById(R.id.photoView);
        // Zoom is enabled only once setImageBitmap installs the real image, so the placeholder
        // cannot be pinched.
        photoView.setZoomable(false);
        photoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDismiss(PhotoView2.this);
            }
        });
        if (ImageViewerConfig.getInstance().getPlaceholderResId() != -1) {
            photoView.setImageResource(ImageViewerConfig.getInstance().getPlaceholderResId());
        }

        progressView = view.findViewById(R.id.loading);
        addView(view);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Drag handling applies only to a single finger on an unscaled image; when the
                // image is zoomed, moves go to PhotoView for panning.
                if (singleTouch && photoView.getScale() == 1.0f) {
                    if (startX == 0) {
                        startX = ev.getRawX();
                    }
                    if (startY == 0) {
                        startY = ev.getRawY();
                    }
                    float tagetY = ev.getRawY() - startY;
                    // 当首次滑动时判断滑动的方向
                    if (lockedOffsetY == 0) {
                        // The direction locks once the finger passes the threshold in either
                        // direction; below it, nothing moves.
                        if (tagetY > dragThreshold) {
                            // 向下滑动的距离大于阀值时，显示向下滑动 dragThreshold 距离的视图
                            lockedOffsetY = dragThreshold;
                        } else if (tagetY < -dragThreshold) {
                            // 向上滑动的距离大于阀值时，显示向上滑动 dragThreshold 距离的视图
                            lockedOffsetY = -dragThreshold;
                        }
                    }

                    if (lockedOffsetY != 0) {
                        // 减去 lockedOffsetY 的距离，保证触摸点与视图的滑动距离保持一致
                        tagetY = tagetY - lockedOffsetY;
                        // 滑动时，宽度不定，会存在左右两边出现空白的情况
                        photoView.setAllowParentInterceptOnEdge(false);

                        // 计算偏移比例值
                        float offsetRatio = Math.max(-1f, Math.min(1f, tagetY / getHeight()));
                        // The scale shrinks with distance and stops at 0.6: on a 1000 px tall
                        // view, a 250 px drag past the lock gives a ratio of 0.25 and a scale of
                        // 0.75, while 600 px gives a scale of 0.6.
                        float offsetRatioLimit = Math.abs(offsetRatio);
                        offsetRatio = 1 - Math.min(0.4f, offsetRatioLimit);
                        setScaleX(offsetRatio);
                        setScaleY(offsetRatio);
                        setTranslationX((ev.getRawX() - startX) / 2);
                        setTranslationY(tagetY);
                        // The listener gets the unsigned ratio in 0..1, taken before the 0.4 cap.
                        listener.onDrag(this, offsetRatioLimit);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN: {
                // A second finger cancels the drag and animates the frame back to rest, so
                // PhotoView can handle the pinch.
                setSingleTouch(false);
                animate().translationX(0)
                        .translationY(0)
                        .scaleX(1.0f)
                        .scaleY(1.0f)
                        .setDuration(200)
                        .start();
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Each release resets the gesture state first, so the next touch starts unlocked
                // and with no anchor.
                photoView.setAllowParentInterceptOnEdge(true);
                setSingleTouch(true);
                singleTouch = true;
                lockedOffsetY = 0;
                startX = 0;
                startY = 0;

                // Dismisses when the frame has moved more than 24% of its height, for example over
                // 240 px on a 1000 px view; a tap with no drag has a translation of 0 and goes to
                // restore.
                if (Math.abs(getTranslationY()) > (getHeight() * 0.24f)) {
                    listener.onDismiss(this);
                } else {
                    //当前移动距离百分比
                    float dragRadio = Math.min(1.0f, getTranslationY() / getHeight());
                    listener.onRestore(this, dragRadio);
                    animate().translationX(0)
                            .translationY(0)
                            .scaleX(1.0f)
                            .scaleY(1.0f)
                            .setDuration(200)
                            .start();
                }
                break;
        }

        // Events are always passed on, so PhotoView still sees every touch, even during a drag.
        return super.dispatchTouchEvent(ev);
    }

    public void showProgress() {
        progressView.setVisibility(VISIBLE);
    }

    public void hideProgress() {
        progressView.setVisibility(GONE);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        animate().cancel();
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        photoView.setScaleType(scaleType);
    }

    public void setImageBitmap(Bitmap bitmap) {
        photoView.setImageBitmap(bitmap);
        photoView.setZoomable(true);
    }

    public void setProgerss(float progerss) {
        progressView.setProgerss(progerss);
    }


    public void setListener(DragListener listener) {
        this.listener = listener;
    }
    @Override
    public void setOnLongClickListener(OnLongClickListener listener) {
        // Long presses reach the caller only after setImageBitmap has enabled zoom; before that
        // they return false and the event is not consumed.
        photoView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (photoView.isZoomable()) {
                    return listener.onLongClick(v);
                } else {
                    return false;
                }
            }
        });
    }

    public interface DragListener {
        void onDrag(PhotoView2 photoView2, float progress);

        void onRestore(PhotoView2 photoView2, float progress);

        void onDismiss(PhotoView2 photoView2);
    }

}
