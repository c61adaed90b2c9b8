/*
 * Draws a row of page dots centered horizontally at the top of this layout, with one highlighted
 * dot that can slide between slots. Both dot bitmaps are loaded and scaled once at construction.
 * setCount sets the slot count and spacing, setPosition moves the highlight, and each asks for a
 * redraw through dispatchDraw.
 */
package com.brivitro.framework.imageviewer.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.brivitro.framework.imageviewer.R;

public class PagerIndicator extends LinearLayout {
    public int count = 1;
    public int position = 0;
    public float positionOffset = 0;
    public Paint paint;       //画笔
    public Bitmap normalBitmap;
    public Bitmap selectedBitmap;
    public int itemSize;
    public Context context;


    /**
     * Scales each axis separately so the result is always size by size pixels: a 30x20 source with
     * size 45 becomes 45x45, so the aspect ratio is not kept. Filtering is on, which smooths the
     * scaled dot.
     */
    public final Bitmap scaleBitmap(Bitmap bitmap, int size) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scaleW = ((float) size) / width;
        float scaleH = ((float) size) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleW, scaleH); //长和宽放大缩小的比例
        Bitmap bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        int newWidth = bitmap1.getWidth();
        int newHeight = bitmap1.getHeight();
        String widthstr = "newWidth" + newWidth;
        String heightstr = "newHeight" + newHeight;
        return bitmap1;
    }

    public PagerIndicator(Context context) {
        this(context, null);
    }

    public PagerIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        loadResources();
    }

    public final int dpToPx(Context context, float value) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 15 dp at density 2.75 is
        // 41.25, which gives 41.
        return (int) (value * scale + 0.5f);
    }

    public final void loadResources() {
        paint = new Paint();

        // The slot width and both dots start at 15 dp; setCount can later change itemSize, but the
        // bitmaps stay at this size.
        itemSize = dpToPx(context, 15);
        normalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_point_n);
        normalBitmap = scaleBitmap(normalBitmap,dpToPx(context, 15));
        selectedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_point_c);
        selectedBitmap = scaleBitmap(selectedBitmap,dpToPx(context, 15));

    }

    /**
     * 设置滚动的总个数
     *
     * @param count
     */
    public void setCount(int count, int itemSize) {
        this.count = count;
        // itemSize arrives in dp and is stored in pixels; it controls only the spacing between
        // slots, not the bitmap size.
        this.itemSize = dpToPx(context, itemSize);
        invalidate();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Centers the row: in a 300 px wide view, 5 slots of 40 px give startX = (300 - 200) / 2 =
        // 50.
        int startX = (getMeasuredWidth() - this.count * itemSize) / 2;
        for (int i = 0; i < count; i++) {
            canvas.drawBitmap(normalBitmap, i * itemSize + startX, 0, paint);
        }
        // The selected dot is drawn last so it covers a normal dot; a fractional offset places it
        // between slots, so position 1 with offset 0.5 and 40 px slots lands 60 px past startX.
        canvas.drawBitmap(selectedBitmap, startX + (position + positionOffset) * itemSize, 0, paint);
    }

    /**
     * 设置当前位置
     *
     * @param position
     * @param positionOffset 0-1
     */
    public void setPosition(int position, float positionOffset) {
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
    }


}
