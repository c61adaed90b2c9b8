/*
 * Handles a logout request from a Flutter method channel. It runs a fixed list of cleanup steps in
 * order: logging, log upload, clearing the uploader's user info, push unregistration, clearing
 * cached user data and cancelling notifications. It then answers the channel with success(null).
 * Each step is wrapped in its own try block, so a step that throws an Exception is logged and does
 * not stop the steps after it.
 */
package unnamed

import android.app.NotificationManager
import android.content.Context
import com.brivitro.operation.push.PushMessageReceiver
import com.brivitro.operation.utils.ZLogUploader
import com.brivitro.operation.utils.pushLog
import com.brivitro.operation.utils.userLog
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class LogoutOperation(context: Context, call: MethodCall) : MethodCallHandler(context, call) {
    override fun handleCall(result: MethodChannel.Result): ResultViewBase? {
        // Each step runs on its own. A step that throws is logged and the remaining steps still run.
        val steps = listOf<() -> Unit>(
            { "logout".userLog() },
            { ZLogUploader.upload(getContext()) }, // 日志上传
            { ZLogUploader.setUserInfo(null) },
            { AppHolder.getInstance().unregister(UnregisterCallback()) },
            { clearUserData() },
            { SessionCache.clear() },
            {
                val nc: NotificationManager = StorageDirectory.getContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                nc.cancelAll()
            }
        )
        steps.forEach { step ->
            try {
                step()
            } catch (e: Exception) {
                "logout step failed: ${e.message}".userLog()
            }
        }
        // Success is reported as before; a step that failed was logged above.
        result.success(null)
        // The channel was already answered above, and the returned value comes from the base
        // handler.
        return super.handleCall(result)
    }

    /**
     * 清空 数据缓存
     */
    fun clearUserData() {
        // Sets the badge count and the push message counter to zero, then drops the cached user
        // identity entries.
        AppHolder.getInstance().setBadgeCount(StorageDirectory.getContext(), 0)
        PushMessageReceiver.messageCount = 0
        CacheStore.getInstance().remove("userId")
        CacheStore.getInstance().remove("userName")
        CacheStore.getInstance().remove("userInfo")
        // token and userCode are overwritten with null, while the other keys above are removed.
        CacheStore.getInstance().putString("token", null)
        CacheStore.getInstance().putString("userCode", null)

        // 智能扫描功能标识位
        CacheStore.getInstance().putBoolean("isCanSmartScan", false)
        CacheStore.getInstance().putBoolean("isShowSmartDialog", false)
    }


    /**
     * Only logs the outcome of unregistration and changes no state.
     */
    class UnregisterCallback : UnregisterListener {
        override fun onSuccess() {
            "unregister success".pushLog()
        }

        override fun onFailure() {
            "unregister failed".pushLog()
        }
    }
}
