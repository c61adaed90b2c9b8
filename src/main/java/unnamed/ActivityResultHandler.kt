/*
 * Answers a Flutter method-channel call once a started activity returns. handle reads the request
 * code, result code and an optional Intent from params. It returns false when the request code is
 * not this handler's, so another handler can take the event. Otherwise it dispatches on the result
 * code to one of three overridable methods. Their default versions each reply to channelResult
 * once and return true. Subclasses supply buildResult to shape the success payload.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import io.flutter.plugin.common.MethodChannel

/// 监听用户activity的处理结果
abstract class ActivityResultHandler(
    context: Context,
    channelResult: MethodChannel.Result,
    private var requestCode: Int,
) : ResultViewBase(context, channelResult) {
    abstract fun buildResult(code: Int, intent: Intent?): Map<*, *>
    override fun handle(vararg params: Any?): Boolean {
        // params[0] must be an Int, or the cast throws before any matching.
        val requestCode = params[0] as Int
        if (requestCode != this.requestCode) {
            return false
        }
        val resultCode = params[1] as Int
        // A two-element params, such as (5, RESULT_OK), yields a null intent.
        val intent = if (params.size > 2) params[2] as Intent? else null
        return when (resultCode) {
            Activity.RESULT_OK -> {
                onSuccessResult(requestCode, intent)
            }

            Activity.RESULT_CANCELED -> {
                onCanceled(requestCode, intent)
            }

            else -> {
                onResult(requestCode, resultCode, intent)
            }
        }
    }


    /**
     * Result codes other than OK or CANCELED answer notImplemented; the call has its reply.
     */
    open fun onResult(requestCode: Int, resultCode: Int, intent: Intent?): Boolean {
        channelResult.notImplemented()
        return true
    }

    open fun onCanceled(requestCode: Int, intent: Intent?): Boolean {
        channelResult.error("canceled", "用户取消操作", null)
        return true
    }

    /// 操作成功
    open fun onSuccessResult(requestCode: Int, intent: Intent?): Boolean {
        // buildResult gets the request code, not the result code.
        channelResult.success(buildResult(requestCode, intent))
        return true
    }

}
