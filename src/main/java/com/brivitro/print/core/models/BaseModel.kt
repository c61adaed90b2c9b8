/*
 * Common base for printable elements, holding the point where each one is placed.
 */
package com.brivitro.print.core.models

import androidx.annotation.Keep

@Keep
open class BaseModel(val point: Point)
