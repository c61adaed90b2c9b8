package com.brivitro.print.transmit.exception

import com.brivitro.print.transmit.bean.Sheet

/**
 * A sheet the printer did not take. code: -1 disconnected, -2 lid open, -3 no paper,
 * -4 overheated, -5 low battery, -6 the data could not be parsed, 0 no answer in time.
 */
class PrintException(
    val printerId: String,
    val name: String,
    val code: Int,
    val msg: String,
    val command: ByteArray,
    val sheet: Sheet?
) : Exception(msg) {
    var totalNum = 0
    var successNum = 0
    var allAnyTotalNum = 0
    var allAnySuccessNum = 0
}
