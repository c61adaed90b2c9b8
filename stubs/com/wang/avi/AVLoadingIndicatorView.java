package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stands for AVLoadingIndicatorView (com.wang.avi:library, not served): a busy indicator that show() makes
 * visible and hide() hides. It draws nothing of its own.
 */
public class AVLoadingIndicatorView extends View {
    public AVLoadingIndicatorView(Context context) {
        super(context);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
