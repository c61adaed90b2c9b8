package com.brivitro.framework.fastscan;

import android.content.Context;
import android.graphics.Rect;

/** A square frame in the middle, five eighths of the shorter side (for QR codes). */
public class CenterFinderView extends BaseViewFinder {
    public CenterFinderView(Context context) {
        super(context);
    }

    @Override
    protected Rect framingRectFor(int width, int height) {
        int side = Math.min(width, height) * 5 / 8;
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        return new Rect(left, top, left + side, top + side);
    }
}
