/*
 * Ends the current call on a method-channel request by marking the shared UserInfo inactive and
 * resetting it. Any exception is logged, not thrown, so the channel still gets success(null)
 * before the base execute runs.
 */
package unnamed

import android.content.Context
import com.brivitro.operation.utils.callLog
import com.brivitro.operation.utils.callLogW
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class EndCallHandler(context: Context, call: MethodCall) :
    MethodCallHandler(context, call) {
    override fun execute(result: MethodChannel.Result): ResultViewBase {
        try {
            "end call".callLog()
           releaseCall()
        } catch (e: Exception) {
            "end call error:${e.javaClass},${e.message}".callLogW()
        }
        result.success(null)
        return super.execute(result)
    }


    companion object {
        fun releaseCall() {
            UserInfo.getInstance().setActive(false)
            UserInfo.getInstance().reset()
        }
    }
}
