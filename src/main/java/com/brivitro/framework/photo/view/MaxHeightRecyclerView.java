/*
 * RecyclerView whose height can be capped by a maxHeight attribute. The constructors that take an
 * AttributeSet read the cap once, and onMeasure replaces the parent's height spec with an AT_MOST
 * spec of that size. When maxHeight is 0 or below, including with the single-argument constructor,
 * measuring is unchanged.
 */
package com.brivitro.framework.photo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.framework.photo.R;

public class MaxHeightRecyclerView extends RecyclerView {

    //最大高度
    public int maxHeight = 0;

    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    public final void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView);
        // The current value (0) is the default, so the cap stays off when the attribute is absent;
        // match_parent or wrap_content give negative constants, which also leave it off.
        maxHeight = typedArray.getLayoutDimension(R.styleable.MaxHeightRecyclerView_maxHeight, maxHeight);
        typedArray.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: maxHeight 600 gives AT_MOST 600, so the list takes its content height up to 600
        // px and scrolls past that. The parent's own height spec is ignored while a cap is set.
        heightMeasureSpec = maxHeight > 0 ?
                MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST) : heightMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
