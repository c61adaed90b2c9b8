package com.brivitro.framework.fastscan;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

/**
 * A wide frame for bar codes near the top, frameOffset pixels down; a new offset is placed by the
 * next updateFramingRect.
 */
public class TopFinderView extends BaseViewFinder {
    private int frameOffset;

    public TopFinderView(Context context) {
        super(context);
    }

    public TopFinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFrameOffset(int frameOffset) {
        this.frameOffset = frameOffset;
    }

    @Override
    protected Rect framingRectFor(int width, int height) {
        int frameWidth = width * 4 / 5;
        int left = (width - frameWidth) / 2;
        return new Rect(left, frameOffset, left + frameWidth, Math.min(height, frameOffset + frameWidth * 2 / 5));
    }
}
