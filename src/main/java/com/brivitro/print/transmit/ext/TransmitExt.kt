@file:JvmName("TransmitExt")
package com.brivitro.print.transmit.ext

import com.brivitro.print.core.models.Alignment
import com.brivitro.print.transmit.bean.config.PrintConfig
import com.brivitro.print.transmit.sealed.AlignType
import java.util.UUID

/** A new identifier for data given without one. */
val randomUniqueId: String
    get() = UUID.randomUUID().toString()

fun PrintConfig.parseAlignment(): Alignment = when (alignType) {
    AlignType.LEFT -> Alignment.Left
    AlignType.CENTER -> Alignment.Center
    AlignType.RIGHT -> Alignment.Right
}
