@file:JvmName("ImageModelExt")
package com.brivitro.print.core.models.utlis

import com.brivitro.print.core.models.ImageModel
import com.brivitro.print.core.models.Point

/**
 * The image as the commands that send it: one piece when sliceLine is 0, else bands of sliceLine
 * rows, each at its own y. Bands with no black dot are left out when sliceWhiteSize > 0.
 */
fun ImageModel.toPrintImageModelList(): List<ImageModel> {
    if (sliceLine <= 0 || sliceLine >= data.height) {
        return listOf(this)
    }
    val list = mutableListOf<ImageModel>()
    var top = 0
    while (top < data.height) {
        val rows = minOf(sliceLine, data.height - top)
        val bytes = data.bytes.copyOfRange(top * data.byteWidth, (top + rows) * data.byteWidth)
        if (sliceWhiteSize <= 0 || bytes.any { it.toInt() != 0 }) {
            list.add(
                ImageModel(
                    Point(point.x, point.y + top),
                    BitImage(data.width, rows, data.byteWidth, bytes),
                    imageType, 0, 0, isColorful
                )
            )
        }
        top += rows
    }
    return list
}
