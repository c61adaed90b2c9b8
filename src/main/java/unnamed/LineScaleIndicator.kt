/*
 * Draws five side-by-side bars whose height pulses on a scale animation, with each bar given its
 * own start delay. createItems builds the bars, onBoundsChange places them across the content
 * bounds, and each LineScaleItem supplies its own animator.
 */
package unnamed

import android.animation.ValueAnimator
import android.graphics.Rect

class LineScaleIndicator : Indicator() {

    override fun createItems(): Array<IndicatorItem?> {
        val items = arrayOfNulls<IndicatorItem>(5)
        for (index in 0 until 5) {
            items[index] = LineScaleItem()
            // Delays are index * 100 - 1200, so -1200 for the first bar through -800 for the
            // fifth.
            items[index]!!.setStartDelay(index * 100 - 1200)
        }
        return items
    }

    override fun onBoundsChange(rect: Rect) {
        super.onBoundsChange(rect)
        val bounds = contentBounds(rect)
        // Integer division throughout, e.g. content width 100 with 5 items gives a 20-pixel slot
        // and bar width 100/5*3/5 = 12, so bar i spans left+i*20+4 to left+i*20+16.
        val divider = bounds.width() / getItemCount()
        val width = bounds.width() / 5 * 3 / 5
        for (i in 0 until getItemCount()) {
            val item = getItem(i)
            val left = bounds.left + i * divider + divider / 5
            val right = left + width
            val top = bounds.top
            val bottom = bounds.bottom
            item!!.setDrawBounds(left, top, right, bottom)
        }
    }

    inner class LineScaleItem : ItemAnimation() {
        init {
            // Starts at 0.4, the same scale as the first keyframe value.
            setScale(0.4f)
        }

        override fun createAnimator(): ValueAnimator {
            val scaleFloats = floatArrayOf(
                    0.0f,
                    0.2f,
                    0.4f,
                    1.0f
            )
            return AnimatorBuilder(this).apply {
                // Scale keyframes 0.4, 1, 0.4, 0.4 over a 1200 ms run.
                scale(scaleFloats, 0.4f, 1f, 0.4f, 0.4f)
                duration(1200)
                fractions(scaleFloats.copyOf(4))
            }.build()
        }
    }
}
