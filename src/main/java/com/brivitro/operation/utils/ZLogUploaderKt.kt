/*
 * Adds String extensions that send the receiver text to LegoLogger under a fixed module id and log
 * type. The plain helpers log at info level and the W variants at error level. Every helper goes
 * through zLog, which puts the current ZLogUploader prefix in front of the message.
 */
package com.brivitro.operation.utils

import unnamed.LegoLogger

/**
 * 上传进流程充分日志
 */

/**
 * 通用
 */
fun String.commonLog() = zLog("common")

/**
 * 通用 警告
 */
fun String.commonLogW() = zLog(moduleId = "common", warn = true)

/**
 * 打电话
 */
fun String.callLog() = zLog("call")

/**
 * 打电话 警告
 */
fun String.callLogW() = zLog(moduleId = "call", warn = true)


/**
 * 扫描
 */
fun String.scanLog() = zLog("scan")

/**
 * 扫描 警告
 */
fun String.scanLogW() = zLog(moduleId = "scan", warn = true)

/**
 * 用户
 */
fun String.userLog() = zLog("user")

/**
 * 打印
 */
fun String.printLog() = zLog(moduleId = "print", logType = "Print")

/**
 * 打印 警告
 */
fun String.printLogW() = zLog(moduleId = "print", logType = "Print", warn = true)

/**
 * 推送
 */
fun String.pushLog() = zLog(moduleId = "push", logType = "Push")

/**
 * 推送 警告
 */
fun String.pushLogW() = zLog(moduleId = "push", logType = "Push", warn = true)

/**
 * 登录
 */
fun String.loginLog() = zLog(moduleId = "login")

/**
 * 版本升级
 */
fun String.upgradeLog() = zLog("upgrade")

/**
 * 版本升级 警告
 */
fun String.upgradeLogW() = zLog(moduleId = "upgrade", warn = true)

/**
 * The module id comes from the caller, the type is Default and the level is always info.
 */
fun String.flutterLog(moduleId: String) = zLog(moduleId)


private fun String.zLog(moduleId: String, logType: String = "Default", warn: Boolean = false) {
    // Example: prefix "u1|Ann|138" and text "scan ok" give "u1|Ann|138 scan ok".
    val msg = ZLogUploader.logCommonPrefix + " " + this
    if (warn) {
        LegoLogger.error(msg, moduleId, logType)
    } else {
        LegoLogger.info(msg, moduleId, logType)
    }
}
