package com.brivitro.print.core.models

import androidx.annotation.Keep

/** The text heights the printers know, in dots. */
@Keep
enum class TextFontSize(val size: Int) {
    Size16(16),
    Size20(20),
    Size24(24),
    Size32(32),
    Size40(40),
    Size48(48),
    Size56(56),
    Size64(64),
    Size72(72),
    Size84(84),
    Size96(96),
    Size120(120),
    Size144(144),
    Size168(168),
    Size176(176);

    companion object {
        /** The size of that height, else the largest below it (Size16 for anything smaller). */
        fun create(size: Int): TextFontSize =
            values().lastOrNull { it.size <= size } ?: Size16
    }
}
