package unnamed

import android.content.Context
import android.content.Intent
import com.brivitro.renretia.flutter.channel.send.ChannelLivenessVerifyResultModel
import io.flutter.plugin.common.MethodChannel

/** Answers the liveness call with the face-collect screen's image (request code 1). */
class LivenessResultHandler(context: Context, result: MethodChannel.Result) :
    ActivityResultHandler(context, result, 1) {
    override fun buildResult(code: Int, intent: Intent?): Map<*, *> =
        ChannelLivenessVerifyResultModel(intent?.getStringExtra("image")).toMap() ?: emptyMap<Any, Any>()
}
