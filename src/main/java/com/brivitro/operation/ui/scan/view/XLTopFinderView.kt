/*
 * Top-style viewfinder that calls updateFramingRect after every layout pass, so a new offset from
 * setFrameOffset is applied once the requested layout and redraw run.
 */
package com.brivitro.operation.ui.scan.view

import android.content.Context
import android.util.AttributeSet
import com.brivitro.framework.fastscan.TopFinderView

class XLTopFinderView : TopFinderView {
    constructor(context: Context) : super(context) {}
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {}
    override fun onLayout(changed:Boolean, left:Int, top:Int, right:Int, bottom:Int) {
        super.onLayout(changed, left, top, right, bottom)
        updateFramingRect()
    }

    override fun setFrameOffset(frameOffset:Int) {
        super.setFrameOffset(frameOffset)
        requestLayout();
        invalidate();
    }
}
