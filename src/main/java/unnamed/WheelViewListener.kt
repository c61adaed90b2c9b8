/*
 * Callbacks for when a WheelView's scrolling starts and ends.
 */
package unnamed

import com.tamsiree.rxui.view.dialog.wheel.WheelView

interface WheelViewListener{
    fun onScrollStart(wheelView: WheelView)
    fun onScrollEnd(wheelView: WheelView)
}
