/*
 * Splits the input range at the given stop fractions and applies the wrapped interpolator
 * separately inside each segment, so the eased curve restarts at every stop. The companion
 * factories pick the wrapped curve and set the stops after construction.
 */
package unnamed

import android.animation.TimeInterpolator
import android.view.animation.Interpolator

class MultiStopInterpolator(
        private val interpolator: TimeInterpolator,
        vararg fractions: Float
) : Interpolator {

    private var fractions = fractions

    companion object {
        fun create(vararg fractions: Float): MultiStopInterpolator {
            return MultiStopInterpolator(InterpolatorFactory.create()).apply { setFractions(*fractions) }
        }

        fun createCubic(x1: Float, y1: Float, x2: Float, y2: Float, vararg fractions: Float): MultiStopInterpolator {
            return MultiStopInterpolator(BezierFactory.create(x1, y1, x2, y2)).apply { setFractions(*fractions) }
        }
    }

    fun setFractions(vararg fractions: Float) {
        this.fractions = fractions
    }

    @Synchronized
    override fun getInterpolation(input: Float): Float {
        val r = fractions
        // Fewer than two stops give no segment, so the wrapped curve is applied to the whole
        // input.
        if (r.isNotEmpty() && r.size > 1) {
            for (i in 0 until r.size - 1) {
                val s = fractions[i]
                val e = fractions[i + 1]
                val indicatorClip = e - s
                // The first matching segment wins, so an input on a shared stop uses the earlier
                // one. With stops 0, 0.5, 1 and input 0.75, re is 0.5 and the result is 0.5 *
                // f(0.5) + 0.5.
                if (input in s..e) {
                    // map the input into the current segment and scale the result back
                    val re = (input - s) / indicatorClip
                    val reInter = interpolator.getInterpolation(re)
                    return indicatorClip * reInter + s
                }
            }
        }
        // Input outside every segment gets the plain, unsegmented curve.
        return interpolator.getInterpolation(input)
    }
}
