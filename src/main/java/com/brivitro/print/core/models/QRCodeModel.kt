/*
 * Describes a QR code element with its data, correction level and typesetting; the module count
 * defaults to 6 and type defaults to 2.
 */
package com.brivitro.print.core.models

import androidx.annotation.Keep

@Keep
class QRCodeModel(
        point: Point,
        val data: String,
        val correctionLevel: QRCodeErrorCorrectionLevel,
        val typesetting: Typesetting,
        val heightWidthModuleCount: Int = 6,
        val type: Int = 2
) : BaseModel(point)
