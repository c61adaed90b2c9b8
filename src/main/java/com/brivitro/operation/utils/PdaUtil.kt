/*
 * Decides whether the device is a PDA handheld and maps that to a scan source, so getScanTypeName
 * and getScanType both rest on isPdaDevices. The check accepts a Raindi-branded device that has a
 * drive type. Otherwise it takes the model from DeviceTypeMap, swaps in ZTO_COMMON_2_1 when the
 * protocol property reads 2.0 or 2.1, and requires DriveTypeResolver to resolve the model.
 */
package com.brivitro.operation.utils

import unnamed.DeviceModel
import unnamed.DeviceInfo
import unnamed.DeviceTypeMap
import unnamed.DriveTypeResolver
import unnamed.SystemPropertyUtil

/**
 *  desc   : 判断当前是否为pda
 */
object PdaUtil {
    private const val PDA_TAG = "pdaTag"
    private const val RAIN_DI_PDA = "Raindi"

    /**
     * 协议版本
     */
    private val protocolVersion: String
        get() {
            // Read again on every access, so a property change is picked up without restarting.
            val protocolVersion = SystemPropertyUtil.get("sys.zto.pda.action.version", "UNKNOW")
            return protocolVersion
        }

    private fun isRainDiPdaDevice(): Boolean {
        return DeviceInfo.brand() == RAIN_DI_PDA && PdaDeviceMap.getDriveType() != null
    }

    /**
     * 获取扫码来源 ZZT扫码枪 PDA手持机
     */
    fun getScanType(): ScanSourceType {
        return if (isPdaDevices()) {
            ScanSourceType.PDA
        } else ScanSourceType.ZZT
    }

    fun getScanTypeName(): String {
        val type = getScanType().value
        return type
    }

    /**
     * 判断是否为pda设备
     */
    fun isPdaDevices(): Boolean {
        if (isRainDiPdaDevice()) return true
        var deviceModel: DeviceModel?
        deviceModel = DeviceTypeMap.getDeviceModel()
        val protocolVersion: String = protocolVersion
        // These two versions override whatever model DeviceTypeMap returned, including null.
        if (protocolVersion == "2.0" || protocolVersion == "2.1") {
            deviceModel = DeviceModel.ZTO_COMMON_2_1
        }
        // 仅拼接调试信息，未输出
        "driveType=" + deviceModel
        // No known model and no matching protocol means the device is not treated as a PDA.
        if (deviceModel == null) return false
        return DriveTypeResolver.resolve(deviceModel) != null
    }


}
