/*
 * Mutable holder of nullable String and Int values with a nested one-field data class. @Keep stops
 * code shrinking from removing or renaming it, which matters for code that reads or fills it by
 * reflection.
 */
package com.brivitro.operation.ui.bluetooth

import androidx.annotation.Keep

@Keep
class ConsoleMiddleware {
    var realName: Int? = null
    var printTime: String? = null
    var printLogo: Int? = null
    var receiverMobile: String? = null
    var remark: String? = null
    var senderName: String? = null
    var printDate: String? = null
    var receiverName: String? = null
    var qrCode: String? = null
    var checked: Int? = null
    var receiverAddress: String? = null
    var senderAddress: String? = null
    var staffCode: String? = null
    var goodsName: String? = null
    var mark: String? = null
    var jiguangSortCode: String? = null
    var billCode: String? = null
    var merchantName: String? = null
    var dealLineTime: String? = null
    var weight: String? = null
    var senderMobile: String? = null
    var receiveType: String? = null
    var path: String? = null
    @Keep
    data class AppreciationType(var type: Int)
}
