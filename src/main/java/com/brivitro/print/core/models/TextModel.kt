package com.brivitro.print.core.models

import androidx.annotation.Keep

/**
 * Text at a point: lines split at '\n', each font.size + lineHeight below the one before.
 */
@Keep
class TextModel(
    point: Point,
    val text: String,
    var font: TextFontSize,
    var lineHeight: Int = 0,
    var maxFont: TextFontSize = font,
    val bold: Boolean = false,
    val rotationAngle: RotationAngle = RotationAngle.RotationAngle0
) : BaseModel(point)
