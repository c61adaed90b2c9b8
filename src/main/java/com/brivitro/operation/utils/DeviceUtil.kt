/*
 * Builds readable strings for the device name and screen size. If a step throws, it falls back to
 * a DeviceInfo value, and then to a fixed placeholder such as "unknown" or "0x0".
 */
package com.brivitro.operation.utils

import android.content.Context
import android.os.Build
import unnamed.DeviceInfo

object DeviceUtil {
    @JvmStatic
    fun getDeviceName(context: Context): String {
        val deviceName: String
        deviceName = try {
            val manufacturer = Build.MANUFACTURER
            var model = Build.MODEL
            // The manufacturer is prefixed only when the model does not already start with it, so
            // the name is not doubled.
            if (!model.startsWith(manufacturer)) {
                model = "$manufacturer $model"
            }
            model
        } catch (e: Exception) {
            try {
                DeviceInfo.fallbackName()
            } catch (ee: Exception) {
                "unknown"
            }
        }
        return deviceName
    }

    @JvmStatic
    fun getResolution(context: Context): String {
        var resolution: String
        resolution = try {
            "${DeviceInfo.screenWidth(context)}x${DeviceInfo.screenHeight(context)}"
        } catch (e: Exception) {
            try {
                "${DeviceInfo.realWidth(context)}x${DeviceInfo.realHeight(context)}"
            } catch (ee: Exception) {
                "0x0"
            }
        }
        return resolution
    }
}
