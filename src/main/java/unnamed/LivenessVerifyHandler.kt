/*
 * Handles a Flutter method call by logging and then starting the face-collection activity for a
 * result with request code 1. The context must be an Activity. A LivenessResultHandler holding the
 * channel result is returned.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.pelbera.flutter.face_collect.BDFHomeActivity
import com.brivitro.operation.utils.scanLog
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class LivenessVerifyHandler(context: Context, call: MethodCall): BasePrintMethodHandler(context, call) {

    override fun handle(result: MethodChannel.Result): ResultViewBase {
        "enter liveness verify".scanLog()
        (context as Activity).startActivityForResult(Intent(context, BDFHomeActivity::class.java), 1)
        return LivenessResultHandler(context, result)
    }

}
