/*
 * Builds a one-second animator that scales the view up from zero and fades it out.
 */
package unnamed

import android.animation.ValueAnimator

class FadeAnimation : BaseAnimationView() {

    init {
        setScale(0f)
    }

    override fun createAnimator(): ValueAnimator {
        val keyFrame = floatArrayOf(0f, 0.7f, 1f)
        val builder = AnimatorBuilder(this)
        builder.scale(keyFrame, 0f, 1f, 1f)
        // Alpha goes 255, then 178 at the 0.7 keyframe, then 0, while scale is already full at
        // that point.
        builder.alpha(keyFrame, 0xFF, (0xFF * 0.7).toInt(), (0xFF * 0.0).toInt())
        builder.duration(1000)
        builder.interpolator(
                MultiStopInterpolator.createCubic(
                0.21f, 0.53f, 0.56f, 0.8f,
                *keyFrame)
                )
        return builder.build()
    }
}
