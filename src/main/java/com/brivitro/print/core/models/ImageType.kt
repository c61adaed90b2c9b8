/*
 * Maps an integer code to an image type: 2 gives EG, while null and every other code give CG.
 */
package com.brivitro.print.core.models

import androidx.annotation.Keep

@Keep
enum class ImageType(val type: Int) {
    CG(1),
    EG(2);

    companion object {
        fun create(type: Int?): ImageType {
            return when (type) {
                2 -> EG
                else -> CG
            }
        }
    }
}
