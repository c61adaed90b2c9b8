/*
 * Fills a subclass-drawn shape with a color whose RGB comes from the base color and whose alpha is
 * the base alpha scaled by the drawable alpha. Both setBaseColor and setAlpha recompute color.
 * drawSelf copies color into the shared anti-aliased paint before calling drawShape.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint

abstract class ShapeIndicatorItem() : IndicatorItem() {

    private val paint: Paint = Paint()
    var color: Int = 0
    private var baseColor = 0

    init {
        // -1 is opaque white in ARGB, so the item starts fully opaque.
        setBaseColor(-1)
        paint.isAntiAlias = true
        paint.color = color
    }

    // scales the base color's alpha by the drawable's alpha
    private fun updateAlpha() {
        val alpha = getAlpha()
        val baseAlpha = baseColor ushr 24
        // Maps alpha 0..255 onto 0..256, so alpha 255 leaves the base alpha unchanged. For
        // example, base alpha 255 with alpha 128 gives useAlpha 129 and scale 128.
        val useAlpha = alpha + (alpha shr 7)
        val scale = baseAlpha * useAlpha shr 8
        // Shifting left then unsigned right by 8 clears the top byte, keeping only RGB before the
        // scaled alpha is put back.
        val newAlpha = (baseColor shl 8 ushr 8) or (scale shl 24)
        color = newAlpha
    }

    abstract fun drawShape(canvas: Canvas?, paint: Paint?)

    override fun drawSelf(canvas: Canvas) {
        paint.color = color
        drawShape(canvas, paint)
    }

    override fun getBaseColor() = baseColor

    override fun setBaseColor(baseColor: Int) {
        this.baseColor = baseColor
        updateAlpha()
    }

    override fun setAlpha(alpha: Int) {
        super.setAlpha(alpha)
        updateAlpha()
    }

    override fun setColorFilter(cf: ColorFilter?) {
        paint.colorFilter = cf
    }
}
