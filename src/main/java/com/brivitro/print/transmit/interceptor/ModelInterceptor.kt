package com.brivitro.print.transmit.interceptor

import com.brivitro.print.core.interceptor.Interceptor
import com.brivitro.print.core.interceptor.chain.Chain
import com.brivitro.print.core.models.BarcodeModel
import com.brivitro.print.core.models.BaseModel
import com.brivitro.print.core.models.BoxModel
import com.brivitro.print.core.models.ImageModel
import com.brivitro.print.core.models.LineModel
import com.brivitro.print.core.models.Point
import com.brivitro.print.core.models.QRCodeModel
import com.brivitro.print.core.models.TextModel
import com.brivitro.print.core.models.utlis.InverseModel
import com.brivitro.print.core.printer.device.PrinterManufacturer
import com.brivitro.print.core.printer.device.PrinterModel
import com.brivitro.print.core.printer.device.parseImageSlice
import com.brivitro.print.core.printer.device.parseImageSplit
import com.brivitro.print.core.printer.device.parseImageType
import com.brivitro.print.core.printer.device.parseInverseType
import com.brivitro.print.core.printer.device.parseOffsetY
import com.brivitro.print.core.printer.device.parseTopY

/**
 * Fits a model to the printer: moves it down by the maker's offset (parseOffsetY + parseTopY for
 * the page height), gives images the model's command type (EG/CG) and bands of SLICE_LINE rows
 * where both maker and model slice images, and inverse text the model's inverse type. Models are
 * copied, never changed.
 */
class ModelInterceptor(
    private val manufacturer: PrinterManufacturer,
    private val printerModel: PrinterModel
) : Interceptor {

    override fun proceed(chain: Chain): BaseModel? {
        val model = chain.baseModel ?: return null
        val dy = manufacturer.parseOffsetY(chain.pageHeight, printerModel) + manufacturer.parseTopY(printerModel)
        return model.fit(dy)
    }

    private fun Point.down(dy: Int) = Point(x, y + dy)

    private fun BaseModel.fit(dy: Int): BaseModel = when (this) {
        is TextModel -> TextModel(point.down(dy), text, font, lineHeight, maxFont, bold, rotationAngle)
        is LineModel -> LineModel(point.down(dy), endPoint.down(dy), lineWidth)
        is BoxModel -> BoxModel(point.down(dy), endPoint.down(dy), lineWidth, isInverse)
        is BarcodeModel -> BarcodeModel(
            point.down(dy), data, barcodeType, ratio, width, height, widthRatio, alignmentNew, typesetting
        )
        is QRCodeModel -> QRCodeModel(point.down(dy), data, correctionLevel, typesetting, heightWidthModuleCount, type)
        is ImageModel -> ImageModel(
            point.down(dy), data, printerModel.parseImageType(),
            if (manufacturer.parseImageSlice() && printerModel.parseImageSplit()) SLICE_LINE else 0,
            sliceWhiteSize, isColorful
        )
        is InverseModel -> InverseModel(point.down(dy), endPoint.down(dy), printerModel.parseInverseType(), model?.fit(dy))
        else -> this
    }

    companion object {
        /** Rows of an image band sent as one command. */
        const val SLICE_LINE = 64
    }
}
