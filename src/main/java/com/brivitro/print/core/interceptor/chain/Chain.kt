package com.brivitro.print.core.interceptor.chain

import com.brivitro.print.core.models.BaseModel
import com.brivitro.print.core.models.SheetExtrasModel

/**
 * What an interceptor sees: the page, the sheet's extras and the model as the interceptors before
 * it left it.
 */
class Chain(
    val pageWidth: Int,
    val pageHeight: Int,
    val sheetExtrasModel: SheetExtrasModel,
    val baseModel: BaseModel?
)
