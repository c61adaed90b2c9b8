@file:JvmName("ToImage")
package com.brivitro.print.core.models.image

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.brivitro.print.core.models.BarcodeModel
import com.brivitro.print.core.models.ImageModel
import com.brivitro.print.core.models.OneBarcodeType
import com.brivitro.print.core.models.QRCodeErrorCorrectionLevel
import com.brivitro.print.core.models.QRCodeModel
import com.brivitro.print.core.models.SheetExtrasModel
import com.brivitro.print.core.models.TextModel
import com.brivitro.print.core.models.utlis.bitImageOf
import com.brivitro.print.core.models.utlis.toBitImage
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

/**
 * The text drawn with the sheet's font (bold font for bold text) at its size, cut to the page.
 */
fun TextModel.toImage(pageWidth: Int, pageHeight: Int, sheetExtrasModel: SheetExtrasModel): ImageModel {
    val paint = Paint().apply {
        isAntiAlias = false
        color = Color.BLACK
        textSize = font.size.toFloat()
        typeface = if (bold) sheetExtrasModel.boldFontTypeface ?: sheetExtrasModel.fontTypeface
        else sheetExtrasModel.fontTypeface
        isFakeBoldText = bold && sheetExtrasModel.boldFontTypeface == null
    }
    val lines = text.split("\n")
    val pitch = font.size + lineHeight
    val textWidth = ceil(lines.maxOf { paint.measureText(it) }).toInt()
    val width = max(8, min(textWidth, pageWidth - point.x))
    val height = max(1, min(pitch * lines.size, pageHeight - point.y))
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    canvas.drawColor(Color.WHITE)
    lines.forEachIndexed { i, line ->
        canvas.drawText(line, 0f, (i * pitch + font.size).toFloat() - paint.descent(), paint)
    }
    return ImageModel(point, bitmap.toBitImage())
}

/** The QR code at its module size, as dots. */
fun QRCodeModel.toImage(): ImageModel {
    val level = when (correctionLevel) {
        QRCodeErrorCorrectionLevel.Low -> ErrorCorrectionLevel.L
        QRCodeErrorCorrectionLevel.Middle -> ErrorCorrectionLevel.M
        QRCodeErrorCorrectionLevel.HighReliability -> ErrorCorrectionLevel.Q
        QRCodeErrorCorrectionLevel.High -> ErrorCorrectionLevel.H
    }
    val matrix = MultiFormatWriter().encode(
        data, BarcodeFormat.QR_CODE, 0, 0,
        mapOf(EncodeHintType.ERROR_CORRECTION to level, EncodeHintType.MARGIN to 0)
    )
    val unit = max(1, heightWidthModuleCount)
    return ImageModel(point, matrix.toBitImage(unit))
}

/** The barcode at its width (the page's rest when 0) and height, as dots. */
fun BarcodeModel.toImage(pageWidth: Int): ImageModel {
    val format = when (barcodeType) {
        OneBarcodeType.Code128 -> BarcodeFormat.CODE_128
        OneBarcodeType.Code39 -> BarcodeFormat.CODE_39
        OneBarcodeType.Code93 -> BarcodeFormat.CODE_93
        OneBarcodeType.UPCA -> BarcodeFormat.UPC_A
        OneBarcodeType.UPCE -> BarcodeFormat.UPC_E
        OneBarcodeType.EAN13 -> BarcodeFormat.EAN_13
        OneBarcodeType.EAN8 -> BarcodeFormat.EAN_8
        OneBarcodeType.CODABAR -> BarcodeFormat.CODABAR
        OneBarcodeType.I2OF5 -> BarcodeFormat.ITF
    }
    val w = if (width > 0) width else max(1, pageWidth - point.x)
    val matrix = MultiFormatWriter().encode(data, format, w, max(1, height), mapOf(EncodeHintType.MARGIN to 0))
    return ImageModel(point, matrix.toBitImage(1))
}

private fun BitMatrix.toBitImage(unit: Int) =
    bitImageOf(width * unit, height * unit) { x, y -> get(x / unit, y / unit) }
