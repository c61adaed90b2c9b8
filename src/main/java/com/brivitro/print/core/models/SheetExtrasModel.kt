package com.brivitro.print.core.models

import android.graphics.Typeface
import androidx.annotation.Keep
import java.nio.charset.Charset

/** What a printer needs besides the models: charset, fonts, alignment and the page being printed. */
@Keep
class SheetExtrasModel(
    val charset: Charset,
    var fontTypeface: Typeface?,
    var boldFontTypeface: Typeface?,
    val alignMode: Alignment,
    val adjustWidthWhenAlignLeftAndLessBaseWidth: Boolean
) {
    var pageWidth: Int = 0
    var pageHeight: Int = 0
}
