/*
 * Rewrites text blocks whose font size the given printer model cannot print, before they move on.
 * proceed hands the chain's current model to adjustFontSize, which leaves non-text models and
 * unlisted printer models untouched and, for each listed printer, picks which sizes to replace.
 * adjustLineHeight then either renders the text block as an image or swaps the size in place while
 * keeping the line pitch. Which of the two happens depends on the flag
 * toImageWhenNotTextFontSizeSupported, which is read on every call.
 */
package com.brivitro.print.transmit.interceptor

import com.brivitro.print.core.interceptor.Interceptor
import com.brivitro.print.core.interceptor.chain.Chain
import com.brivitro.print.core.models.BaseModel
import com.brivitro.print.core.models.TextFontSize
import com.brivitro.print.core.models.TextModel
import com.brivitro.print.core.models.image.toImage
import com.brivitro.print.core.printer.device.PrinterModel

class AdjustTextSizeInterceptor(
    private val printerModel: PrinterModel
) : Interceptor {

    /** 当不支持文字大小时是否转换为图片 */
    internal var toImageWhenNotTextFontSizeSupported: Boolean = true

    /**
     * Returns either the receiver, when no case matches, or the result of adjustLineHeight. Every
     * test reads this.font, which changes only when the flag is off. A block that became an image
     * keeps its old font on the receiver. In both outcomes the cases within a branch never
     * overlap, so at most one replacement happens per call.
     */
    private fun BaseModel.adjustFontSize(chain: Chain): BaseModel {

        var model: BaseModel = this

        if (this is TextModel) {

            // QROf380A only caps: any size above 96 becomes 96, and smaller sizes pass through.
            if (printerModel == PrinterModel.QROf380A) {
                if (this.font.size > TextFontSize.Size96.size) {
                    model = adjustLineHeight(chain = chain) {
                        this.font = TextFontSize.Size96
                    }
                }
            } else if (printerModel == PrinterModel.AYOfP30) {

                // AYOfP30 maps 20 to 16, 40 to 32, 56 to 48, 84 to 72 and 176 to 168; any other
                // size, including those above 176, is kept. This if-else assignment also sets
                // model to the receiver first.
                model = if (this.font.size == TextFontSize.Size20.size) {
                    adjustLineHeight(chain = chain) {
                        this.font = TextFontSize.Size16
                    }
                } else {
                    this
                }

                if (this.font.size == TextFontSize.Size40.size) {
                    model = adjustLineHeight(chain = chain) {
                        this.font = TextFontSize.Size32
                    }
                }

                if (this.font.size == TextFontSize.Size56.size) {
                    model = adjustLineHeight(chain = chain) {
                        this.font = TextFontSize.Size48
                    }
                }

                if (this.font.size == TextFontSize.Size84.size) {
                    model = adjustLineHeight(chain = chain) {
                        this.font = TextFontSize.Size72
                    }
                }

                if (this.font.size == TextFontSize.Size176.size) {
                    model = adjustLineHeight(chain = chain) {
                        this.font = TextFontSize.Size168
                    }
                }

            } else if (printerModel == PrinterModel.JQOf352) {

                // JQOf352 maps 20 to 16 and 40 to 32, and clamps anything above 168 to 168.
                model = if (this.font.size == TextFontSize.Size20.size) {
                    adjustLineHeight(chain = chain) {
                        this.font = TextFontSize.Size16
                    }
                } else {
                    this
                }

                if (this.font.size == TextFontSize.Size40.size) {
                    model = adjustLineHeight(chain = chain) {
                        this.font = TextFontSize.Size32
                    }
                }

                if (this.font.size > TextFontSize.Size168.size) {
                    model = adjustLineHeight(chain = chain) {
                        this.font = TextFontSize.Size168
                    }
                }

            } else if (printerModel == PrinterModel.SPRTOfL31 || printerModel == PrinterModel.SPRTOfL36) {

                // The two SPRT models drop 20 to 16 but round 40, 56 and 84 up to 48, 64 and 96.
                // Anything above 96 is capped at 96.
                model = if (this.font.size == TextFontSize.Size20.size) {
                    adjustLineHeight(chain = chain) {
                        this.font = TextFontSize.Size16
                    }
                } else {
                    this
                }

                if (this.font.size == TextFontSize.Size40.size) {
                    model = adjustLineHeight(chain = chain) {
                        this.font = TextFontSize.Size48
                    }
                }

                if (this.font.size == TextFontSize.Size56.size) {
                    model = adjustLineHeight(chain = chain) {
                        this.font = TextFontSize.Size64
                    }
                }

                if (this.font.size == TextFontSize.Size84.size) {
                    model = adjustLineHeight(chain = chain) {
                        this.font = TextFontSize.Size96
                    }
                }

                // This runs after the 84-to-96 step; since 96 is not above 96, a size rewritten
                // there is not handled twice.
                if (this.font.size > TextFontSize.Size96.size) {
                    model =
                        adjustLineHeight(chain) {
                            this.font = TextFontSize.Size96
                        }
                }

            }

        }

        return model
    }

    /**
     * Applies one size replacement; block holds the new font assignment. With the flag on, the
     * result is a new image model. With the flag off, the same TextModel is changed in place and
     * returned.
     */
    private fun TextModel.adjustLineHeight(chain: Chain, block: () -> Unit): BaseModel {

        val model: BaseModel
        if (toImageWhenNotTextFontSizeSupported) {
            // The image is sized from the chain's page dimensions and sheet extras. block never
            // runs here, so the receiver's font and lineHeight stay as they were.
            model = this.toImage(
                pageWidth = chain.pageWidth,
                pageHeight = chain.pageHeight,
                sheetExtrasModel = chain.sheetExtrasModel
            )
        } else {
            // This is captured before block runs so the pitch uses the old size. Font 40 with
            // lineHeight 8 gives 48; after block sets 32, lineHeight becomes 16, so each line
            // stays 48 tall.
            val originalLineHeight = this.font.size + this.lineHeight
            block()
            // maxFont follows the new font size.
            this.maxFont = TextFontSize.create(this.font.size)
            this.lineHeight = originalLineHeight - this.font.size
            model = this
        }
        return model
    }

    override fun proceed(chain: Chain): BaseModel? {
        // A null chain model yields null; any other model goes through adjustFontSize.
        return chain.baseModel?.adjustFontSize(chain)
    }
}
