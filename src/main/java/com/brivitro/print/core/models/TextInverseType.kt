package com.brivitro.print.core.models

import androidx.annotation.Keep

/** Type1: inverse text as an INVERSE-LINE band; Type2: printers that take no such band. */
@Keep
enum class TextInverseType(val type: Int) {
    Type1(1),
    Type2(2);

    companion object {
        fun create(type: Int?): TextInverseType = if (type == 2) Type2 else Type1
    }
}
