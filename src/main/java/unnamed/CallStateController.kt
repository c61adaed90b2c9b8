package unnamed

import com.brivitro.renretia.flutter.channel.ChannelMethods
import com.brivitro.renretia.flutter.plugin.ChannelDeliveryOperationData
import com.brivitro.renretia.flutter.plugin.ChannelDeliveryOperationResult
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodChannel

/**
 * Sends native events to Dart on [ChannelMethods.CALL_STATE_CHANNEL]: deep links, scale weight,
 * scanned operations, push notifications and VoIP call state. The plugin attached to the running
 * engine is reached as `instance`, `getInstance()` or `get()`; null while no engine runs.
 */
class CallStateController : FlutterPlugin {
    private var channel: MethodChannel? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(binding.binaryMessenger, ChannelMethods.CALL_STATE_CHANNEL)
        instance = this
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel = null
        if (instance === this) instance = null
    }

    fun onDeepLink(url: String) = send(ChannelMethods.ON_DEEP_LINK, url)

    fun update(weight: String, status: Int, message: String) =
        send(ChannelMethods.UPDATE, mapOf("weight" to weight, "status" to status, "message" to message))

    fun submitOperation(data: ChannelDeliveryOperationData, callback: OperationCallback) {
        channel?.invokeMethod(ChannelMethods.SUBMIT_OPERATION, data.toMap(), object : MethodChannel.Result {
            override fun success(result: Any?) = callback.onResult((result as? Map<*, *>)?.let {
                ChannelDeliveryOperationResult(it["status"] == true, it["message"] as? String ?: "",
                    it["deliveryOrderNo"] as? String, it["realDeliveryNo"] as? String, it["isMainOrder"] == true,
                    (it["quantity"] as? Number)?.toInt(), it["errorCode"] as? String)
            })

            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) = callback.onResult(null)

            override fun notImplemented() = callback.onResult(null)
        }) ?: callback.onResult(null)
    }

    fun onNotificationArrived(extras: Map<*, *>) = send(ChannelMethods.ON_NOTIFICATION_ARRIVED, extras)

    fun onNotificationOpened(extras: Map<*, *>) = send(ChannelMethods.ON_NOTIFICATION_OPENED, extras)

    fun onPeerAccept() = send(ChannelMethods.ON_PEER_ACCEPT, null)

    fun finishCall() = send(ChannelMethods.FINISH_CALL, null)

    fun endCall(code: Int) = send(ChannelMethods.END_CALL, code)

    fun setCallState(state: Int) = send(ChannelMethods.SET_CALL_STATE, state)

    private fun send(method: String, arguments: Any?) {
        channel?.invokeMethod(method, arguments)
    }

    companion object {
        @get:JvmName("instance")
        var instance: CallStateController? = null
            private set

        @JvmName("current")
        fun getInstance(): CallStateController? = instance

        fun get(): CallStateController? = instance
    }
}
