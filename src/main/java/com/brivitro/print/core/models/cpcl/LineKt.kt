/*
 * Formats a LineModel as a CPCL LINE command with its start, end and width, ending in CRLF on
 * HMA310 and LF otherwise.
 */
package com.brivitro.print.core.models.cpcl

import com.brivitro.print.core.PrintWholeConfig
import com.brivitro.print.core.models.LineModel

fun LineModel.toCpcl(): String {
    return if (PrintWholeConfig.isHMA310()) {
        "LINE ${point.x} ${point.y} ${endPoint.x} ${endPoint.y} $lineWidth\r\n"
    } else {
        "LINE ${point.x} ${point.y} ${endPoint.x} ${endPoint.y} $lineWidth\n"
    }
}
