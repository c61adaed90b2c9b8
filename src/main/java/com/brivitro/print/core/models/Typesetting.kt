package com.brivitro.print.core.models

import androidx.annotation.Keep

/** Whether a code is laid out across the page or turned to run down it. */
@Keep
enum class Typesetting {
    Horizontal,
    Vertical;

    companion object {
        /** 1 gives Vertical; null and every other code give Horizontal. */
        fun create(type: Int?): Typesetting = if (type == 1) Vertical else Horizontal
    }
}
