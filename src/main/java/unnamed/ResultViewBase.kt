/*
 * Base for handler results that keep the Flutter channel result and forward IBaseView UI calls to
 * the context when the context is itself an IBaseView.
 */
package unnamed

import android.content.Context
import com.app.framework.mvvm.base.IBaseView
import io.flutter.plugin.common.MethodChannel

abstract class ResultViewBase(
    val context: Context,
    val channelResult: MethodChannel.Result
) :IBaseView {
    var baseView: IBaseView? = null

    abstract fun handle(vararg args:Any?):Boolean
    /**
     * When the context isn't an IBaseView, baseView stays null and every forwarded UI call does
     * nothing.
     */
    init {
        if(context is IBaseView){
            baseView = context
        }
    }
    override fun dismiss() {
        baseView?.dismiss()
    }
    override fun showProgress(msg: String) {
        baseView?.showProgress(msg)
    }
    override fun showProgress(msgId: Int) {
        baseView?.showProgress(msgId)
    }
    override fun showWaiting(disableDelay: Long?) {
        baseView?.showWaiting(disableDelay)
    }
    override fun toast(msg: String) {
        baseView?.toast(msg)
    }
    override fun toast(msgId: Int) {
        baseView?.toast(msgId)
    }
}
