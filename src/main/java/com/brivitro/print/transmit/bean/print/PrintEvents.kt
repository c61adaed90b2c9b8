package com.brivitro.print.transmit.bean.print

import androidx.annotation.Keep
import com.brivitro.print.transmit.bean.PrintCompleteStatus
import com.brivitro.print.transmit.bean.Sheet

/** A sheet handed to the printer, with the job's counts and sizes so far. */
@Keep
data class PrintSend(
    val printerId: String,
    val identifier: Any,
    val command: ByteArray,
    val totalNum: Int,
    val index: Int,
    val allAnyTotalNum: Int,
    val allAnyIndex: Int,
    val currentAnyTotalNum: Int,
    val currentAnyIndex: Int,
    val totalSize: Long,
    val currentSize: Long,
    val name: String,
    val sheet: Sheet
)

/** A sheet the printer took, with the job's counts. */
@Keep
data class PrintSuccess(
    val printerId: String,
    val identifier: Any,
    val command: ByteArray,
    val totalNum: Int,
    val successNum: Int,
    val allAnyTotalNum: Int,
    val allAnySuccessNum: Int,
    val currentAnyTotalNum: Int,
    val currentAnySuccessNum: Int,
    val name: String,
    val sheet: Sheet
)

/** The end of a job (success, fail, pause or cancel) with the counts of its last success. */
@Keep
data class PrintComplete(
    val printerId: String,
    val status: PrintCompleteStatus,
    val totalNum: Int = 0,
    val successNum: Int = 0,
    val allAnyTotalNum: Int = 0,
    val allAnySuccessNum: Int = 0,
    val currentAnyTotalNum: Int = 0,
    val currentAnySuccessNum: Int = 0
)
