@file:JvmName("TextKt")
package com.brivitro.print.core.models.cpcl

import java.nio.charset.Charset

/** Whether the printer's charset can carry the text as text. */
fun isPrintableText(text: String, charset: Charset): Boolean = charset.newEncoder().canEncode(text)
