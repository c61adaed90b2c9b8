package com.brivitro.print.transmit.bean

import androidx.annotation.Keep
import com.brivitro.print.transmit.sealed.DataMismatchStrategy

/**
 * One sheet to print: data (a SheetModel) and what the caller hangs on it (source data, business
 * order, log info) to get it back in the callbacks.
 */
@Keep
data class Sheet(
    val data: Any,
    val extra1: Any? = null,
    val extra2: Any? = null,
    val extra3: Any? = null
)

/** The sheets of one piece of data, under the identifier they are counted and reported by. */
@Keep
data class SheetList(val identifier: Any, val sheets: List<Sheet>)

/**
 * Sheets whose data is not a SheetModel do not fit the printer: Lost drops them (and lists left
 * empty), Error throws.
 */
fun List<SheetList>.filter(dataMismatchStrategy: DataMismatchStrategy): List<SheetList> =
    when (dataMismatchStrategy) {
        DataMismatchStrategy.Lost -> map { list ->
            SheetList(list.identifier, list.sheets.filter { it.data is com.brivitro.print.core.models.SheetModel })
        }.filter { it.sheets.isNotEmpty() }
        DataMismatchStrategy.Error -> onEach { list ->
            list.sheets.firstOrNull { it.data !is com.brivitro.print.core.models.SheetModel }?.let {
                throw IllegalArgumentException("sheet data of ${list.identifier} is not a SheetModel: ${it.data}")
            }
        }
    }
