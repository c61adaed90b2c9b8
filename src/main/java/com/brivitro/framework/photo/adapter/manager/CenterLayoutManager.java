/*
 * A LinearLayoutManager whose smooth scrolls end with the target item centred in the RecyclerView
 * instead of just brought into view. smoothScrollToPosition hands each request to a fresh
 * CenterSmoothScroller, which computes the centring offset and a slower, density-based scroll
 * speed.
 */
package com.brivitro.framework.photo.adapter.manager;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * <pre>
 *     @desc  : RecyclerView居中移动LayoutManager
 * </pre>
 */
public class CenterLayoutManager extends LinearLayoutManager {
    public CenterLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public CenterLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // A new scroller per call, since a SmoothScroller is started once for one target.
        RecyclerView.SmoothScroller smoothScroller = new CenterSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    //自定义smoothScroller
    public static class CenterSmoothScroller extends LinearSmoothScroller {
        public CenterSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Distance from the view's centre to the box's centre. For a box 0..1000 and a view at
            // 100..200, that is 500 - 150 = 350, so the view moves 350 px toward the middle,
            // whatever snapPreference says.
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
        }

        @Override
        public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // Milliseconds to move one pixel. At 480 dpi this is about 0.21 ms, so a 1000 px
            // scroll takes about 208 ms; screens with higher density get a smaller value per
            // pixel.
            return 100f / displayMetrics.densityDpi;
        }
    }
}
