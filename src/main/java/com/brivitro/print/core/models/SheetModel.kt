package com.brivitro.print.core.models

import android.graphics.Typeface
import androidx.annotation.Keep

/** One label: its page size in dots, its models, and the fonts its template asks for. */
@Keep
class SheetModel(
    val pageWidth: Int,
    val pageHeight: Int,
    val printDataArr: List<BaseModel>,
    var fontTypeface: Typeface? = null,
    var boldFontTypeface: Typeface? = null
)
