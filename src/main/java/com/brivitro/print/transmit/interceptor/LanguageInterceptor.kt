/*
 * Decides whether text blocks are sent as text or rendered as images. proceed treats a bare
 * TextModel and a TextModel wrapped in an InverseModel the same way: it asks an optional
 * caller-set predicate first and falls back to a charset check. Every other model is returned as
 * it came. setTextToImage installs or clears that predicate, and the next proceed call uses
 * whatever is set.
 */
package com.brivitro.print.transmit.interceptor

import com.brivitro.print.core.interceptor.Interceptor
import com.brivitro.print.core.interceptor.chain.Chain
import com.brivitro.print.core.models.BaseModel
import com.brivitro.print.core.models.SheetExtrasModel
import com.brivitro.print.core.models.TextModel
import com.brivitro.print.core.models.cpcl.isPrintableText
import com.brivitro.print.core.models.image.toImage
import com.brivitro.print.core.models.utlis.InverseModel
import com.brivitro.print.core.printer.device.DeviceInfo
import com.brivitro.print.transmit.bean.TextToImageBean

class LanguageInterceptor(
    private val deviceInfo: DeviceInfo
) : Interceptor {

    /**
     * An optional override set through setTextToImage. A null result, like a null callback, leaves
     * the decision to the charset check.
     */
    private var textToImage: ((input: TextToImageBean) -> Boolean?)? = null

    override fun proceed(chain: Chain): BaseModel? {

        val originWidth: Int = chain.pageWidth
        val originHeight: Int = chain.pageHeight
        val sheetExtrasModel: SheetExtrasModel = chain.sheetExtrasModel

        var baseModel: BaseModel? = chain.baseModel

        if (baseModel is TextModel) {

            // The callback receives the page size, text, font, charset name and device info.
            // Without an answer, the text is converted only when the sheet charset cannot print
            // it: a true from isPrintableText gives false here, and the text stays text.
            val toImage: Boolean =
                textToImage?.invoke(
                    TextToImageBean(
                        chain.pageWidth,
                        chain.pageHeight,
                        baseModel.text,
                        baseModel.font,
                        sheetExtrasModel.charset.name(),
                        deviceInfo
                    )
                )
                    ?: isPrintableText(baseModel.text, sheetExtrasModel.charset).not()

            // The conversion uses the page size read at the start of proceed.
            baseModel = if (toImage) {
                baseModel.toImage(
                    pageWidth = originWidth,
                    pageHeight = originHeight,
                    sheetExtrasModel = sheetExtrasModel
                )
            } else {
                baseModel
            }

        } else if (baseModel is InverseModel) {

            val model: BaseModel? = baseModel.model
            // Only an inverse block that wraps text is checked; other wrapped models pass through
            // unchanged.
            if (model is TextModel) {

                val toImage: Boolean =
                    textToImage?.invoke(
                        TextToImageBean(
                            chain.pageWidth,
                            chain.pageHeight,
                            model.text,
                            model.font,
                            sheetExtrasModel.charset.name(),
                            deviceInfo
                        )
                    )
                        ?: isPrintableText(model.text, sheetExtrasModel.charset).not()

                // An inverted text block that needs an image keeps its box, with the text drawn as
                // an image.
                baseModel = if (toImage) {
                    InverseModel(
                        baseModel.point,
                        baseModel.endPoint,
                        baseModel.textInverseType,
                        model.toImage(pageWidth = originWidth, pageHeight = originHeight, sheetExtrasModel = sheetExtrasModel)
                    )
                } else {
                    baseModel
                }

            }

        }
        return baseModel
    }

    /**
     * Passing null removes the callback, so the charset check alone decides.
     */
    fun setTextToImage(block: ((input: TextToImageBean) -> Boolean?)?) {
        textToImage = block
    }
}
