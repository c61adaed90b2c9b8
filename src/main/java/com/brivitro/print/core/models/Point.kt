package com.brivitro.print.core.models

import androidx.annotation.Keep

/** A position on the page, in dots from its top-left corner. */
@Keep
data class Point(val x: Int, val y: Int)
