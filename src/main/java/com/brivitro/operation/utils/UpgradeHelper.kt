/*
 * Feeds build, device and user parameters into the shared UpgradeFacade instance and starts its
 * update checks. init puts fixed app and device values, setUserInfo adds user fields, and both
 * check methods set the manual flag just before calling check. Because every call goes to the same
 * getInstance() object, parameters put earlier are still held on it when a later check runs.
 */
package com.brivitro.operation.utils

import android.app.Activity
import android.app.Application
import android.os.Build
import android.os.SystemClock
import com.brivitro.renretia.flutter.channel.accept.ChannelUserInfo
import unnamed.LegoLogger
import unnamed.ToastUtil
import unnamed.UpgradeFacade

class UpgradeHelper {

    companion object {

        fun init(app: Application) {
            "init upgrade".upgradeLog()
            UpgradeFacade.getInstance().apply {
                initialize(app, 1, true)
                putParam("ud_flutter", "1")
                putParam("ud_versionName", "1.5.9")
                putParam("ud_versionCode", "289")
                // SDK_INT is an Int, so it is turned into a string to match the other putParam
                // values.
                putParam("ud_osSDK", Build.VERSION.SDK_INT.toString())
                putParam("ud_deviceType", PdaUtil.getScanTypeName())
                putParam("ud_resolution", DeviceUtil.getResolution(app))
                putParam("ud_device", DeviceUtil.getDeviceName(app))
            }
        }

        fun setUserInfo(userInfo: ChannelUserInfo?) {
            "setUserInfo".upgradeLog()
            UpgradeFacade.getInstance().apply {
                // A null userInfo or null field becomes an empty string, so every user key is
                // still put, just blank.
                val userId = userInfo?.userId ?: ""
                setUserId(userId)
                putParam("ud_userId", userId)
                putParam("ud_mobile", userInfo?.mobile ?: "")
                putParam("ud_userName", userInfo?.userName ?: "")
                putParam("ud_userNickName", userInfo?.userNickName ?: "")
                putParam("ud_orgCode", userInfo?.orgCode ?: "")
                putParam("ud_orgName", userInfo?.orgName ?: "")
                putParam("ud_companyCode", userInfo?.companyCode ?: "")
                putParam("ud_companyName", userInfo?.companyName ?: "")
            }
        }

        /**
         * 检测版本更新
         * @param activity 上下文
         * @param manual true 用户手动检测升级
         */
        fun checkUpgrade(activity: Activity, manual: Boolean) {
            "checkUpgrade manual: $manual".upgradeLog()
            UpgradeFacade.getInstance().apply {
                setManual(manual)
                // The callback is registered before check, so a failure during this check shows
                // msg as a toast and writes a warning with its code.
                setCallback { code, msg ->
                    ToastUtil.show(msg)
                    ("checkUpgrade error: $code, $msg").upgradeLogW()
                }
                check(activity)
            }
        }

        /**
         * 前台时触发版本更新
         * 规则：距上次检测满 60秒 才再次触发自动更新 避免频繁回前台后触发check
         */
        private var lastResumeCheckTime = 0L
        private const val RESUME_CHECK_DELAY = 60 * 1000
        fun checkUpgradeResumed(activity: Activity) {
            val now = SystemClock.elapsedRealtime()
            // Example: a resume 30,000 ms after the last fired check is skipped, while one at
            // 60,000 ms or later fires.
            if (now - lastResumeCheckTime >= RESUME_CHECK_DELAY) {
                UpgradeFacade.getInstance().apply {
                    // The shared instance may still hold true from an earlier manual checkUpgrade,
                    // so the flag is reset to false here.
                    setManual(false)
                    check(activity)
                }
                // The time is stored only when a check fires, so skipped resumes do not push the
                // 60-second window forward.
                lastResumeCheckTime = now
                LegoLogger.flush()
            }
        }
    }

}
