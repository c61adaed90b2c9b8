/*
 * Builds a CPCL INVERSE-LINE command that repeats startPoint.y as the end y and uses the y
 * difference as height, so y 10 to 30 gives 20.
 */
package com.brivitro.print.core.models.cpcl

import com.brivitro.print.core.PrintWholeConfig
import com.brivitro.print.core.models.Point

fun inverseLine(
    startPoint: Point,
    endPoint: Point
): String {
    return if (PrintWholeConfig.isHMA310()) {
        "INVERSE-LINE ${startPoint.x} ${startPoint.y} ${endPoint.x} ${startPoint.y} ${endPoint.y - startPoint.y}\r\n"
    } else {
        "INVERSE-LINE ${startPoint.x} ${startPoint.y} ${endPoint.x} ${startPoint.y} ${endPoint.y - startPoint.y}\n"
    }
}
