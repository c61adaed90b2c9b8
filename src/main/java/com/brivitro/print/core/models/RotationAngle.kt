/*
 * Maps an integer code to a rotation in quarter turns: 1, 2 and 3 give 90, 180 and 270 degrees.
 */
package com.brivitro.print.core.models

import androidx.annotation.Keep

@Keep
enum class RotationAngle {
    RotationAngle0,
    RotationAngle90,
    RotationAngle180,
    RotationAngle270,
    ;

    companion object {
        fun create(type: Int?): RotationAngle {
            return when (type) {
                1 -> RotationAngle90
                2 -> RotationAngle180
                3 -> RotationAngle270
                else -> {
                    RotationAngle0
                }
            }
        }
    }
}
