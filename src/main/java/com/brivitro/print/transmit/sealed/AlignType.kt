package com.brivitro.print.transmit.sealed

/** Where the printer aligns the page's text. */
enum class AlignType { LEFT, CENTER, RIGHT }
