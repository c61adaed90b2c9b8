/*
 * Maps an integer code to a horizontal alignment: 1, 2 and 3 give Left, Center and Right, while
 * null or any other code gives None.
 */
package com.brivitro.print.core.models

import androidx.annotation.Keep

@Keep
enum class Alignment {
    None,
    Left,
    Center,
    Right;

    companion object {
        fun create(type: Int?): Alignment {
            return when (type) {
                1 -> Left
                2 -> Center
                3 -> Right
                else -> None
            }
        }
    }
}
