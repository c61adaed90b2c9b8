package com.brivitro.print.console.model.cpcl

import androidx.annotation.Keep
import com.brivitro.print.core.models.AlignmentNew
import com.brivitro.print.core.models.BarcodeModel
import com.brivitro.print.core.models.BarcodeWidthToNarrowRatio
import com.brivitro.print.core.models.BaseModel
import com.brivitro.print.core.models.BoxModel
import com.brivitro.print.core.models.LineModel
import com.brivitro.print.core.models.OneBarcodeType
import com.brivitro.print.core.models.Point
import com.brivitro.print.core.models.QRCodeErrorCorrectionLevel
import com.brivitro.print.core.models.QRCodeModel
import com.brivitro.print.core.models.SheetModel
import com.brivitro.print.core.models.TextFontSize
import com.brivitro.print.core.models.TextModel
import com.brivitro.print.core.models.Typesetting
import com.google.gson.JsonElement
import com.google.gson.JsonObject

/**
 * A template, and a sheet once filled: a page in dots and its items. An item's value may hold
 * {{path}} placeholders (path: keys of the data joined by '.'), filled from one piece of data. Each
 * field has a default, which Gson keeps for the fields a template leaves out.
 */
@Keep
data class ConsoleModel(val pageWidth: Int = 0, val pageHeight: Int = 0, val items: List<ConsoleItem> = emptyList())

/** type: text (font, bold), barcode (height), qrcode, line and box (endX, endY, width). */
@Keep
data class ConsoleItem(
    val type: String = "text",
    val x: Int = 0,
    val y: Int = 0,
    val value: String? = null,
    val font: Int = 24,
    val bold: Boolean = false,
    val height: Int = 80,
    val endX: Int = 0,
    val endY: Int = 0,
    val width: Int = 2
)

private val placeholder = Regex("\\{\\{\\s*([^}]+?)\\s*\\}\\}")

/** The template with each placeholder replaced by the data's value there ("" where it has none). */
fun ConsoleModel.fill(data: JsonObject) = copy(items = items.map { item ->
    item.copy(value = item.value?.replace(placeholder) { match ->
        var node: JsonElement? = data
        match.groupValues[1].split('.').forEach { key -> node = node?.takeIf { it.isJsonObject }?.asJsonObject?.get(key) }
        node?.takeIf { it.isJsonPrimitive }?.asString ?: ""
    })
})

fun ConsoleModel.toSheetModel() = SheetModel(pageWidth, pageHeight, items.map { it.toBaseModel() })

private fun ConsoleItem.toBaseModel(): BaseModel {
    val point = Point(x, y)
    return when (type) {
        "text" -> TextModel(point, value.orEmpty(), TextFontSize.create(font), bold = bold)
        "barcode" -> BarcodeModel(
            point, value.orEmpty(), OneBarcodeType.Code128, BarcodeWidthToNarrowRatio.Ratio2, 0, height, 1,
            AlignmentNew.TopStart, Typesetting.Horizontal
        )
        "qrcode" -> QRCodeModel(point, value.orEmpty(), QRCodeErrorCorrectionLevel.Middle, Typesetting.Horizontal)
        "line" -> LineModel(point, Point(endX, endY), width)
        "box" -> BoxModel(point, Point(endX, endY), width, false)
        else -> throw IllegalArgumentException("unknown template item type $type")
    }
}
