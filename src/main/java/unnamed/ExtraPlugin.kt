package unnamed

import android.content.Context
import com.brivitro.renretia.flutter.channel.ChannelMethods
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory
import com.brivitro.renretia.flutter.view.NativeCommonScanView
import com.brivitro.renretia.flutter.view.NativeScanView

/**
 * Answers Dart's calls on [ChannelMethods.EXTRA_CHANNEL]: each method gets a new handler (a
 * [MethodCallHandler] made with the host activity) from [handlers]; a handler that waits for an
 * activity result is kept until that result arrives. Unknown methods are not implemented.
 */
class ExtraPlugin : FlutterPlugin, ActivityAware, MethodChannel.MethodCallHandler,
    PluginRegistry.ActivityResultListener {
    private var channel: MethodChannel? = null
    private var appContext: Context? = null
    private var activityBinding: ActivityPluginBinding? = null
    private val waiting = mutableListOf<ActivityResultHandler>()

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        appContext = binding.applicationContext
        channel = MethodChannel(binding.binaryMessenger, ChannelMethods.EXTRA_CHANNEL)
        channel?.setMethodCallHandler(this)
        // The scan views Dart embeds, each answering on its own channel scanview_<id>
        binding.platformViewRegistry.registerViewFactory(ChannelMethods.SCAN_VIEW, viewFactory { context, id, args ->
            NativeScanView(context, binding, id, args as Map<String, Any?>?)
        })
        binding.platformViewRegistry.registerViewFactory(ChannelMethods.COMMON_SCAN_VIEW, viewFactory { context, id, args ->
            NativeCommonScanView(context, binding, id, args as Map<String?, Any?>?)
        })
    }

    private fun viewFactory(create: (Context, Int, Any?) -> PlatformView) = object : PlatformViewFactory(StandardMessageCodec.INSTANCE) {
        override fun create(context: Context, viewId: Int, args: Any?): PlatformView = create.invoke(context, viewId, args)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel?.setMethodCallHandler(null)
        channel = null
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activityBinding = binding
        binding.addActivityResultListener(this)
    }

    override fun onDetachedFromActivityForConfigChanges() {
        activityBinding?.removeActivityResultListener(this)
        activityBinding = null
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        onAttachedToActivity(binding)
    }

    override fun onDetachedFromActivity() {
        activityBinding?.removeActivityResultListener(this)
        activityBinding = null
        waiting.clear()
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        val create = handlers[call.method] ?: return result.notImplemented()
        val task = create(activityBinding?.activity ?: appContext!!, call).createTask(result)
        if (task is ActivityResultHandler) waiting.add(task)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: android.content.Intent?): Boolean {
        val task = waiting.firstOrNull { it.handle(requestCode, resultCode, data) } ?: return false
        waiting.remove(task)
        return true
    }

    companion object {
        /** Method name to handler. */
        val handlers: Map<String, (Context, MethodCall) -> MethodCallHandler> = mapOf(
            ChannelMethods.LOG to ::LogCallHandler,
            ChannelMethods.GET_ENVIRONMENT to ::EnvironmentHandler,
            ChannelMethods.GET_VERSION to ::VersionHandler,
            ChannelMethods.SET_USER_INFO to ::UserInfoHandler,
            ChannelMethods.GET_LOGIN_VERIFY to ::LoginVerifyHandler,
            ChannelMethods.LIVENESS_VERIFY to ::LivenessVerifyHandler,
            ChannelMethods.MAKE_CALL to ::MakeCallHandler,
            ChannelMethods.END_CALL_REQUEST to ::EndCallHandler,
            ChannelMethods.CHOOSE_PHOTO to ::ChoosePhotoHandler,
            ChannelMethods.LOGOUT to ::LogoutOperation,
            ChannelMethods.IS_PRINTER_CONNECTED to ::IsPrinterConnectedHandler,
            ChannelMethods.BLUETOOTH_PRINT to ::BluetoothPrintHandler,
            ChannelMethods.SCAN to ::ScanHandler,
            ChannelMethods.SCAN_SINGLE_CODE to ::ScanSingleCodeHandler,
            ChannelMethods.GET_BLUE_SCALE to ::BlueScaleHandler,
            ChannelMethods.GET_JPUSH_ID to ::JPushIdHandler,
        )
    }
}
