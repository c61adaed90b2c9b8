/*
 * Holds a rectangle as a point and a size, with a second constructor that takes four raw integers.
 */
package com.brivitro.print.core.models

import androidx.annotation.Keep

@Keep
data class Rect(val point: Point, val size: Size) {
    constructor(x: Int, y: Int,  width: Int, height: Int) : this( Point(x, y), Size(width, height))
}
