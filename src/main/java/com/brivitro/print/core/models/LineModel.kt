/*
 * Describes a straight line from a start point to an end point with a line width.
 */
package com.brivitro.print.core.models

import androidx.annotation.Keep

@Keep
class LineModel(point: Point, val endPoint: Point, val lineWidth: Int) : BaseModel(point)
