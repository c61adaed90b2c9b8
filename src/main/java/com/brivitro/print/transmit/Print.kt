/*
 * Gives each printer id one shared print job object that collects data, parses it into sheets, and
 * hands them to a Bluetooth CPCL printer for preview or printing. Most setters write into a per-id
 * PrintConfig and return the same object so calls can be chained, and the printer built lazily
 * from that config reads these settings. Parser-based addData calls run the parser on an IO
 * coroutine scope and pass the resulting sheet lists to printer.parse. A parse callback registered
 * at construction starts preview or printing once parsing completes, but only after preview() or
 * print() has set its status. Instances are created and removed only through the companion's
 * synchronized with() and destroy().
 */
package com.brivitro.print.transmit

import android.graphics.Typeface
import android.widget.Toast
import com.brivitro.print.core.CloseableCoroutineScope
import com.brivitro.print.core.IoScope
import com.brivitro.print.core.Scope
import com.brivitro.print.core.ext.application
import com.brivitro.print.core.interceptor.Interceptor
import com.brivitro.print.core.interceptor.chain.Chain
import com.brivitro.print.core.models.BaseModel
import com.brivitro.print.core.printer.IPrinter
import com.brivitro.print.core.printer.device.DeviceInfo
import com.brivitro.print.transmit.bean.ParseInfo
import com.brivitro.print.transmit.bean.PreviewResult
import com.brivitro.print.transmit.bean.PrinterResult
import com.brivitro.print.transmit.bean.Sheet
import com.brivitro.print.transmit.bean.SheetInfo
import com.brivitro.print.transmit.bean.SheetList
import com.brivitro.print.transmit.bean.TextToImageBean
import com.brivitro.print.transmit.bean.config.PrintConfig
import com.brivitro.print.transmit.bean.config.PrintsConfig
import com.brivitro.print.transmit.bean.filter
import com.brivitro.print.transmit.callback.ParseCallback
import com.brivitro.print.transmit.callback.PreviewCallback
import com.brivitro.print.transmit.callback.PrintCallback
import com.brivitro.print.transmit.callback.PrinterCallback
import com.brivitro.print.transmit.exception.PrintException
import com.brivitro.print.transmit.ext.randomUniqueId
import com.brivitro.print.transmit.parser.IPrintDataParser
import com.brivitro.print.transmit.printer.BluetoothCpclPrinter
import com.brivitro.print.transmit.sealed.AlignType
import com.brivitro.print.transmit.sealed.DataMismatchStrategy
import com.brivitro.print.transmit.sealed.FailStrategy
import com.brivitro.print.transmit.sealed.PrintStrategy
import com.brivitro.print.transmit.sealed.PrintType
import unnamed.BluetoothScanner
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import java.io.File
import java.nio.charset.Charset
import java.util.concurrent.ConcurrentHashMap

/**
 * The constructor is private, so instances come only from with(), which keeps exactly one Print
 * per printerId in the companion map.
 */
class Print private constructor(val printerId: String) : Scope {
    /**
     * Lazy, so the config for this printerId is built on first use; the printer below and every
     * setter share this one object.
     */
    private val printConfig by lazy {
        PrintConfig(printerId)
    }

    /**
     * Built from the same printConfig, so setters called after the printer exists still change
     * what it reads.
     */
    internal val printer by lazy { BluetoothCpclPrinter(printConfig) }

    // 根据打印策略，在解析完成后触发预览或打印
    private val previewParseCallback = object : ParseCallback {
        // Preview flag saved by preview(save) and passed to printer.preview when a parse event
        // fires.
        private var save = false
        // Starts as Other, so parse events neither preview nor print until preview() or print()
        // changes it.
        private var status: Status = Status.Other
        override fun onParseStart(parseInfo: ParseInfo) {}

        // Under OneDataComplete the printer is started after each parsed item, rather than once
        // per batch.
        override fun onParseComplete(parseInfo: ParseInfo) {
            val message = "--onParseComplete--${
                printConfig.printStrategy == PrintStrategy.OneDataComplete
            }--" + Thread.currentThread()
            if (printConfig.printStrategy == PrintStrategy.OneDataComplete) {
                printOrPreview()
            }
        }

        // Under AllDataComplete the start waits for the end of the whole parse run.
        override fun onParseEnd(printerId: String) {
            val message = "--onParseEnd--${
                printConfig.printStrategy == PrintStrategy.AllDataComplete
            }"
            if (printConfig.printStrategy == PrintStrategy.AllDataComplete) {
                printOrPreview()
            }
        }

        override fun onParseFail(parseInfo: ParseInfo, exception: Exception) {}
        override fun onParseSuccess(parseInfo: ParseInfo) {}

        override fun onParseBegin(printerId: String) {
        }

        // Other does nothing, which is how cancel(), clear() and pause() keep later parse events
        // from restarting the printer.
        private fun printOrPreview() {
            when (status) {
                is Status.Preview -> printer.preview(save)
                is Status.Printing -> printer.prePrint()
                else -> {
                }
            }
        }

        fun setSave(save: Boolean) {
            this.save = save
        }

        fun setStatus(status: Status) {
            this.status = status
        }
    }

    /**
     * IO-backed scope on which parser work in the addData(data, parser) overloads runs, off the
     * main thread.
     */
    override val scope: CloseableCoroutineScope = IoScope()

    // A parser's error fails the job as a printer's fail does: the print callbacks get it on the main thread.
    private val parseFail = CoroutineExceptionHandler { _, e ->
        val fail = PrintException(printerId, printer.deviceInfo.name, -6, e.message ?: "$e", ByteArray(0), null)
        // Error code -6 and an empty byte array mark the failure; both the single printCallback,
        // when set, and every callback in printCallbacks are told, on the printer's main scope.
        printer.mainScope.launch { (listOfNotNull(printConfig.printCallback) + printConfig.printCallbacks).forEach { it.onPrintFail(fail) } }
    }

    /**
     * Runs after previewParseCallback is initialised because Kotlin initialises properties and
     * init blocks in declaration order; this makes every instance react to its own parse events.
     */
    init {
        addParseCallback(previewParseCallback)
    }

    /**
     * Runs the parser synchronously on the calling thread and returns its sheets without passing
     * them to the printer.
     */
    fun <B> addDataNotScope(
        data: B,
        printParse: IPrintDataParser<in B>
    ): SheetList {
        // With syncParse, callers sharing one parser instance take turns on its monitor, so the
        // parallel async calls in addData(List) run that parser one at a time; otherwise they may
        // overlap.
        return if (printConfig.syncParse) {
            synchronized(printParse) {
                printParse.parse(data, printer)
            }
        } else {
            printParse.parse(data, printer)
        }
    }

    @JvmOverloads
    fun addChildPrinter(childPrinter: Set<IPrinter>, dataNewInstance: Boolean = true): Print {
        // dataNewInstance true adds to printers, false adds to printersBySameData;
        // removeChildPrinter uses the same switch.
        if (dataNewInstance) {
            printConfig.printers.addAll(childPrinter)
        } else {
            printConfig.printersBySameData.addAll(childPrinter)
        }
        return this
    }

    fun addChildPrinterCallback(printerCallback: PrinterCallback): Print {
        printConfig.printerCallbacks.add(printerCallback)
        return this
    }

    fun addData(identifier: Any, sheets: List<Sheet>): Print =
        addDataSheetList(SheetList(identifier, sheets))

    /**
     * Each call gets a fresh identifier from randomUniqueId, so separate calls form separate sheet
     * lists.
     */
    fun addData(sheets: List<Sheet>): Print = addData(randomUniqueId, sheets)

    fun addData(identifier: Any, sheet: Sheet): Print =
        addData(identifier, listOf(sheet))

    fun addData(sheet: Sheet): Print = addData(randomUniqueId, listOf(sheet))

    /**
     * Lists are filtered by the current dataMismatchStrategy before printer.parse, so the strategy
     * in force at this call applies.
     */
    fun addDataSheetList(sheetLists: List<SheetList>): Print {
        printer.parse(
            sheetLists.filter(printConfig.dataMismatchStrategy)
        )
        return this
    }

    fun addDataSheetList(sheetList: SheetList): Print {
        return addDataSheetList(listOf(sheetList))
    }

    fun addInterceptor(interceptor: Interceptor): Print {
        printConfig.interceptors.add(interceptor)
        return this
    }

    /**
     * Inserts at a clamped position and removes duplicates, then rewrites the config's list in
     * place.
     */
    fun addInterceptor(index: Int, interceptor: Interceptor): Print {
        val mutableListOf = printConfig.interceptors.toMutableList()
        try {
            // Clamping to 0..size means, with three interceptors, index 10 appends at 3 and index
            // -2 inserts at 0.
            mutableListOf.add(index.coerceIn(0, mutableListOf.size), interceptor)
        } catch (e: Exception) {
        }
        // toSet keeps the first occurrence in order, so an interceptor already at position 2 and
        // inserted again at 0 ends up only at 0.
        val toSet = mutableListOf.toSet()
        printConfig.interceptors.clear()
        printConfig.interceptors.addAll(toSet)
        return this
    }

    fun addParseCallback(parseCallback: ParseCallback): Print {
        printConfig.parseCallbacks.add(parseCallback)
        return this
    }

    fun addPreviewCallback(previewCallback: PreviewCallback): Print {
        printConfig.previewCallbacks.add(previewCallback)
        return this
    }

    fun addPrintCallback(callback: PrintCallback): Print {
        printConfig.printCallbacks.add(callback)
        return this
    }

    fun adjustWidthWhenAlignLeftAndLessBaseWidth(enabled: Boolean): Print {
        printConfig.adjustWidthWhenAlignLeftAndLessBaseWidth = enabled
        return this
    }

    @JvmOverloads
    fun autoPrintIntervals(enabled: Boolean, block: ((SheetInfo) -> Long)? = null): Print {
        printConfig.autoPrintIntervalsEnabled = enabled
        printConfig.autoPrintIntervalsBlock = block
        return this
    }

    /**
     * Status goes back to Other before the printer is cancelled, so a parse finishing afterwards
     * does not start printing again.
     */
    fun cancel() {
        previewParseCallback.setStatus(Status.Other)
        printer.cancel()
    }

    fun clear() {
        previewParseCallback.setStatus(Status.Other)
        printer.clear()
    }

    fun dataMismatchStrategy(strategy: DataMismatchStrategy): Print {
        printConfig.dataMismatchStrategy = strategy
        return this
    }

    fun firstStatisticsEnabled(enabled: Boolean): Print {
        printConfig.firstStatistics = enabled
        return this
    }

    fun getPrinter(): BluetoothCpclPrinter = printer

    fun isCanceled(): Boolean = printer.isCanceled

    fun isEmpty(): Boolean = printer.isEmpty

    fun isPaused(): Boolean = printer.isPaused

    fun isPrinting(): Boolean = printer.isPrinting

    fun orderlyDataEnabled(enabled: Boolean): Print {
        printConfig.orderlyData = enabled
        return this
    }

    fun pause() {
        previewParseCallback.setStatus(Status.Other)
        printer.pause()
    }

    /**
     * Only sets state; printer.preview is called from the parse callback on the next completion
     * event that matches the print strategy, not here.
     */
    fun preview(save: Boolean = false) {
        previewParseCallback.setStatus(Status.Preview)
        previewParseCallback.setSave(save)
    }

    /**
     * Both branches reset print status and set Printing, so later parse events call prePrint.
     */
    fun print() {
        // A paused job is resumed at once, without checking whether the printer is empty.
        if (isPaused()) {
            printer.initPrintStatus()
            previewParseCallback.setStatus(Status.Printing)
            printer.prePrint()
        } else {
            printer.initPrintStatus()
            previewParseCallback.setStatus(Status.Printing)
            // Sheets parsed before print() was called start now; later ones on parse complete.
            if (!printer.isEmpty) {
                printer.prePrint()
            }
        }
    }

    fun realSize(): Int = printer.realSize

    @JvmOverloads
    fun removeChildPrinter(childPrinter: Set<IPrinter>, dataNewInstance: Boolean = true): Print {
        if (dataNewInstance) {
            printConfig.printers.removeAll(childPrinter)
        } else {
            printConfig.printersBySameData.removeAll(childPrinter)
        }
        return this
    }

    fun removeChildPrinterCallback(printerCallback: PrinterCallback): Print {
        printConfig.printerCallbacks.remove(printerCallback)
        return this
    }

    fun removeInterceptor(interceptor: Interceptor): Print {
        printConfig.interceptors.remove(interceptor)
        return this
    }

    fun removeParseCallback(parseCallback: ParseCallback): Print {
        printConfig.parseCallbacks.remove(parseCallback)
        return this
    }

    fun removePreviewCallback(previewCallback: PreviewCallback): Print {
        printConfig.previewCallbacks.remove(previewCallback)
        return this
    }

    fun removePrintCallback(callback: PrintCallback): Print {
        printConfig.printCallbacks.remove(callback)
        return this
    }

    fun setAlignType(alignType: AlignType): Print {
        printConfig.alignType = alignType
        return this
    }

    fun setBoldFont(boldFontTypeface: Typeface?): Print {
        printConfig.boldFontTypeface = boldFontTypeface
        return this
    }

    /**
     * A null or blank path clears the bold font instead of loading one; the asset is read through
     * the application's AssetManager.
     */
    fun setBoldFontFromAsset(path: String?): Print = setBoldFont(
        if (path.isNullOrBlank()) null else Typeface.createFromAsset(
            application.assets,
            path
        )
    )

    fun setBoldFontFromFile(file: File?): Print =
        setBoldFont(file?.let { Typeface.createFromFile(file) })


    fun setBoldFontFromFile(path: String?): Print = setBoldFont(
        if (path.isNullOrBlank()) null else Typeface.createFromFile(path)
    )

    /**
     * applyCharset is called right away so the printer picks up the new charset function without
     * waiting for another setter.
     */
    fun setCharset(charset: ((DeviceInfo) -> Charset)): Print {
        printConfig.charset = charset
        printer.applyCharset()
        return this
    }

    fun setChildPrinterCallback(printerCallback: PrinterCallback?): Print {
        printConfig.printerCallback = printerCallback
        return this
    }

    /**
     * Wraps the lambda as a PrinterCallback and stores it as the single child printer callback.
     */
    fun setChildPrinterCallback(printerCallback: (PrinterResult) -> Unit): Print =
        setChildPrinterCallback(object : PrinterCallback {
            override fun onPrinterResult(printerResult: PrinterResult) {
                printerCallback(printerResult)
            }
        })

    fun setConfig(printsConfig: PrintsConfig): Print {
        printConfig.config = printsConfig
        return this
    }

    fun setFailStrategy(failStrategy: FailStrategy): Print {
        printConfig.failStrategy = failStrategy
        return this
    }

    fun setFont(fontTypeface: Typeface?): Print {
        printConfig.fontTypeface = fontTypeface
        return this
    }

    fun setFontFromAsset(path: String?): Print = setFont(
        if (path.isNullOrBlank()) null else Typeface.createFromAsset(
            application.assets,
            path
        )
    )

    fun setFontFromFile(file: File?): Print =
        setFont(file?.let { Typeface.createFromFile(file) })

    fun setFontFromFile(path: String?): Print = setFont(
        if (path.isNullOrBlank()) null else Typeface.createFromFile(path)
    )

    fun setInterceptor(interceptor: Interceptor?): Print {
        printConfig.interceptor = interceptor
        return this
    }

    /**
     * Wraps the lambda as the single interceptor; it is separate from the list changed by
     * addInterceptor.
     */
    fun setInterceptor(interceptor: (Chain) -> BaseModel?): Print =
        setInterceptor(object : Interceptor {
            override fun proceed(chain: Chain): BaseModel? = interceptor(chain)
        })

    fun setParseCallback(parseCallback: ParseCallback?): Print {
        printConfig.parseCallback = parseCallback
        return this
    }

    fun setPreviewCallback(previewCallback: PreviewCallback?): Print {
        printConfig.previewCallback = previewCallback
        return this
    }

    fun setPreviewCallback(previewCallback: (PreviewResult) -> Unit): Print =
        setPreviewCallback(object : PreviewCallback {
            override fun onPreview(previewResult: PreviewResult) {
                previewCallback(previewResult)
            }
        })

    fun setPreviewEnabled(previewEnabled: Boolean): Print {
        printConfig.previewEnabled = previewEnabled
        return this
    }

    fun setPrintCallback(callback: PrintCallback?): Print {
        printConfig.printCallback = callback
        return this
    }

    /**
     * Values outside PRINT_INTERVALS_MIN..50000 are ignored and the old interval is kept.
     */
    fun setPrintIntervals(intervals: Long): Print {
        if (intervals in PrintsConfigManager.PRINT_INTERVALS_MIN..50000L) {
            printConfig.printIntervals = intervals
        }
        return this
    }

    fun setPrintStrategy(printStrategy: PrintStrategy): Print {
        printConfig.printStrategy = printStrategy
        return this
    }

    fun setPrintTimeout(timeout: Long): Print {
        // Only 2000 to 50000 is accepted, so 1500 or 60000 leaves printTimeout unchanged.
        if (timeout in 2000L..50000L) {
            printConfig.printTimeout = timeout
        }
        return this
    }

    fun setPrintType(printType: PrintType): Print {
        printConfig.printType = printType
        return this
    }

    /**
     * applyTextToImage runs at once so the printer uses the new rule without another call.
     */
    fun setTextToImage(block: (TextToImageBean) -> Boolean?): Print {
        printConfig.textToImage = block
        printer.applyTextToImage()
        return this
    }

    /**
     * Gives every TextToImageBean the same answer, including null.
     */
    fun setTextToImage(enabled: Boolean?): Print = setTextToImage { enabled }

    fun showPreviewRect(showPreviewRect: Boolean): Print {
        printConfig.showPreviewRect = showPreviewRect
        return this
    }

    fun size(): Int = printer.size

    fun syncParseEnabled(enabled: Boolean): Print {
        printConfig.syncParse = enabled
        return this
    }

    fun toImageWhenNotTextFontSizeSupported(enabled: Boolean): Print {
        printConfig.toImageWhenNotTextFontSizeSupported = enabled
        return this
    }

    fun useFontsWithSheetModel(enabled: Boolean): Print {
        printConfig.useFontsWithSheetModel = enabled
        return this
    }

    /*** 扩展功能 ***/
    fun <B> addData(data: B, printParse: IPrintDataParser<in B>): Print {
        // When connectAllDevices returns false, the data is dropped, not queued, and a short toast
        // is shown on the main scope.
        if (!BluetoothScanner.getInstance().connectAllDevices()) {
            printer.mainScope.launch {
                Toast.makeText(application, "请先连接打印机", Toast.LENGTH_SHORT).show()
            }
        } else {
            // Parsing runs on the IO scope; a thrown parser error goes to parseFail, which reports
            // it to the print callbacks.
            scope.launch(parseFail) {
                val sheetList = addDataNotScope(data, printParse)
                addDataSheetList(sheetList)
            }
        }
        return this
    }

    /**
     * Picks one of four paths from orderlyData and firstStatistics; every path first requires
     * connectAllDevices to return true.
     */
    fun <B> addData(data: List<B>, printParse: IPrintDataParser<in B>): Print {
        if (!BluetoothScanner.getInstance().connectAllDevices()) {
            printer.mainScope.launch {
                Toast.makeText(application, "请先连接打印机", Toast.LENGTH_SHORT).show()
            }
        } else {
            if (printConfig.orderlyData) {
                // 对排序有要求
                scope.launch(parseFail) {
                    // Ordered with statistics: items are parsed one by one and all lists go to the
                    // printer in one batch, so the mismatch filter sees the whole input at once.
                    if (printConfig.firstStatistics) {
                        // 先统计各个数据的数据量大小后再生成并排序
                        val sheetLists = mutableListOf<SheetList>()
                        for (e in data) {
                            sheetLists.add(
                                addDataNotScope(
                                    e,
                                    printParse
                                )
                            )
                        }
                        addDataSheetList(sheetLists)
                    } else {
                        // Ordered without statistics: one coroutine parses and submits each item
                        // in input order, so the printer receives them as they finish.
                        for (e in data) {
                            // 不先统计各个数据的大小
                            val sheetList = addDataNotScope(e, printParse)
                            addDataSheetList(sheetList)
                        }
                    }
                }
            } else {
                // 对排序无要求
                if (printConfig.firstStatistics) {
                    // 先统计各个数据的数据量大小后再生成并排序
                    scope.launch(parseFail) {
                        // Parsed in parallel, but awaitAll returns results in input order; the
                        // first failure is rethrown into this coroutine, where parseFail handles
                        // it.
                        val lists = data.map {
                            scope.async {
                                addDataNotScope(
                                    it,
                                    printParse
                                )
                            }
                        }.awaitAll()
                        addDataSheetList(lists)
                    }
                } else {
                    // 不先统计各个数据的大小
                    for (e in data) {
                        // Each item goes through the single-item overload, so each gets its own
                        // coroutine and connection check, and completion order can differ from
                        // input order.
                        addData(e, printParse)
                    }
                }
            }
        }
        return this
    }

    @JvmOverloads
    fun addChildPrinter(childPrinter: IPrinter, dataNewInstance: Boolean = true): Print {
        (if (dataNewInstance) printConfig.printers else printConfig.printersBySameData).add(childPrinter)
        return this
    }

    @JvmOverloads
    fun removeChildPrinter(childPrinter: IPrinter, dataNewInstance: Boolean = true): Print {
        (if (dataNewInstance) printConfig.printers else printConfig.printersBySameData).remove(childPrinter)
        return this
    }

    companion object {
        /**
         * Shared registry of live Print objects keyed by printerId; the concurrent map allows
         * reads through prints from any thread.
         */
        private val mPrints: ConcurrentHashMap<String, Print> by lazy {
            ConcurrentHashMap()
        }

        val prints: ConcurrentHashMap<String, Print>
            get() = mPrints

        /**
         * Synchronized on the companion together with with(), so an instance cannot be fetched or
         * created while it is being destroyed.
         */
        @JvmStatic
        @Synchronized
        fun destroy(printerId: String) {
            // The check keeps with() from creating a new instance only to destroy it.
            if (mPrints.containsKey(printerId)) {
                with(printerId).destroy()
                // Removing the entry makes a later with(printerId) create a new Print with a new
                // config and printer.
                mPrints.remove(printerId)
            }
        }

        /**
         * 创建一个Print实例
         * @param printerId 打印Id
         */
        @JvmStatic
        @Synchronized
        fun with(printerId: String): Print {
            // 如果已经初始化了，直接取，如果没有初始化，就初始化一个
            var print = mPrints[printerId]
            // Get-or-create under the companion lock, so two threads asking for the same id get
            // the same object.
            if (print == null) {
                print = Print(printerId)
                mPrints[printerId] = print
            }
            return print
        }
    }

    /**
     * Tells the parse callback whether a finished parse should preview, print, or do nothing.
     */
    sealed class Status {
        object Preview : Status()
        object Printing : Status()
        object Other : Status()
    }
}
