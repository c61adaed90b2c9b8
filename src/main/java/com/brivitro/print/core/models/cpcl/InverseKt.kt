/*
 * Maps an InverseModel to an inverse-line command for Type1, and to an empty string for every
 * other inverse type.
 */
package com.brivitro.print.core.models.cpcl

import com.brivitro.print.core.models.Point
import com.brivitro.print.core.models.TextInverseType
import com.brivitro.print.core.models.utlis.InverseModel

fun InverseModel.toCpcl(): String {
    return when (textInverseType) {
        TextInverseType.Type1 -> inverseLine(
            startPoint = Point(point.x, point.y),
            endPoint = Point(endPoint.x, endPoint.y)
        )
        else -> ""
    }
}
