package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import com.brivitro.operation.utils.JacksonUtils
import com.brivitro.print.console.PrintConsole
import com.brivitro.renretia.flutter.channel.accept.ChannelGetLoginVerify
import com.brivitro.operation.utils.PrintUtil
import com.brivitro.renretia.flutter.channel.send.ChannelEnvironmentModel
import com.brivitro.renretia.flutter.channel.send.ChannelIsPrinterConnectedModel
import com.brivitro.renretia.flutter.channel.send.ChannelLoginVerifyResult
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
