package com.brivitro.print.core.printer.cpcl

import com.brivitro.print.core.IResult
import com.brivitro.print.core.PrintWholeConfig
import com.brivitro.print.core.interceptor.Interceptor
import com.brivitro.print.core.interceptor.chain.Chain
import com.brivitro.print.core.models.Alignment
import com.brivitro.print.core.models.BarcodeModel
import com.brivitro.print.core.models.BaseModel
import com.brivitro.print.core.models.BoxModel
import com.brivitro.print.core.models.ImageModel
import com.brivitro.print.core.models.LineModel
import com.brivitro.print.core.models.OneBarcodeType
import com.brivitro.print.core.models.QRCodeErrorCorrectionLevel
import com.brivitro.print.core.models.QRCodeModel
import com.brivitro.print.core.models.RotationAngle
import com.brivitro.print.core.models.SheetExtrasModel
import com.brivitro.print.core.models.TextModel
import com.brivitro.print.core.models.Typesetting
import com.brivitro.print.core.models.cpcl.inverseLine
import com.brivitro.print.core.models.cpcl.toCpcl
import com.brivitro.print.core.models.cpcl.toCpclByteArray
import com.brivitro.print.core.models.utlis.InverseModel
import com.brivitro.print.core.printer.IPrinter
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Turns sheets into CPCL: start() opens the page, writeData() passes each model through the
 * interceptors and encodes what they leave, print() closes the page. Every piece goes to write().
 * Child printers get the same calls with the intercepted models; getResult() gathers what those
 * that keep a result (IResult) made of the sheet.
 */
abstract class BaseCpclPrinter : IPrinter {

    private val interceptors = CopyOnWriteArraySet<Interceptor>()

    /** Runs before the added interceptors. */
    var interceptor: Interceptor? = null

    private val printers = CopyOnWriteArraySet<IPrinter>()
    private val printersBySameData = CopyOnWriteArraySet<IPrinter>()

    abstract fun write(t: ByteArray, sheetExtrasModel: SheetExtrasModel, other: Any?)

    fun addInterceptor(interceptor: Interceptor) {
        interceptors.add(interceptor)
    }

    fun addInterceptor(interceptors: Set<Interceptor>) {
        this.interceptors.addAll(interceptors)
    }

    fun removeInterceptor(interceptor: Interceptor) {
        interceptors.remove(interceptor)
    }

    fun removeInterceptor(interceptors: Set<Interceptor>) {
        this.interceptors.removeAll(interceptors)
    }

    /**
     * dataNewInstance: the child gets its own copy of the intercepted model list; otherwise the
     * list the printer itself encoded.
     */
    @JvmOverloads
    fun addPrinter(printer: IPrinter, dataNewInstance: Boolean = true) {
        (if (dataNewInstance) printers else printersBySameData).add(printer)
    }

    @JvmOverloads
    fun addPrinter(printers: Set<IPrinter>, dataNewInstance: Boolean = true) {
        (if (dataNewInstance) this.printers else printersBySameData).addAll(printers)
    }

    fun removePrinter(printer: IPrinter) {
        printers.remove(printer)
        printersBySameData.remove(printer)
    }

    /** Each child printer and its result of the last sheet (null for those keeping none). */
    fun getResult(): Map<IPrinter, Any?> =
        (printers + printersBySameData).associateWith { (it as? IResult<*>)?.data }

    protected val lineEnd: String
        get() = if (PrintWholeConfig.isHMA310()) "\r\n" else "\n"

    private fun writeText(text: String, extras: SheetExtrasModel, other: Any?) {
        write(text.toByteArray(extras.charset), extras, other)
    }

    override fun start(pageWidth: Int, pageHeight: Int, sheetExtrasModel: SheetExtrasModel, other: Any?) {
        val le = lineEnd
        val align = when (sheetExtrasModel.alignMode) {
            Alignment.Center -> "CENTER$le"
            Alignment.Right -> "RIGHT$le"
            else -> ""
        }
        writeText("! 0 200 200 $pageHeight 1${le}PAGE-WIDTH $pageWidth$le$align", sheetExtrasModel, other)
        (printers + printersBySameData).forEach { it.start(pageWidth, pageHeight, sheetExtrasModel, other) }
    }

    override fun writeData(
        pageWidth: Int,
        pageHeight: Int,
        printDataArr: List<BaseModel>,
        sheetExtrasModel: SheetExtrasModel,
        other: Any?
    ) {
        val models = printDataArr.mapNotNull { intercept(pageWidth, pageHeight, sheetExtrasModel, it) }
        models.forEach { writeModel(it, sheetExtrasModel, other) }
        printers.forEach { it.writeData(pageWidth, pageHeight, models.toList(), sheetExtrasModel, other) }
        printersBySameData.forEach { it.writeData(pageWidth, pageHeight, models, sheetExtrasModel, other) }
    }

    override fun print(sheetExtrasModel: SheetExtrasModel, other: Any?) {
        writeText("FORM${lineEnd}PRINT$lineEnd", sheetExtrasModel, other)
        (printers + printersBySameData).forEach { it.print(sheetExtrasModel, other) }
    }

    private fun intercept(width: Int, height: Int, extras: SheetExtrasModel, model: BaseModel): BaseModel? {
        var result: BaseModel? = model
        (listOfNotNull(interceptor) + interceptors).forEach {
            result = it.proceed(Chain(width, height, extras, result)) ?: return null
        }
        return result
    }

    private fun writeModel(model: BaseModel, extras: SheetExtrasModel, other: Any?) {
        val le = lineEnd
        when (model) {
            is TextModel -> writeText(textCommand(model, le), extras, other)
            is LineModel -> writeText(model.toCpcl(), extras, other)
            is BoxModel -> writeText(
                if (model.isInverse) inverseLine(model.point, model.endPoint)
                else "BOX ${model.point.x} ${model.point.y} ${model.endPoint.x} ${model.endPoint.y} ${model.lineWidth}$le",
                extras, other
            )
            is BarcodeModel -> writeText(
                "${if (model.typesetting == Typesetting.Vertical) "VBARCODE" else "BARCODE"} " +
                        "${barcodeName(model.barcodeType)} ${model.widthRatio} ${model.ratio.type} ${model.height} " +
                        "${model.point.x} ${model.point.y} ${model.data}$le",
                extras, other
            )
            is QRCodeModel -> writeText(
                "${if (model.typesetting == Typesetting.Vertical) "VBARCODE" else "BARCODE"} QR " +
                        "${model.point.x} ${model.point.y} M ${model.type} U ${model.heightWidthModuleCount}$le" +
                        "${qrLevel(model.correctionLevel)}A,${model.data}${le}ENDQR$le",
                extras, other
            )
            is ImageModel -> write(model.toCpclByteArray(), extras, other)
            is InverseModel -> {
                model.model?.let { writeModel(it, extras, other) }
                writeText(model.toCpcl(), extras, other)
            }
        }
    }

    /**
     * TEXT font 0 x y, one command a line. Heights that are multiples of 24 use font 24, of 16
     * font 55, magnified by SETMAG; other heights use font 24 at the nearest magnification.
     */
    private fun textCommand(model: TextModel, le: String): String {
        val size = model.font.size
        val (font, mag) = when {
            size % 24 == 0 -> 24 to size / 24
            size % 16 == 0 -> 55 to size / 16
            else -> 24 to maxOf(1, (size + 12) / 24)
        }
        val name = when (model.rotationAngle) {
            RotationAngle.RotationAngle90 -> "TEXT90"
            RotationAngle.RotationAngle180 -> "TEXT180"
            RotationAngle.RotationAngle270 -> "TEXT270"
            else -> "TEXT"
        }
        val sb = StringBuilder()
        if (model.bold) sb.append("SETBOLD 1$le")
        if (mag > 1) sb.append("SETMAG $mag $mag$le")
        model.text.split("\n").forEachIndexed { i, line ->
            sb.append("$name $font 0 ${model.point.x} ${model.point.y + i * (size + model.lineHeight)} $line$le")
        }
        if (mag > 1) sb.append("SETMAG 0 0$le")
        if (model.bold) sb.append("SETBOLD 0$le")
        return sb.toString()
    }

    private fun barcodeName(type: OneBarcodeType) = when (type) {
        OneBarcodeType.Code128 -> "128"
        OneBarcodeType.Code39 -> "39"
        OneBarcodeType.Code93 -> "93"
        OneBarcodeType.UPCA -> "UPCA"
        OneBarcodeType.UPCE -> "UPCE"
        OneBarcodeType.EAN13 -> "EAN13"
        OneBarcodeType.EAN8 -> "EAN8"
        OneBarcodeType.CODABAR -> "CODABAR"
        OneBarcodeType.I2OF5 -> "I2OF5"
    }

    private fun qrLevel(level: QRCodeErrorCorrectionLevel) = when (level) {
        QRCodeErrorCorrectionLevel.Low -> "L"
        QRCodeErrorCorrectionLevel.Middle -> "M"
        QRCodeErrorCorrectionLevel.HighReliability -> "Q"
        QRCodeErrorCorrectionLevel.High -> "H"
    }
}
