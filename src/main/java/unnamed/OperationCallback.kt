package unnamed

import com.brivitro.renretia.flutter.plugin.ChannelDeliveryOperationResult

/** Dart's answer to a submitted operation; null when Dart answered with no result or an error. */
fun interface OperationCallback {
    fun onResult(result: ChannelDeliveryOperationResult?)
}
