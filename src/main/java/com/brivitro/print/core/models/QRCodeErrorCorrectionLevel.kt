/*
 * Maps an integer code to a QR code error-correction level.
 */
package com.brivitro.print.core.models

import androidx.annotation.Keep

@Keep
enum class QRCodeErrorCorrectionLevel {
    Low,
    Middle,
    HighReliability,
    High;

    companion object {
        fun create(type: Int): QRCodeErrorCorrectionLevel {
            // Code 1 has no branch of its own, so it and any unknown code, such as 4 or -1, fall
            // to Middle.
            return when (type) {
                0 -> Low
                2 -> HighReliability
                3 -> High
                else -> Middle
            }
        }
    }
}
