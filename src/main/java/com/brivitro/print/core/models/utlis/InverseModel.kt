package com.brivitro.print.core.models.utlis

import androidx.annotation.Keep
import com.brivitro.print.core.models.BaseModel
import com.brivitro.print.core.models.Point
import com.brivitro.print.core.models.TextInverseType

/** A model printed white on black over the box from point to endPoint. */
@Keep
class InverseModel(
    point: Point,
    val endPoint: Point,
    var textInverseType: TextInverseType,
    val model: BaseModel?
) : BaseModel(point)
