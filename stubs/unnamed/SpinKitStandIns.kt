/*
 * Stand-ins for Android-SpinKit / AVLoadingIndicatorView internals, under the names the renamed
 * copies in src/main/java/unnamed (LineScaleIndicator, ShapeIndicatorItem, FadeAnimation,
 * MultiStopInterpolator) give them. Only the members those copies call; no job uses them.
 *   IndicatorItem (SpinKit's Sprite), ItemAnimation and BaseAnimationView (its RectSprite and
 *   CircleSprite), Indicator (SpriteContainer), AnimatorBuilder (SpriteAnimatorBuilder),
 *   InterpolatorFactory and BezierFactory (the interpolators KeyFrameInterpolator wraps).
 */
package unnamed

import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.Property
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import android.view.animation.PathInterpolator

/** SpinKit's Sprite: a drawable with a scale, an alpha, a colour and its own animator. */
abstract class IndicatorItem : Drawable() {
    private var scaleValue = 1f
    private var alphaValue = 255
    private var baseColorValue = 0
    private var startDelayValue = 0
    private var animator: ValueAnimator? = null
    protected val drawBounds = Rect()

    abstract fun createAnimator(): ValueAnimator?

    abstract fun drawSelf(canvas: Canvas)

    open fun getBaseColor(): Int = baseColorValue

    open fun setBaseColor(baseColor: Int) {
        baseColorValue = baseColor
    }

    fun getScale(): Float = scaleValue

    fun setScale(scale: Float) {
        scaleValue = scale
        invalidateSelf()
    }

    fun getStartDelay(): Int = startDelayValue

    fun setStartDelay(startDelay: Int) {
        startDelayValue = startDelay
    }

    fun setDrawBounds(left: Int, top: Int, right: Int, bottom: Int) {
        drawBounds.set(left, top, right, bottom)
        setBounds(left, top, right, bottom)
    }

    fun start() {
        val created = animator ?: createAnimator()?.also { animator = it }
        created?.start()
    }

    fun stop() {
        animator?.end()
    }

    override fun draw(canvas: Canvas) {
        val save = canvas.save()
        canvas.scale(scaleValue, scaleValue, drawBounds.exactCenterX(), drawBounds.exactCenterY())
        drawSelf(canvas)
        canvas.restoreToCount(save)
    }

    override fun setAlpha(alpha: Int) {
        alphaValue = alpha
        invalidateSelf()
    }

    override fun getAlpha(): Int = alphaValue

    override fun setColorFilter(colorFilter: ColorFilter?) {}

    @Deprecated("Drawable's")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}

/** SpinKit's RectSprite: a filled bar in its bounds. */
abstract class ItemAnimation : IndicatorItem() {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    override fun drawSelf(canvas: Canvas) {
        paint.color = getBaseColor()
        paint.alpha = getAlpha()
        canvas.drawRect(drawBounds, paint)
    }
}

/** SpinKit's CircleSprite: a filled circle in its bounds. */
abstract class BaseAnimationView : IndicatorItem() {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    override fun drawSelf(canvas: Canvas) {
        paint.color = getBaseColor()
        paint.alpha = getAlpha()
        canvas.drawCircle(drawBounds.exactCenterX(), drawBounds.exactCenterY(), Math.min(drawBounds.width(), drawBounds.height()) / 2f, paint)
    }
}

/** SpinKit's SpriteContainer: draws the items it creates. */
abstract class Indicator : Drawable() {
    private val items: Array<IndicatorItem?> by lazy { createItems() }

    abstract fun createItems(): Array<IndicatorItem?>

    fun getItemCount(): Int = items.size

    fun getItem(index: Int): IndicatorItem? = items[index]

    /** The largest centred square in the bounds. */
    fun contentBounds(rect: Rect): Rect {
        val size = Math.min(rect.width(), rect.height())
        val left = rect.centerX() - size / 2
        val top = rect.centerY() - size / 2
        return Rect(left, top, left + size, top + size)
    }

    override fun draw(canvas: Canvas) {
        for (item in items) {
            item?.draw(canvas)
        }
    }

    override fun setAlpha(alpha: Int) {
        for (item in items) {
            item?.alpha = alpha
        }
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {}

    @Deprecated("Drawable's")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}

/** SpinKit's SpriteAnimatorBuilder: key-framed scale and alpha, repeated. */
class AnimatorBuilder(private val target: IndicatorItem) {
    private val holders = ArrayList<PropertyValuesHolder>()
    private var durationMs = 2000L
    private var interpolator: TimeInterpolator? = null
    private var fractions: FloatArray? = null

    fun scale(fractions: FloatArray, vararg scale: Float): AnimatorBuilder = apply {
        val frames = Array(Math.min(fractions.size, scale.size)) { Keyframe.ofFloat(fractions[it], scale[it]) }
        holders.add(PropertyValuesHolder.ofKeyframe(SCALE, *frames))
    }

    fun alpha(fractions: FloatArray, vararg alpha: Int): AnimatorBuilder = apply {
        val frames = Array(Math.min(fractions.size, alpha.size)) { Keyframe.ofInt(fractions[it], alpha[it]) }
        holders.add(PropertyValuesHolder.ofKeyframe(ALPHA, *frames))
    }

    fun duration(duration: Long): AnimatorBuilder = apply { durationMs = duration }

    fun interpolator(interpolator: Interpolator): AnimatorBuilder = apply { this.interpolator = interpolator }

    fun fractions(fractions: FloatArray): AnimatorBuilder = apply { this.fractions = fractions }

    fun build(): ValueAnimator {
        val animator = ObjectAnimator.ofPropertyValuesHolder(target, *holders.toTypedArray())
        animator.duration = durationMs
        animator.repeatCount = ValueAnimator.INFINITE
        animator.startDelay = Math.max(0, target.getStartDelay()).toLong()
        animator.interpolator = interpolator ?: fractions?.let { MultiStopInterpolator.create(*it) }
        return animator
    }

    private companion object {
        val SCALE = object : Property<IndicatorItem, Float>(Float::class.java, "scale") {
            override fun get(item: IndicatorItem): Float = item.getScale()
            override fun set(item: IndicatorItem, value: Float) = item.setScale(value)
        }
        val ALPHA = object : Property<IndicatorItem, Int>(Int::class.java, "alpha") {
            override fun get(item: IndicatorItem): Int = item.alpha
            override fun set(item: IndicatorItem, value: Int) {
                item.alpha = value
            }
        }
    }
}

/** KeyFrameInterpolator's default: linear. */
object InterpolatorFactory {
    @JvmStatic
    fun create(): TimeInterpolator = LinearInterpolator()
}

/** KeyFrameInterpolator's cubic Bézier easing (PathInterpolatorCompat). */
object BezierFactory {
    @JvmStatic
    fun create(x1: Float, y1: Float, x2: Float, y2: Float): TimeInterpolator = PathInterpolator(x1, y1, x2, y2)
}
