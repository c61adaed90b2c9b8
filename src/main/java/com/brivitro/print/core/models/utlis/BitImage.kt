package com.brivitro.print.core.models.utlis

import android.graphics.Bitmap
import android.graphics.Color
import androidx.annotation.Keep

/**
 * A one-bit image as the printers take it: rows of byteWidth bytes, most significant bit first,
 * 1 = a black dot.
 */
@Keep
class BitImage(val width: Int, val height: Int, val byteWidth: Int, val bytes: ByteArray) {
    fun isBlack(x: Int, y: Int): Boolean =
        (bytes[y * byteWidth + x / 8].toInt() and (0x80 ushr (x % 8))) != 0
}

fun BitImage.toBitmap(): Bitmap {
    val pixels = IntArray(width * height) { i ->
        if (isBlack(i % width, i / width)) Color.BLACK else Color.WHITE
    }
    return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
}

/** Builds a BitImage from a dot test; dots outside width x height stay white. */
fun bitImageOf(width: Int, height: Int, black: (x: Int, y: Int) -> Boolean): BitImage {
    val byteWidth = (width + 7) / 8
    val bytes = ByteArray(byteWidth * height)
    for (y in 0 until height) {
        for (x in 0 until width) {
            if (black(x, y)) {
                val i = y * byteWidth + x / 8
                bytes[i] = (bytes[i].toInt() or (0x80 ushr (x % 8))).toByte()
            }
        }
    }
    return BitImage(width, height, byteWidth, bytes)
}

/** Dots darker than mid-grey (and not transparent) print black. */
fun Bitmap.toBitImage(): BitImage {
    val pixels = IntArray(width * height)
    getPixels(pixels, 0, width, 0, 0, width, height)
    return bitImageOf(width, height) { x, y ->
        val c = pixels[y * width + x]
        Color.alpha(c) > 127 && (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000 < 128
    }
}
