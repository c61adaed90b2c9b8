package com.brivitro.print.console.exception

/** The console server refused the ISV code (or could not be asked). */
class IsvException(val code: Int, val msg: String) : Exception(msg)

/** A template could not be had for the ISV. */
class TemplateException(val code: Int, val msg: String) : Exception(msg)

/** A template's script step failed on the data it was given. */
class JsParseException(val code: Int, val msg: String) : Exception(msg)

/** Any other failure of the console. */
class OriginalException(val code: Int, val msg: String) : Exception(msg)
