package com.brivitro.framework.imageviewer.widgets;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/**
 * The viewer's backdrop: black while a page shows, fading toward transparent as a page is
 * dragged away.
 */
public class BackgroundView extends View {
    private final ArgbEvaluator evaluator = new ArgbEvaluator();
    public int color = Color.TRANSPARENT;

    public BackgroundView(Context context) {
        this(context, null);
    }

    public BackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(color);
    }

    public void changeColor(int color) {
        this.color = color;
        setBackgroundColor(color);
    }

    /**
     * fraction 0 gives start, 1 gives end.
     */
    public void updateColor(float fraction, int start, int end) {
        changeColor((Integer) evaluator.evaluate(Math.max(0f, Math.min(1f, fraction)), start, end));
    }
}
