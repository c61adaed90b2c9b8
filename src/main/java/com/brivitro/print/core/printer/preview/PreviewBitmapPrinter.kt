package com.brivitro.print.core.printer.preview

import android.graphics.Bitmap
import com.brivitro.print.core.IResult
import com.brivitro.print.core.models.BaseModel
import com.brivitro.print.core.models.SheetExtrasModel
import com.brivitro.print.core.models.image.toBitmap
import com.brivitro.print.core.printer.IPrinter

/**
 * Draws each sheet it is given to a bitmap (its result) when enabled; showRect outlines the
 * images and the texts drawn as images.
 */
class PreviewBitmapPrinter : IPrinter, IResult<Bitmap> {
    override var data: Bitmap? = null
    var showRect = false
    private var enabled = true
    private var pageWidth = 0
    private var pageHeight = 0
    private val models = mutableListOf<BaseModel>()

    fun enabled(enabled: Boolean) {
        this.enabled = enabled
    }

    override fun start(pageWidth: Int, pageHeight: Int, sheetExtrasModel: SheetExtrasModel, other: Any?) {
        this.pageWidth = pageWidth
        this.pageHeight = pageHeight
        models.clear()
    }

    override fun writeData(
        pageWidth: Int,
        pageHeight: Int,
        printDataArr: List<BaseModel>,
        sheetExtrasModel: SheetExtrasModel,
        other: Any?
    ) {
        models.addAll(printDataArr)
    }

    override fun print(sheetExtrasModel: SheetExtrasModel, other: Any?) {
        data = if (enabled && pageWidth > 0 && pageHeight > 0) {
            models.toBitmap(pageWidth, pageHeight, sheetExtrasModel, showRect)
        } else {
            null
        }
        models.clear()
    }
}
