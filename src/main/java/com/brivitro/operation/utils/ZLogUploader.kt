/*
 * Keeps per-user logging context and sends device extras plus a flush to LegoLogger. setUserInfo
 * builds a map holding only the mobile and the userId|userName|mobile prefix that the String log
 * helpers put before each message. upload merges that map with resolution, device name and scanner
 * type before flushing, and checkUpload limits upload to once per 60 seconds of elapsedRealtime.
 */
package com.brivitro.operation.utils

import android.content.Context
import android.os.SystemClock
import com.brivitro.renretia.flutter.channel.accept.ChannelUserInfo
import unnamed.LegoLogger
import unnamed.MapUtils
import unnamed.Pairs
import unnamed.SingleEntryMap

class ZLogUploader {

    companion object {
        private var logCommonInfo: Map<String, *> = MapUtils.empty<String, Any>()
        var logCommonPrefix: String = ""

        /**
         * 回前台后触发日志上传
         * 规则：距上次上传满 60秒 才再次触发日志上传 避免频繁回前台 日志一直在传输
         */
        private var lastResumeCheckTime = 0L
        private const val RESUME_CHECK_DELAY = 60 * 1000
        fun checkUpload(context: Context) {
            val now = SystemClock.elapsedRealtime()
            if (now - lastResumeCheckTime >= RESUME_CHECK_DELAY) {
                upload(context)
                lastResumeCheckTime = now
            }
        }

        fun setUserInfo(userInfo: ChannelUserInfo?) {
            // Both values are cleared first, so a null user leaves no data from the previous user.
            logCommonPrefix = ""
            logCommonInfo = MapUtils.empty<String, Any>()
            userInfo?.let {
                logCommonInfo = SingleEntryMap.of(Pairs.of("mob", it.mobile))
                // Example: userId "u1", userName "Ann" and mobile "138" give the prefix
                // "u1|Ann|138".
                logCommonPrefix = it.userId + "|" + it.userName + "|" + it.mobile
            }
        }

        fun upload(context: Context) {
            // Any exception while building or attaching extras is swallowed, so the flush below
            // still runs.
            try {
                LegoLogger.attachExtras(
                    MapUtils.merge(
                        logCommonInfo,
                        MapUtils.of(
                            Pairs.of("size", DeviceUtil.getResolution(context)),
                            Pairs.of("device", DeviceUtil.getDeviceName(context)),
                            Pairs.of("ztoDevice", PdaUtil.getScanTypeName())
                        )
                    )
                )
            } catch (e: Exception) {
            }
            LegoLogger.flush()
        }
    }
}
