package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import com.brivitro.operation.utils.JacksonUtils
import com.brivitro.renretia.flutter.channel.accept.ChannelGetLoginVerify
import com.brivitro.renretia.flutter.channel.send.ChannelEnvironmentModel
import com.brivitro.renretia.flutter.channel.send.ChannelLoginVerifyResult
import com.brivitro.renretia.flutter.channel.send.ChannelVersionModel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

// Handlers of the payloads that Dart asks for or hands over (method names in ChannelMethods).

/** Replies the build type, the distribution channel and the server environment. */
class EnvironmentHandler(context: Context, call: MethodCall) : MethodCallHandler(context, call) {
    override fun handle(result: MethodChannel.Result): ResultViewBase {
        val debuggable = context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
        result.success(ChannelEnvironmentModel(if (debuggable) "debug" else "release", CHANNEL, ENVIRONMENT).toMap())
        return super.handle(result)
    }

    companion object {
        /** The channel MyApplication gives Umeng, and the environment it gives the print console. */
        const val CHANNEL = "inhouse"
        const val ENVIRONMENT = "fat"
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
