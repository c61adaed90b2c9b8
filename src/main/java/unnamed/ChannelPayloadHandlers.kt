package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import com.alibaba.android.arouter.launcher.ARouter
import com.brivitro.operation.ui.scan.activity.CodeCommonScanActivity
import com.brivitro.operation.utils.BlueToothScaleUtils
import com.brivitro.operation.utils.JacksonUtils
import com.brivitro.print.console.PrintConsole
import com.brivitro.renretia.flutter.channel.accept.ChannelGetLoginVerify
import com.brivitro.operation.utils.PrintUtil
import com.brivitro.renretia.flutter.channel.send.ChannelEnvironmentModel
import com.brivitro.renretia.flutter.channel.send.ChannelIsPrinterConnectedModel
import com.brivitro.renretia.flutter.channel.send.ChannelJPushIdModel
import com.brivitro.renretia.flutter.channel.send.ChannelLoginVerifyResult
import com.brivitro.renretia.flutter.channel.send.ChannelScanDeliverySingleCodeModel
import com.brivitro.renretia.flutter.channel.send.ChannelScanModel
import com.brivitro.renretia.flutter.channel.send.ChannelVersionModel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

// Handlers of the payloads that Dart asks for or hands over (method names in ChannelMethods).

/** Replies the build type, the distribution channel and the server environment (the one MyApplication gives the print console). */
class EnvironmentHandler(context: Context, call: MethodCall) : MethodCallHandler(context, call) {
    override fun handle(result: MethodChannel.Result): ResultViewBase {
        val debuggable = context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
        val environment = PrintConsole.getInstance().env.name.removePrefix("ENV_").lowercase()
        result.success(ChannelEnvironmentModel(if (debuggable) "debug" else "release", CHANNEL, environment).toMap())
        return super.handle(result)
    }

    companion object {
        /** The distribution channel MyApplication gives Umeng. */
        const val CHANNEL = "inhouse"
    }
}

/** Replies the app's version name. */
class VersionHandler(context: Context, call: MethodCall) : MethodCallHandler(context, call) {
    override fun handle(result: MethodChannel.Result): ResultViewBase {
        val version = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        result.success(ChannelVersionModel(version).toMap())
        return super.handle(result)
    }
}

/** Opens the verification page at verifyUrl; its verify id goes back to Dart. */
class LoginVerifyHandler(context: Context, call: MethodCall) : MethodCallHandler(context, call) {
    override fun handle(result: MethodChannel.Result): ResultViewBase {
        val verify = JacksonUtils.objToBean(call.arguments, ChannelGetLoginVerify::class.java)
        (context as Activity).startActivityForResult(
            Intent(context, LoginVerifyActivity::class.java).putExtra(LoginVerifyActivity.EXTRA_URL, verify?.verifyUrl),
            LoginVerifyActivity.REQUEST_CODE
        )
        return object : ActivityResultHandler(context, result, LoginVerifyActivity.REQUEST_CODE) {
            override fun buildResult(code: Int, intent: Intent?): Map<*, *> =
                ChannelLoginVerifyResult(intent?.getStringExtra(LoginVerifyActivity.EXTRA_VERIFY_ID)).toMap()!!
        }
    }
}

/** Replies whether a printer is connected now (PrintUtil's check). */
class IsPrinterConnectedHandler(context: Context, call: MethodCall) : MethodCallHandler(context, call) {
    override fun handle(result: MethodChannel.Result): ResultViewBase {
        result.success(ChannelIsPrinterConnectedModel(PrintUtil.isConnected()).toMap())
        return super.handle(result)
    }
}

/** Opens the simple scan by its route; the code it returns goes back to Dart. */
class ScanSingleCodeHandler(context: Context, call: MethodCall) : MethodCallHandler(context, call) {
    override fun handle(result: MethodChannel.Result): ResultViewBase {
        ARouter.getInstance().build("/renreTia/ScanActivity").navigation(context as Activity, REQUEST_CODE)
        return object : ActivityResultHandler(context, result, REQUEST_CODE) {
            override fun buildResult(code: Int, intent: Intent?): Map<*, *> =
                ChannelScanDeliverySingleCodeModel(intent?.getStringExtra("scan_code")).toMap()!!
        }
    }

    companion object {
        const val REQUEST_CODE = 3
    }
}

/**
 * Opens the waybill scan by its route with Dart's scan_type and title. Each row goes to Dart
 * through submitOperation; the codes listed when the screen closes are the reply.
 */
class ScanHandler(context: Context, call: MethodCall) : MethodCallHandler(context, call) {
    override fun handle(result: MethodChannel.Result): ResultViewBase {
        ARouter.getInstance().build("/renreTia/PhoneCommonScanActivity")
            .withString("scan_type", call.argument("scan_type")).withString("title", call.argument("title"))
            .navigation(context as Activity, REQUEST_CODE)
        return object : ActivityResultHandler(context, result, REQUEST_CODE) {
            override fun buildResult(code: Int, intent: Intent?): Map<*, *> =
                ChannelScanModel(intent?.getStringArrayListExtra(CodeCommonScanActivity.EXTRA_SCAN_LIST)).toMap()!!
        }
    }

    companion object {
        const val REQUEST_CODE = 4
    }
}

/** The scale check with Dart's name pattern and action; weights then reach Dart through update. */
class BlueScaleHandler(context: Context, call: MethodCall) : MethodCallHandler(context, call) {
    override fun handle(result: MethodChannel.Result): ResultViewBase {
        BlueToothScaleUtils.getBalanceUtils().getBlueScale(context, call.argument("blueNameRegular"), call.argument("action"))
        result.success(null)
        return super.handle(result)
    }
}

/** Replies the id that the push part registered this device under. */
class JPushIdHandler(context: Context, call: MethodCall) : MethodCallHandler(context, call) {
    override fun handle(result: MethodChannel.Result): ResultViewBase {
        result.success(ChannelJPushIdModel(AppHolder.getInstance().registrationId).toMap())
        return super.handle(result)
    }
}
