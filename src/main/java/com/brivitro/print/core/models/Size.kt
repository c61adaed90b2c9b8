package com.brivitro.print.core.models

import androidx.annotation.Keep

/** A width and height in dots. */
@Keep
data class Size(val width: Int, val height: Int)
