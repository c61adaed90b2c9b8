package com.brivitro.print.core.models

import androidx.annotation.Keep

/** How a printer family numbers its text fonts (see PrinterModel.parseFontType). */
@Keep
enum class TextFontParseType(val type: Int) {
    Type1(1),
    Type2(2),
    Type3(3),
    Type4(4),
    Type5(5),
    Type6(6),
    Type7(7);

    companion object {
        fun create(type: Int?): TextFontParseType = values().firstOrNull { it.type == type } ?: Type1
    }
}
