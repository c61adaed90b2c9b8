package com.brivitro.framework.fastscan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * The viewfinder drawn over the camera preview: a mask around the framing rect, its border and a
 * laser line across its middle. Subclasses place the rect (framingRectFor); none draws nothing.
 */
public class BaseViewFinder extends View {
    private final Paint maskPaint = new Paint();
    private final Paint borderPaint = new Paint();
    private final Paint laserPaint = new Paint();
    private boolean laserEnabled = true;
    private Rect framingRect;

    public BaseViewFinder(Context context) {
        this(context, null);
    }

    public BaseViewFinder(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setColor(getResources().getColor(R.color.ztp_viewfinder_mask));
        borderPaint.setColor(getResources().getColor(R.color.ztp_viewfinder_border));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(getResources().getInteger(R.integer.viewfinder_border_width));
        laserPaint.setColor(getResources().getColor(R.color.ztp_viewfinder_laser));
        laserPaint.setStrokeWidth(getResources().getInteger(R.integer.viewfinder_border_width));
    }

    public void setFrameColor(int color) {
        borderPaint.setColor(color);
    }

    public void setMaskColor(int color) {
        maskPaint.setColor(color);
    }

    public void setEnabledLaser(boolean enabled) {
        laserEnabled = enabled;
        invalidate();
    }

    /** In this view's pixels; null before layout and for no frame. */
    public Rect getFramingRect() {
        return framingRect;
    }

    protected Rect framingRectFor(int width, int height) {
        return null;
    }

    public void updateFramingRect() {
        framingRect = getWidth() > 0 && getHeight() > 0 ? framingRectFor(getWidth(), getHeight()) : null;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateFramingRect();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect frame = framingRect;
        if (frame == null) return;
        int width = getWidth();
        canvas.drawRect(0, 0, width, frame.top, maskPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, maskPaint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, maskPaint);
        canvas.drawRect(0, frame.bottom, width, getHeight(), maskPaint);
        canvas.drawRect(frame, borderPaint);
        if (laserEnabled) canvas.drawLine(frame.left, frame.centerY(), frame.right, frame.centerY(), laserPaint);
    }
}
