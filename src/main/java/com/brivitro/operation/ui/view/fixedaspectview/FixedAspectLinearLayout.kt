/*
 * LinearLayout whose height follows its measured width through a ratio taken from the aspectRatio
 * XML attribute or set in code. A ratio of zero or less leaves normal measuring untouched.
 */
package com.brivitro.operation.ui.view.fixedaspectview

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.brivitro.starunion.starKnight.R

class FixedAspectLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr:Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    var aspectRatio = 0f

    init {
        readAttributes(context, attrs)
    }


    override fun onMeasure(widthMeasureSpec:Int, heightMeasureSpec:Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (aspectRatio > 0) {
            // Height is width divided by the ratio, so width 300 with ratio 1.5 gives an exact
            // height of 200. Measuring again lets the children fit that fixed height.
            val exactHeightSpec = MeasureSpec.makeMeasureSpec((measuredWidth.toFloat() / aspectRatio).toInt(), MeasureSpec.EXACTLY)
            super.onMeasure(widthMeasureSpec, exactHeightSpec)
        }
    }

    private fun readAttributes(context:Context, attributeSet:AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.FixedAspectLinearLayout)
        val aspectRatio = typedArray.getFloat(R.styleable.FixedAspectLinearLayout_aspectRatio, 0f)
        typedArray.recycle()
        if (aspectRatio > 0f) {
            this.aspectRatio = aspectRatio;
        }
    }
}
