/*
 * Turns an ImageModel into CPCL image command bytes. toPrintImageModelList splits the model into
 * pieces, and each piece becomes one command whose header gives byte width, height, x and y; the
 * pieces are joined in order. EG pieces carry their bitmap as uppercase hex text and other types
 * carry raw bytes. Every command ends with CRLF when PrintWholeConfig.isHMA310() holds and with LF
 * otherwise. In colour mode, pieces flagged colorful are also wrapped in layer switches.
 */
package com.brivitro.print.core.models.cpcl

import com.brivitro.print.core.PrintWholeConfig
import com.brivitro.print.core.models.ImageModel
import com.brivitro.print.core.models.ImageType
import com.brivitro.print.core.models.utlis.BitImage
import com.brivitro.print.core.models.utlis.toPrintImageModelList
import java.util.Locale

/**
 * Both the colour flag and imageType are read from this receiver once, so every split piece is
 * encoded with the parent's type rather than its own.
 */
fun ImageModel.toCpclByteArray(): ByteArray {
    val models = this.toPrintImageModelList()
    return if (PrintWholeConfig.isColorfulPrint) {
        colorfulImageModelBytes(imageType, models)
    } else {
        imageModelBytes(imageType, models)
    }
}

/**
 * Uses the same encoding as imageModelBytes and adds the SETLAYER wrapping. An empty piece list
 * yields an empty array instead of failing in reduce.
 */
private fun colorfulImageModelBytes(type: ImageType, models: List<ImageModel>) =
    models.map {
        var lineByte = if (PrintWholeConfig.isHMA310()) {
            if (type == ImageType.EG) {
                (
                    "EG ${it.data.byteWidth} ${it.data.height} ${it.point.x} ${it.point.y} "
                        .toByteArray(Charsets.UTF_8) + it.data.getStringBytesData()
                    .toByteArray(Charsets.UTF_8) + "\r\n".toByteArray(Charsets.UTF_8)
                    )
            } else {
                (
                    "CG ${it.data.byteWidth} ${it.data.height} ${it.point.x} ${it.point.y} "
                        .toByteArray(Charsets.UTF_8) + it.data.bytes + "\r\n".toByteArray(
                        Charsets.UTF_8
                    )
                    )
            }
        } else {
            if (type == ImageType.EG) {
                (
                    "EG ${it.data.byteWidth} ${it.data.height} ${it.point.x} ${it.point.y} "
                        .toByteArray(Charsets.UTF_8) + it.data.getStringBytesData()
                    .toByteArray(Charsets.UTF_8) + "\n".toByteArray(Charsets.UTF_8)
                    )
            } else {
                (
                    "CG ${it.data.byteWidth} ${it.data.height} ${it.point.x} ${it.point.y} "
                        .toByteArray(Charsets.UTF_8) + it.data.bytes + "\n".toByteArray(
                        Charsets.UTF_8
                    )
                    )
            }
        }

        // Colorful images are drawn on layer 0, then the printer is switched back to layer 1
        if (it.isColorful) {
            // Prepending and then appending places the command between SETLAYER 0 and SETLAYER 1.
            // Both of these end with LF only, even on HMA310.
            val color = "SETLAYER 0\n".toByteArray(Charsets.UTF_8)
            lineByte = color + lineByte
            val color2 = "SETLAYER 1\n".toByteArray(Charsets.UTF_8)
            lineByte = lineByte + color2
        }
        lineByte
    }.reduceOrNull { acc, model -> acc + model } ?: byteArrayOf()

private fun imageModelBytes(type: ImageType, models: List<ImageModel>) =
    models.map {
        if (PrintWholeConfig.isHMA310()) {
            if (type == ImageType.EG) {
                "EG ${it.data.byteWidth} ${it.data.height} ${it.point.x} ${it.point.y} "
                    .toByteArray(Charsets.UTF_8) + it.data.getStringBytesData()
                    .toByteArray(Charsets.UTF_8) + "\r\n".toByteArray(Charsets.UTF_8)
            } else {
                "CG ${it.data.byteWidth} ${it.data.height} ${it.point.x} ${it.point.y} "
                    .toByteArray(Charsets.UTF_8) + it.data.bytes + "\r\n".toByteArray(
                    Charsets.UTF_8
                )
            }
        } else {
            if (type == ImageType.EG) {
                "EG ${it.data.byteWidth} ${it.data.height} ${it.point.x} ${it.point.y} "
                    .toByteArray(Charsets.UTF_8) + it.data.getStringBytesData()
                    .toByteArray(Charsets.UTF_8) + "\n".toByteArray(Charsets.UTF_8)
            } else {
                "CG ${it.data.byteWidth} ${it.data.height} ${it.point.x} ${it.point.y} "
                    .toByteArray(Charsets.UTF_8) + it.data.bytes + "\n".toByteArray(
                    Charsets.UTF_8
                )
            }
        }
    }.reduceOrNull { acc, model ->
        return@reduceOrNull acc + model
    } ?: byteArrayOf()

/**
 * Each byte is masked to 0..255 and written as two hex digits, so the text is twice the byte
 * count. For example, byte -1 becomes 255, then "ff", then "FF".
 */
private fun BitImage.getStringBytesData() = bytes.joinToString(separator = "") {
    val result = it.toInt() and 0xFF
    var hex = Integer.toHexString(result)
    // toHexString drops leading zeros, so 10 gives "a", which is padded to "0a" to keep every byte
    // two characters wide.
    if (hex.length == 1) {
        hex = "0$hex"
    }
    return@joinToString hex
}.uppercase(Locale.getDefault())
