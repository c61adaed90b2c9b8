/*
 * Describes a one-dimensional barcode placed at a point, with its data, symbology, bar ratio,
 * size, width ratio, alignment and typesetting.
 */
package com.brivitro.print.core.models

import androidx.annotation.Keep

@Keep
class BarcodeModel(
        point: Point,
        val data: String,
        val barcodeType: OneBarcodeType,
        val ratio: BarcodeWidthToNarrowRatio,
        val width: Int,
        val height: Int,
        val widthRatio: Int,
        val alignmentNew: AlignmentNew,
        val typesetting: Typesetting
) : BaseModel(point)
