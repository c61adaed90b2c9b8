package unnamed

import android.content.Context
import com.brivitro.operation.utils.JacksonUtils
import com.brivitro.operation.utils.UpgradeHelper
import com.brivitro.operation.utils.ZLogUploader
import com.brivitro.renretia.flutter.channel.accept.ChannelUserInfo
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/** The logged-in user (null after logout) for the upgrade check and the log upload. */
class UserInfoHandler(context: Context, call: MethodCall) : MethodCallHandler(context, call) {
    override fun handle(result: MethodChannel.Result): ResultViewBase {
        val userInfo = JacksonUtils.objToBean(call.arguments, ChannelUserInfo::class.java)
        UpgradeHelper.setUserInfo(userInfo)
        ZLogUploader.setUserInfo(userInfo)
        result.success(null)
        return super.handle(result)
    }
}
