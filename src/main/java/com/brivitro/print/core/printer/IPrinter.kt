package com.brivitro.print.core.printer

import com.brivitro.print.core.models.BaseModel
import com.brivitro.print.core.models.SheetExtrasModel

/**
 * A printer of sheets: a page is started, its models written, then printed.
 */
interface IPrinter {
    fun start(pageWidth: Int, pageHeight: Int, sheetExtrasModel: SheetExtrasModel, other: Any?)

    fun writeData(
        pageWidth: Int,
        pageHeight: Int,
        printDataArr: List<BaseModel>,
        sheetExtrasModel: SheetExtrasModel,
        other: Any?
    )

    fun print(sheetExtrasModel: SheetExtrasModel, other: Any?)
}
