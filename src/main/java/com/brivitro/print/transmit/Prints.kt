/*
 * Prints is a singleton that fans print data out across several per-printer Print instances, one
 * per printer id. Sheets added through addData are buffered in pendingMap under their identifier.
 * preview and print first push the shared PrintsConfig to each Print and call it, then, in a
 * coroutine, wait for outstanding parse jobs and split pending and failed sheets into one group
 * per filtered id. When a printer reports a failed batch, cacheFailData moves its sheets into
 * failMap and redistributes them among the other printers. All three sheet maps are guarded by the
 * pendingMap monitor, and most setters only write the lazily built config, which reaches each
 * Print when effectiveConfig runs.
 */
package com.brivitro.print.transmit

import android.graphics.Typeface
import com.brivitro.print.core.CloseableCoroutineScope
import com.brivitro.print.core.IoScope
import com.brivitro.print.core.Scope
import com.brivitro.print.core.ext.application
import com.brivitro.print.core.ext.averageAssign
import com.brivitro.print.core.interceptor.Interceptor
import com.brivitro.print.core.interceptor.chain.Chain
import com.brivitro.print.core.models.BaseModel
import com.brivitro.print.core.printer.IPrinter
import com.brivitro.print.core.printer.device.DeviceInfo
import com.brivitro.print.transmit.bean.PreviewResult
import com.brivitro.print.transmit.bean.PrintSheet
import com.brivitro.print.transmit.bean.PrinterResult
import com.brivitro.print.transmit.bean.Sheet
import com.brivitro.print.transmit.bean.SheetInfo
import com.brivitro.print.transmit.bean.SheetList
import com.brivitro.print.transmit.bean.TextToImageBean
import com.brivitro.print.transmit.bean.config.PrintsConfig
import com.brivitro.print.transmit.bean.filter
import com.brivitro.print.transmit.callback.ParseCallback
import com.brivitro.print.transmit.callback.PreviewCallback
import com.brivitro.print.transmit.callback.PrintCallback
import com.brivitro.print.transmit.callback.PrinterCallback
import com.brivitro.print.transmit.ext.randomUniqueId
import com.brivitro.print.transmit.map.LinkedSafeHashMap
import com.brivitro.print.transmit.map.mergeMap
import com.brivitro.print.transmit.parser.IPrintDataParser
import com.brivitro.print.transmit.sealed.AlignType
import com.brivitro.print.transmit.sealed.DataMismatchStrategy
import com.brivitro.print.transmit.sealed.FailStrategy
import com.brivitro.print.transmit.sealed.PrintStrategy
import com.brivitro.print.transmit.sealed.PrintType
import java.io.File
import java.nio.charset.Charset
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch

/**
 * 厂商中立转化打印
 */
class Prints private constructor() : Scope {

    companion object {

        /**
         * Every with call returns this one shared instance, so ids, config and buffered data
         * accumulate across calls rather than starting fresh.
         */
        internal val instance: Prints by lazy { Prints() }

        @JvmStatic
        fun with(vararg printerIds: String) = with(printerIds.toList())

        @JvmStatic
        fun with(printerIds: List<String>): Prints = instance.addId(printerIds)

        @JvmStatic
        fun destroy(printerId: String) {
            // Dropping the id first keeps later distributions from assigning sheets to it.
            instance.printerIds.remove(printerId)
            Print.destroy(printerId)
        }

        @JvmStatic
        fun destroyAll() {
            // Each per-printer Print is destroyed before the shared instance's own destroy is
            // called.
            instance.printerIds.forEach {
                Print.destroy(it)
            }
            instance.destroy()
        }
    }

    /**
     * Printer ids in insertion order; addId keeps entries unique, and this list decides which
     * Print instances config, control calls and data go to.
     */
    private val printerIds = mutableListOf<String>()

    /**
     * Built on first access with no locking.
     */
    private val printsConfig by lazy(LazyThreadSafetyMode.NONE) {
        PrintsConfig()
    }

    /**
     * Sheets added but not yet handed to a printer, keyed by identifier; its monitor also guards
     * printingMap and failMap in internalPrePrint and cacheFailData.
     */
    private val pendingMap = LinkedSafeHashMap<Any, CopyOnWriteArrayList<Sheet>>()

    /**
     * Scratch map filled and emptied inside one internalPrePrint call, so it is empty between
     * calls.
     */
    private val printingMap = LinkedSafeHashMap<Any, CopyOnWriteArrayList<Sheet>>()

    /**
     * Sheets from failed batches, waiting to be merged into the next distribution.
     */
    private val failMap = LinkedSafeHashMap<Any, CopyOnWriteArrayList<Sheet>>()

    /**
     * With no predicates registered, every id passes keepId.
     */
    private val filterPrinterIds = mutableListOf<(id: String) -> Boolean>()

    /**
     * Parse coroutines launched by the parser-based addData overloads; awaitData joins them before
     * distributing so their sheets are not left behind.
     */
    private val jobList = CopyOnWriteArrayList<Job>()

    override val scope: CloseableCoroutineScope = IoScope()

    /**
     * For example, with the single filter { it.startsWith("A") } and ids [A1, B2], the result is
     * [A1], in the input order.
     */
    private fun keepId(ids: List<String>): List<String> {
        val list = mutableListOf<String>()
        ids.forEach { id ->
            // every filter is evaluated, an id is kept only if all of them accept it
            var keep = true
            filterPrinterIds.forEach {
                keep = keep and it.invoke(id)
            }
            if (keep) {
                list.add(id)
            }
        }
        return list
    }

    /**
     * For ids [p1, p2, p3] and filterMac p2 the result is [p1, p3]; the default null excludes
     * nothing. cacheFailData uses this to leave out the printer that failed.
     */
    private fun getRealIds(filterMac: String? = null): List<String> {
        val list = mutableListOf<String>()
        keepId(printerIds).filter {
            it != filterMac
        }.let { list.addAll(it) }
        return list
    }

    /**
     * Failed sheets are appended after pending ones under the same identifier. Both maps are
     * cleared before distribution, and printingMap is split into realIds.size groups whose index
     * matches realIds.
     */
    private fun internalPrePrint(realIds: List<String>, block: (index: Int, data: Map<Any, List<Sheet>>) -> Unit) {
        // Holding the same lock as addDataSheetList means a sheet added concurrently is either in
        // this distribution or stays pending for the next one; block also runs while the lock is
        // held.
        synchronized(pendingMap) {
            printingMap.putAll(pendingMap)
            mergeMap(printingMap, failMap)
            pendingMap.clear()
            failMap.clear()
            printingMap.averageAssign(realIds.size)
                .forEachIndexed { index, data ->
                    block(index, data)
                }
            // Clearing after the loop leaves printingMap empty for the next call.
            printingMap.clear()
        }
    }

    /**
     * Returns false without touching any map when no id remains, so pending and failed sheets wait
     * for a later distribution; true once they have been handed out.
     */
    private fun averageData(filterMac: String? = null): Boolean {
        // The labelled return leaves averageData itself, not just the apply block.
        val realIds = getRealIds(filterMac).apply {
            if (isEmpty()) {
                return@averageData false
            }
        }
        internalPrePrint(realIds) { index, data ->
            Print.with(realIds[index]).addDataSheetList(data.map {
                SheetList(
                    it.key, it.value
                )
            })
        }
        return true
    }

    /**
     * Runs on scope, so the caller does not wait for parsing or distribution.
     */
    private fun awaitData() {
        // 等待所有解析数据任务完成
        scope.launch {
            // The list is copy-on-write, so this loop sees the jobs present when it started; jobs
            // added afterwards are not joined by this call.
            jobList.forEach {
                it.join()
            }
            // Only finished jobs are dropped, so one added during the join stays for the next
            // awaitData.
            jobList.removeAll {
                it.isCompleted
            }
            averageData()
        }
    }

    /**
     * Config is pushed before the block so each Print acts with the current settings.
     */
    private fun blockConfig(block: Print.() -> Unit) {
        effectiveConfig()
        printerIds.forEach { block(Print.with(it)) }
    }

    /**
     * A failed batch is appended to what failMap holds for the same identifier. It is then
     * redistributed among the other printers, and printing restarts only if at least one remains.
     */
    internal fun cacheFailData(id: String, data: Map<Any, List<PrintSheet>>) {
        // Same lock as internalPrePrint and addDataSheetList, so failed sheets never land in
        // failMap in the middle of a distribution.
        synchronized(pendingMap) {
            data.forEach { (key, value) ->
                failMap.getOrPut(key) { CopyOnWriteArrayList() }.addAll(value.map { it.sheet })
            }
        }
        // Handed on off the failed printer's thread, which its own cancel has interrupted.
        scope.launch {
            // Excluding the failed id means that with only one printer this returns false, print
            // is not called, and the sheets stay in failMap until a later distribution includes
            // them. When it does return true, print also runs awaitData, so a second distribution
            // over all filtered ids, the failed one included, follows for anything queued since.
            if (averageData(id)) {
                print()
            }
        }
    }

    /**
     * Setters that only write printsConfig reach the Print instances when this runs, which
     * blockConfig does before pause, cancel, clear, preview and print.
     */
    fun effectiveConfig(): Prints = apply {
        printerIds.forEach { Print.with(it).setConfig(printsConfig) }
    }

    fun setPrintIntervals(intervals: Long): Prints = apply {
        // Values outside the range are ignored and the previous value is kept; for example, 60_000
        // changes nothing.
        if (intervals in PrintsConfigManager.PRINT_INTERVALS_MIN..50_000) {
            printsConfig.printIntervals = intervals
        }
    }

    @JvmOverloads
    fun autoPrintIntervals(
        enabled: Boolean, block: ((sheetInfo: SheetInfo) -> Long)? = null
    ): Prints = apply {
        printsConfig.autoPrintIntervalsEnabled = enabled
        printsConfig.autoPrintIntervalsBlock = block
    }

    fun setPrintTimeout(timeout: Long): Prints = apply {
        // Both ends are inclusive; 1500 or 60_000 leaves the current timeout unchanged.
        if (timeout in 2000..50_000) {
            printsConfig.printTimeout = timeout
        }
    }

    fun setFont(fontTypeface: Typeface?): Prints = apply {
        printsConfig.fontTypeface = fontTypeface
    }

    fun setFontFromAsset(path: String?): Prints = apply {
        // A null or blank path clears the font rather than keeping the previous one; the bold-font
        // setters below follow the same rule.
        printsConfig.fontTypeface = if (path.isNullOrBlank()) null else {
            Typeface.createFromAsset(application.assets, path)
        }
    }

    fun setFontFromFile(path: String?): Prints = apply {
        printsConfig.fontTypeface = if (path.isNullOrBlank()) null else {
            Typeface.createFromFile(path)
        }
    }

    fun setFontFromFile(file: File?): Prints = apply {
        printsConfig.fontTypeface = if (file == null) null else {
            Typeface.createFromFile(file)
        }
    }

    fun setBoldFont(boldFontTypeface: Typeface?): Prints = apply {
        printsConfig.boldFontTypeface = boldFontTypeface
    }

    fun setBoldFontFromAsset(path: String?): Prints = apply {
        printsConfig.boldFontTypeface = if (path.isNullOrBlank()) null else {
            Typeface.createFromAsset(application.assets, path)
        }
    }

    fun setBoldFontFromFile(path: String?): Prints = apply {
        printsConfig.boldFontTypeface = if (path.isNullOrBlank()) null else {
            Typeface.createFromFile(path)
        }
    }

    fun setBoldFontFromFile(file: File?): Prints = apply {
        printsConfig.boldFontTypeface = if (file == null) null else {
            Typeface.createFromFile(file)
        }
    }

    fun setCharset(charset: (DeviceInfo) -> Charset): Prints = apply {
        // Besides storing it, the charset is forwarded to every current Print right away.
        printsConfig.charset = charset
        blockConfig {
            setCharset(charset)
        }
    }

    fun setAlignType(alignType: AlignType): Prints = apply {
        printsConfig.alignType = alignType
    }

    fun addParseCallback(parseCallback: ParseCallback): Prints = apply {
        // Stored in the config list and also added directly to each current Print; the remove
        // variant undoes both.
        printsConfig.parseCallbacks.add(parseCallback)
        printerIds.forEach {
            Print.with(it).addParseCallback(parseCallback)
        }
    }

    /**
     * A single replaceable slot in the config, separate from the list kept by addParseCallback.
     */
    fun setParseCallback(parseCallback: ParseCallback?): Prints = apply {
        printsConfig.parseCallback = parseCallback
    }

    fun removeParseCallback(parseCallback: ParseCallback): Prints = apply {
        printsConfig.parseCallbacks.remove(parseCallback)
        printerIds.forEach {
            Print.with(it).removeParseCallback(parseCallback)
        }
    }

    /**
     * Wraps the lambda and replaces the single printer-callback slot in the config.
     */
    fun setChildPrinterCallback(printerCallback: (PrinterResult) -> Unit): Prints =
        setChildPrinterCallback(object : PrinterCallback {
            override fun onPrinterResult(printerResult: PrinterResult) {
                printerCallback(printerResult)
            }
        })

    fun setChildPrinterCallback(printerCallback: PrinterCallback): Prints = apply {
        printsConfig.printerCallback = printerCallback
    }

    /**
     * Unlike the set variant, this is also forwarded to every current Print.
     */
    fun addChildPrinterCallback(printerCallback: PrinterCallback): Prints = apply {
        printsConfig.printerCallbacks.add(printerCallback)
        printerIds.forEach {
            Print.with(it).addChildPrinterCallback(printerCallback)
        }
    }

    fun removeChildPrinterCallback(printerCallback: PrinterCallback): Prints = apply {
        printsConfig.printerCallbacks.remove(printerCallback)
        printerIds.forEach {
            Print.with(it).removeChildPrinterCallback(printerCallback)
        }
    }

    fun addPrintCallback(callback: PrintCallback): Prints = apply {
        printsConfig.printCallbacks.add(callback)
        printerIds.forEach {
            Print.with(it).addPrintCallback(callback)
        }
    }

    fun setPrintCallback(callback: PrintCallback?): Prints = apply {
        printsConfig.printCallback = callback
    }

    fun removePrintCallback(callback: PrintCallback): Prints = apply {
        printsConfig.printCallbacks.remove(callback)
        printerIds.forEach {
            Print.with(it).removePrintCallback(callback)
        }
    }

    /**
     * Preview callbacks are stored in the config only; none of the preview methods forwards them
     * to a Print.
     */
    fun addPreviewCallback(previewCallback: PreviewCallback): Prints = apply {
        printsConfig.previewCallbacks.add(previewCallback)
    }

    fun setPreviewCallback(previewCallback: PreviewCallback?): Prints = apply {
        printsConfig.previewCallback = previewCallback
    }

    fun setPreviewCallback(previewCallback: (PreviewResult) -> Unit): Prints =
        setPreviewCallback(object : PreviewCallback {
            override fun onPreview(previewResult: PreviewResult) {
                previewCallback(previewResult)
            }
        })

    fun removePreviewCallback(previewCallback: PreviewCallback): Prints = apply {
        printsConfig.previewCallbacks.remove(previewCallback)
    }

    fun addInterceptor(interceptor: Interceptor): Prints = apply {
        printsConfig.interceptors.add(interceptor)
    }

    fun addInterceptor(index: Int, interceptor: Interceptor): Prints = apply {
        // An out-of-range index is clamped to the list's ends. toSet keeps the first
        // occurrence, so for [A, B], add(0, B) gives [B, A], while add(2, A) leaves [A, B].
        printsConfig.interceptors.toMutableList().apply {
            try {
                add(index.coerceIn(0, size), interceptor)
            } catch (_: Exception) {
            }
        }.toSet().apply {
            // The list is cleared and refilled in place, so printsConfig keeps the same list
            // object.
            printsConfig.interceptors.clear()
            printsConfig.interceptors.addAll(this)
        }
    }

    fun setInterceptor(interceptor: Interceptor?): Prints = apply {
        printsConfig.interceptor = interceptor
    }

    fun setInterceptor(interceptor: (Chain) -> BaseModel?): Prints =
        setInterceptor(object : Interceptor {
            override fun proceed(chain: Chain): BaseModel? = interceptor(chain)
        })

    fun removeInterceptor(interceptor: Interceptor): Prints = apply {
        printsConfig.interceptors.remove(interceptor)
    }

    @JvmOverloads
    fun addChildPrinter(childPrinter: IPrinter, dataNewInstance: Boolean = true): Prints = apply {
        printsConfig.printers.add(childPrinter)
        printerIds.forEach {
            Print.with(it).addChildPrinter(childPrinter, dataNewInstance)
        }
    }

    @JvmOverloads
    fun addChildPrinter(childPrinter: Set<IPrinter>, dataNewInstance: Boolean = true): Prints = apply {
        printsConfig.printers.addAll(childPrinter)
        printerIds.forEach {
            Print.with(it).addChildPrinter(childPrinter, dataNewInstance)
        }
    }

    @JvmOverloads
    fun removeChildPrinter(childPrinter: IPrinter, dataNewInstance: Boolean = true): Prints = apply {
        printsConfig.printers.remove(childPrinter)
        printerIds.forEach {
            Print.with(it).removeChildPrinter(childPrinter, dataNewInstance)
        }
    }

    @JvmOverloads
    fun removeChildPrinter(childPrinter: Set<IPrinter>, dataNewInstance: Boolean = true): Prints = apply {
        printsConfig.printers.removeAll(childPrinter)
        printerIds.forEach {
            Print.with(it).removeChildPrinter(childPrinter, dataNewInstance)
        }
    }

    /**
     * The block decides per TextToImageBean and may return null; besides storing it, the block is
     * also passed straight to each current Print.
     */
    fun setTextToImage(block: (TextToImageBean) -> Boolean?) = apply {
        printsConfig.textToImage = block
        blockConfig { setTextToImage(block) }
    }

    /**
     * Gives the same answer for every bean.
     */
    fun setTextToImage(enabled: Boolean?) = setTextToImage { enabled }

    fun setPrintStrategy(printStrategy: PrintStrategy): Prints = apply {
        printsConfig.printStrategy = printStrategy
    }

    fun setPrintType(printType: PrintType): Prints = apply {
        printsConfig.printType = printType
    }

    fun setFailStrategy(failStrategy: FailStrategy): Prints = apply {
        printsConfig.failStrategy = failStrategy
    }

    fun firstStatisticsEnabled(enabled: Boolean): Prints = apply {
        printsConfig.firstStatistics = enabled
    }

    fun adjustWidthWhenAlignLeftAndLessBaseWidth(enabled: Boolean): Prints = apply {
        printsConfig.adjustWidthWhenAlignLeftAndLessBaseWidth = enabled
    }

    fun showPreviewRect(showPreviewRect: Boolean): Prints = apply {
        printsConfig.showPreviewRect = showPreviewRect
    }

    fun orderlyDataEnabled(enabled: Boolean): Prints = apply {
        printsConfig.orderlyData = enabled
    }

    fun syncParseEnabled(enabled: Boolean): Prints = apply {
        printsConfig.syncParse = enabled
    }

    fun useFontsWithSheetModel(enabled: Boolean): Prints = apply {
        printsConfig.useFontsWithSheetModel = enabled
    }

    fun toImageWhenNotTextFontSizeSupported(enabled: Boolean): Prints = apply {
        printsConfig.toImageWhenNotTextFontSizeSupported = enabled
    }

    fun dataMismatchStrategy(strategy: DataMismatchStrategy) = apply {
        printsConfig.dataMismatchStrategy = strategy
    }

    fun setPreviewEnabled(previewEnabled: Boolean) = apply {
        printsConfig.previewEnabled = previewEnabled
    }

    /**
     * pause, cancel and clear each push config and then forward the call to every Print in
     * printerIds.
     */
    fun pause() = blockConfig { pause() }

    fun cancel() = blockConfig { cancel() }

    /**
     * True only if every Print is canceled; with no ids at all it returns true. isPaused and
     * isEmpty combine the same way.
     */
    fun isCanceled(): Boolean {
        var canceled = true
        printerIds.forEach {
            canceled = canceled and Print.with(it).isCanceled()
        }
        return canceled
    }

    fun isPaused(): Boolean {
        var paused = true
        printerIds.forEach {
            paused = paused and Print.with(it).isPaused()
        }
        return paused
    }

    fun isEmpty(): Boolean {
        var empty = true
        printerIds.forEach {
            empty = empty and Print.with(it).isEmpty()
        }
        return empty
    }

    /**
     * True if any Print is printing; false when there are no ids.
     */
    fun isPrinting(): Boolean {
        var printing = false
        printerIds.forEach {
            printing = printing or Print.with(it).isPrinting()
        }
        return printing
    }

    /**
     * Sums only what the Print instances hold; sheets still in pendingMap or failMap are not
     * counted. realSize sums the same way.
     */
    fun size(): Int {
        var size = 0
        printerIds.forEach {
            size += Print.with(it).size()
        }
        return size
    }

    fun realSize(): Int {
        var size = 0
        printerIds.forEach {
            size += Print.with(it).realSize()
        }
        return size
    }

    fun clear() = blockConfig { clear() }

    fun addId(vararg printerIds: String) = addId(printerIds.toList())

    /**
     * When every id is already present, filtering is skipped. Print.with runs for every passed id,
     * including ones the filters reject: adding [p1, p2] when p2 is rejected keeps the list at
     * [p1] yet still calls Print.with(p2).
     */
    fun addId(printerIds: List<String>) = apply {
        if (!this.printerIds.containsAll(printerIds)) {
            this.printerIds.addAll(keepId(printerIds).filterNot { it in this.printerIds })
        }
        printerIds.forEach { Print.with(it) }
    }

    fun removeId(vararg printerIds: String) = removeId(printerIds.toList())

    fun removeId(printerIds: List<String>) = apply {
        // Only the list entry goes; the Print instance is not destroyed, unlike with destroy.
        this.printerIds.removeAll(printerIds)
    }

    fun addPrinterIdFilters(block: (id: String) -> Boolean) = apply {
        filterPrinterIds.add(block)
    }

    /**
     * randomUniqueId serves as the identifier when none is supplied.
     */
    fun addData(sheet: Sheet) = addData(randomUniqueId, listOf(sheet))

    fun addData(sheets: List<Sheet>) = addData(randomUniqueId, sheets)

    fun addData(identifier: Any, sheet: Sheet) = addData(identifier, listOf(sheet))

    fun addData(identifier: Any, sheets: List<Sheet>) = addDataSheetList(SheetList(identifier, sheets))

    fun addDataSheetList(sheetList: SheetList) = addDataSheetList(listOf(sheetList))

    fun addDataSheetList(sheetLists: List<SheetList>) = apply {
        synchronized(pendingMap) {
            // Lists are first filtered according to the configured dataMismatchStrategy; sheets
            // then append to any existing list for the same identifier, so repeated identifiers
            // accumulate.
            sheetLists.filter(dataMismatchStrategy = printsConfig.dataMismatchStrategy).forEach {
                if (pendingMap[it.identifier] == null) {
                    pendingMap[it.identifier] = CopyOnWriteArrayList()
                }
                pendingMap[it.identifier]!!.addAll(it.sheets)
            }
        }
    }

    fun <B> addData(data: B, printParse: IPrintDataParser<B>) = apply {
        // Tracked in jobList so the next preview or print waits for this parse.
        jobList.add(scope.launch {
            addDataSheetList(addDataNotScope(data, printParse))
        })
    }

    internal fun <B> addDataNotScope(data: B, printParse: IPrintDataParser<B>): SheetList {
        // With syncParse on, parses sharing one parser object run one at a time by locking on that
        // parser.
        val sheetList = if (printsConfig.syncParse) {
            synchronized(printParse) {
                printParse.parse(data, null)
            }
        } else {
            printParse.parse(data, null)
        }
        return sheetList
    }

    fun <B> addData(data: List<B>, printParse: IPrintDataParser<B>) = apply {
        // With orderlyData a single coroutine parses items in list order; with firstStatistics all
        // results are added in one call, otherwise each is added right after its parse.
        if (printsConfig.orderlyData) {
            jobList.add(scope.launch {
                if (printsConfig.firstStatistics) {
                    // 全量
                    val list = mutableListOf<SheetList>()
                    data.forEach {
                        list.add(addDataNotScope(it, printParse))
                    }
                    addDataSheetList(list)
                } else {
                    // 迭代
                    data.forEach {
                        addDataSheetList(addDataNotScope(it, printParse))
                    }
                }
            })
        } else {
            // Without orderlyData and with firstStatistics, items parse concurrently, and awaitAll
            // returns results in input order before they are added in one call.
            if (printsConfig.firstStatistics) {
                jobList.add(scope.launch {
                    data.map {
                        async {
                            addDataNotScope(it, printParse)
                        }
                    }.awaitAll().let {
                        addDataSheetList(it)
                    }
                })
            } else {
                // Otherwise each item gets its own job, so the order the parses finish in decides
                // the order sheets reach pendingMap.
                data.forEach {
                    addData(it, printParse)
                }
            }
        }
    }

    /**
     * Each Print is started before awaitData distributes, and that distribution runs in a
     * coroutine, so this returns before pending sheets are handed over; print behaves the same
     * way.
     */
    fun preview(save: Boolean = false) {
        blockConfig { preview(save) }
        awaitData()
    }

    fun print() {
        blockConfig { print() }
        awaitData()
    }
}
