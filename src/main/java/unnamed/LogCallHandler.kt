/*
 * Handles a logging call from Flutter: it logs the msg argument under module, or "Flutter" when
 * module is absent, then reports success and defers to the base handler.
 */
package unnamed

import android.content.Context
import com.brivitro.operation.utils.flutterLog
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class LogCallHandler(context: Context, call: MethodCall) : BasePrintMethodHandler(context, call) {
    override fun handle(result: MethodChannel.Result): ResultViewBase {
        (call.arguments as Map<*, *>?)?.let {
            // A missing or non-string msg logs an empty string.
            val msg: String = it["msg"] as? String ?: ""
            val module = it["module"] as? String
            msg.flutterLog(module ?: "Flutter")
        }
        result.success(null)
        return super.handle(result)
    }
}
