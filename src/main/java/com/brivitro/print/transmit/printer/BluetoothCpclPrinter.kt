/*
 * Queues parsed label sheets for one Bluetooth printer and sends them one after another on a
 * single background thread, reporting each stage through the callbacks held in PrintConfig. parse
 * turns every SheetList into CPCL bytes through the base printer's start/writeData/print chain,
 * whose output the overridden write gathers into bytes, and files each PrintSheet in pendingMap
 * under its identifier. keepPrint and realPrint merge pauseMap, pendingMap and failMap into
 * printingMap and submit runPrinting, which hands each sheet to RealPrint with this object as its
 * InternalPrintCallback and sleeps the sheet's interval. Nothing is sent until prePrint sets
 * status to Printing; pause and cancel flip flags and interrupt the worker, and cacheData decides
 * where unsent sheets go. The counters are shared by the parse thread, the worker and the
 * callbacks, and resetData zeroes them.
 */
package com.brivitro.print.transmit.printer

import android.graphics.Bitmap
import android.os.Looper
import com.brivitro.print.core.CloseableCoroutineScope
import com.brivitro.print.core.IoScope
import com.brivitro.print.core.PrintSettings
import com.brivitro.print.core.PrintWholeConfig
import com.brivitro.print.core.models.SheetExtrasModel
import com.brivitro.print.core.models.SheetModel
import com.brivitro.print.core.printer.cpcl.BaseCpclPrinter
import com.brivitro.print.core.printer.device.DeviceInfo
import com.brivitro.print.core.printer.device.PrinterManufacturer
import com.brivitro.print.core.printer.device.PrinterModel
import com.brivitro.print.core.printer.device.manufacturerByName
import com.brivitro.print.core.printer.device.modelByName
import com.brivitro.print.core.printer.log.LogCpclPrinter
import com.brivitro.print.core.printer.preview.PreviewBitmapPrinter
import com.brivitro.print.transmit.Print
import com.brivitro.print.transmit.Prints
import com.brivitro.print.transmit.PrintsConfigManager
import com.brivitro.print.transmit.bean.ParseInfo
import com.brivitro.print.transmit.bean.PreviewResult
import com.brivitro.print.transmit.bean.PrintCompleteStatus
import com.brivitro.print.transmit.bean.PrintDataInfo
import com.brivitro.print.transmit.bean.PrintSheet
import com.brivitro.print.transmit.bean.PrinterResult
import com.brivitro.print.transmit.bean.Sheet
import com.brivitro.print.transmit.bean.SheetInfo
import com.brivitro.print.transmit.bean.SheetList
import com.brivitro.print.transmit.bean.config.PrintConfig
import com.brivitro.print.transmit.bean.print.PrintComplete
import com.brivitro.print.transmit.bean.print.PrintSend
import com.brivitro.print.transmit.bean.print.PrintSuccess
import com.brivitro.print.transmit.bluetooth.RealPrint
import com.brivitro.print.transmit.callback.internal.InternalPrintCallback
import com.brivitro.print.transmit.exception.PrintException
import com.brivitro.print.transmit.ext.parseAlignment
import com.brivitro.print.transmit.interceptor.AdjustTextSizeInterceptor
import com.brivitro.print.transmit.interceptor.LanguageInterceptor
import com.brivitro.print.transmit.interceptor.ModelInterceptor
import com.brivitro.print.transmit.map.LinkedSafeHashMap
import com.brivitro.print.transmit.map.mergeMap
import com.brivitro.print.transmit.sealed.FailStrategy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.DeviceValidator
import unnamed.DeviceWriter
import unnamed.WriteCallback
import unnamed.WriteError
import unnamed.WriteInfo
import java.nio.charset.Charset
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Implements Runnable with an empty run; the sending work goes through executorService instead. As
 * InternalPrintCallback it receives the start, success and fail reports for every sheet handed to
 * RealPrint.
 */
class BluetoothCpclPrinter internal constructor(internal val printConfig: PrintConfig) :
    BaseCpclPrinter(),
    Runnable,
    InternalPrintCallback {

    /**
     * Set by cancel, cleared by pause and prePrint; runPrinting checks it before every group and
     * sheet, so once set, no further sheet is sent.
     */
    var isCanceled = false
        private set

    /**
     * True while runPrinting loops over a batch; canPrint refuses while it is set, so a second
     * batch cannot start until the current one ends.
     */
    private var isSend = false

    /**
     * While true, cacheData moves unsent sheets to pauseMap and leaves pendingMap alone, so sheets
     * queued during the pause survive.
     */
    var isPaused = false
        private set

    /**
     * True from realPrint until resetData, pause or cancel; cancel and pause only act when it is
     * true, and preview and internalPrint only run when it is false. The local of the same name in
     * runPrinting shadows it.
     */
    var isPrinting = false
        private set

    /**
     * Running count of sheets handed to RealPrint, reported as the send position in PrintSend;
     * resetData sets it back to 0.
     */
    private var index = 0

    /**
     * Counts identifier groups started by runPrinting, one per map entry, reported beside
     * allAnyTotalNum in PrintSend.
     */
    private var allAnyIndex = 0

    /**
     * Set by onInternalPrintFail to stop runPrinting's loop; resetData does not clear it, only
     * initPrintStatus does, so until then every later batch skips all its sheets.
     */
    private var isPrintFail = false

    fun initPrintStatus() {
        isPrintFail = false
    }

    /**
     * Snapshot of the latest success; completeCallback copies its counts into PrintComplete, and
     * when resetData has set it to null the complete event carries only printerId and status.
     */
    private var printSuccess: PrintSuccess? = null

    /**
     * Gathers the base printer's output for the sheet being parsed; internalParse empties it
     * before each sheet. Both += and the reset assign a new array rather than changing the old
     * one, so a PrintSheet keeps the exact bytes it was built with.
     */
    @Volatile
    private var bytes: ByteArray = byteArrayOf()

    /**
     * The batch last submitted to executorService; cancelFuture calls cancel(true) on it, which
     * interrupts the Thread.sleep in runPrinting.
     */
    private var future: Future<*>? = null

    /**
     * Acts only when a future exists and is not already cancelled; a future that has already
     * completed still gets cancel(true), which has no effect on it.
     */
    private fun cancelFuture() {
        if (future?.isCancelled == false) {
            future?.cancel(true)
            "--cancelFuture-- ${Thread.currentThread()}".d()
        }
    }

    /**
     * One worker thread, so batches run strictly one after another in submit order; created on the
     * first realPrint that has data.
     */
    private val executorService: ExecutorService by lazy { Executors.newSingleThreadExecutor() }

    // One parse lock for all printers: the CPCL line ending is read from PrintWholeConfig's device, set per sheet.
    private val syncParse = PrintWholeConfig
    /**
     * Guards pendingMap: internalParse adds under it while realPrint merges and clears the queues
     * under it, so a sheet cannot be added between the merge and the clear.
     */
    private val syncPrint = Any()

    /**
     * Used when parse builds SheetExtrasModel; applyCharset replaces it only when the config
     * returns a charset for this device.
     */
    private var charset: Charset = Charset.forName("GBK")

    /**
     * Not reset by resetData, so the first logged interval of a later job measures from the last
     * sheet of the previous one.
     */
    var lastTime = 0L
    /**
     * Logs the gap since the previous call, with 0 on the very first call; calls at 1000 and 3300
     * ms log an interval of 2300.
     */
    fun logPrintTime() {
        val timeMillis = System.currentTimeMillis()
        var interval = 0L
        if (lastTime > 0) {
            interval = timeMillis - lastTime
        }
        lastTime = timeMillis
        "print time $timeMillis interval $interval index $index".e()
    }

    /**
     * Added as an extra printer in init; its per-sheet result is looked up in otherResult by this
     * instance, and a Bitmap result goes to the preview callbacks.
     */
    private val previewBitmapPrinter = PreviewBitmapPrinter()

    /**
     * Also keyed by instance in otherResult; its output is only logged, in debug builds, and it is
     * filtered out of PrinterResult like the preview printer.
     */
    private val logCpclPrinter = LogCpclPrinter()

    /**
     * Sheets expected in the job; parse, internalParse and realPrint raise it, and
     * onInternalPrintSuccess compares successNum against it to decide when the job is done.
     */
    @Volatile
    private var totalNum: Int = 0
    /**
     * Byte total of all parsed sheets, sent with currentSize in PrintSend so listeners can show
     * byte progress.
     */
    private var totalSize: Long = 0
    /**
     * Sheets confirmed by RealPrint, never allowed above totalNum.
     */
    private var successNum: Int = 0
    @Volatile
    private var allAnyTotalNum: Int = 0
    private var allAnySuccessNum: Int = 0

    /**
     * Sum of command sizes handed out so far, raised in onInternalPrintStart.
     */
    private var currentSize: Long = 0

    /**
     * Empty by default; checkDeviceTimeConfig does nothing while this or templateCode is blank.
     */
    private var isvCode: String = ""

    private var templateCode: String = ""

    /**
     * 待打印数据
     **/
    private val pendingMap = LinkedSafeHashMap<Any, CopyOnWriteArrayList<PrintSheet>>()

    /**
     * 打印中的数据：三类待打印的数据
     **/
    private val printingMap = LinkedSafeHashMap<Any, CopyOnWriteArrayList<PrintSheet>>()

    /**
     * Sheets confirmed by onInternalPrintSuccess, by identifier; cacheData subtracts them from
     * printingMap and realPrint clears it at each batch start.
     */
    private val successMap = LinkedSafeHashMap<Any, CopyOnWriteArrayList<PrintSheet>>()

    /**
     * Sheets left unprinted by a failed batch under FailStrategy.SaveSingle; the next realPrint
     * merges them back into printingMap.
     */
    private val failMap = LinkedSafeHashMap<Any, CopyOnWriteArrayList<PrintSheet>>()

    /**
     * Sheets left unsent when a pause took effect; realPrint merges this queue first, before
     * pendingMap and failMap.
     */
    private val pauseMap = LinkedSafeHashMap<Any, CopyOnWriteArrayList<PrintSheet>>()

    /**
     * Callbacks to the app are posted here, except where a method calls them directly on the
     * current thread.
     */
    val mainScope: CoroutineScope = MainScope()

    /**
     * Runs parse work started on the main thread (checkThread) and the calibration commands.
     */
    private val ioScope: CloseableCoroutineScope = IoScope()

    /**
     * Only prePrint sets Printing and only preview sets Preview; cancel, pause and clear set
     * Other. realPrint and canPrint need Printing, so parse alone queues sheets without sending.
     */
    private var status: Print.Status = Print.Status.Other

    lateinit var deviceInfo: DeviceInfo

    private var languageInterceptor: LanguageInterceptor
    private var adjustTextSizeInterceptor: AdjustTextSizeInterceptor
    private var modelInterceptor: ModelInterceptor

    /**
     * If DeviceValidator has no device for printerId, a placeholder DeviceInfo is used with the
     * printerId as address and Unknown manufacturer and model, so deviceInfo is always set after
     * construction.
     */
    init {
        deviceInfo = DeviceValidator.findDevice(printConfig.printerId)?.let {
            val name: String = it.name ?: "未知"
            DeviceInfo(
                name,
                it.address,
                name.manufacturerByName(),
                name.modelByName()
            )
        } ?: run {
            DeviceInfo("未知", printConfig.printerId, PrinterManufacturer.Unknown, PrinterModel.Unknown)
        }
        // PrintWholeConfig is global: the last printer constructed wins, which is why parse sets
        // currentDeviceInfo again before each sheet.
        PrintWholeConfig.apply {
            currentDeviceInfo = deviceInfo
            // True only for the four listed models.
            isCurrentDevice_ZK =
                deviceInfo.model == PrinterModel.ZKOfZTO588
                        || deviceInfo.model == PrinterModel.ZKOfZTO688
                        || deviceInfo.model == PrinterModel.ZKOfXT423
                        || deviceInfo.model == PrinterModel.ZKOfCC3
        }

        // Runs before the interceptors are set up; it only launches work and does not wait for it.
        calibrationModel()

        // Interceptors are added in this order: language, config list, text size, model;
        // changeModel later replaces the last two.
        languageInterceptor = LanguageInterceptor(deviceInfo)
        addInterceptor(languageInterceptor)
        addInterceptor(printConfig.interceptors)
        interceptor = printConfig.interceptor

        adjustTextSizeInterceptor = AdjustTextSizeInterceptor(deviceInfo.model)
        addInterceptor(adjustTextSizeInterceptor)

        modelInterceptor = ModelInterceptor(deviceInfo.manufacturer, deviceInfo.model)
        addInterceptor(modelInterceptor)

        // Extra printers get every sheet next to the CPCL output: log first, preview second, then
        // the config's printers; the same-data printers are added with false.
        addPrinter(logCpclPrinter)
        addPrinter(previewBitmapPrinter)
        addPrinter(printConfig.printers)
        addPrinter(printConfig.printersBySameData, false)
    }

    /**
     * Only the QROf380A model triggers it; the Cpcl calls run on ioScope, so the constructor
     * returns before they do.
     */
    private fun calibrationModel(){
        if (deviceInfo.model == PrinterModel.QROf380A){
            ioScope.launch {
                Cpcl.alignCenter(deviceInfo)
                Cpcl.columns(deviceInfo, 32.toByte())
                Cpcl.field(deviceInfo, 0, 0, "ALen", 16)
            }
        }
    }

    /**
     * From the main thread the block is queued on ioScope and the caller returns at once; from any
     * other thread it runs inline and blocks the caller. Either way it holds lock, and with
     * syncParse that lock is shared by all printers.
     */
    private fun checkThread(lock: Any, block: () -> Unit) {
        if (isMain()) {
            ioScope.launch {
                synchronized(lock, block)
            }
        } else {
            synchronized(lock, block)
        }
    }

    /**
     * Uses the stored printSuccess; when none exists yet the complete event holds only printerId
     * and status.
     */
    private fun completeCallback(config: PrintConfig, status: PrintCompleteStatus) {
        completeCallback(config, status, printSuccess)
    }

    /**
     * Runs the callbacks on the calling thread; onInternalPrintFail wraps its call in mainScope,
     * the other callers do not.
     */
    private fun completeCallback(config: PrintConfig, status: PrintCompleteStatus, success: PrintSuccess?) {
        val complete =  success?.let {
            PrintComplete(it.printerId,
                status,
                it.totalNum,
                it.successNum,
                it.allAnyTotalNum,
                it.allAnySuccessNum,
                it.currentAnyTotalNum,
                it.currentAnySuccessNum)
        } ?: PrintComplete(config.printerId, status)
        config.printCallback?.onPrintComplete(complete)
        config.printCallbacks.forEach {
            it.onPrintComplete(complete)
        }
    }

    /**
     * All five conditions must hold; after pause, isPaused alone makes it false, and while a batch
     * runs, isSend does.
     */
    private val canPrint: Boolean
        get() = !isPaused && !isCanceled && pendingMap.isNotEmpty() && !isSend && status == Print.Status.Printing

    /**
     * Whatever stays in printingMap after removing successes was not printed: a pause keeps it in
     * pauseMap, otherwise failStrategy decides between failMap, the global cache in Prints, or
     * dropping it.
     */
    private fun cacheData() {
        removeMap(printingMap, successMap)
        if (printingMap.isNotEmpty()) {
            if (isPaused) {
                this.pauseMap.putAll(printingMap)
            } else {
                when (printConfig.failStrategy) {
                    FailStrategy.SaveSingle -> {
                        this.failMap.putAll(printingMap)
                    }
                    FailStrategy.SaveGlobal -> {
                        saveGlobalFail()
                    }
                    FailStrategy.Loss -> {
                    }
                }
            }
        }
        // printingMap is always emptied; pendingMap only when not paused, so sheets parsed during
        // a pause are still queued.
        clearSafely(printingMap)
        if (!isPaused) {
            clearSafely(pendingMap)
        }
    }

    /**
     * Hands the remaining printingMap to the Prints singleton under this printerId.
     */
    private fun saveGlobalFail() {
        Prints.instance.cacheFailData(printConfig.printerId, printingMap)
    }

    /**
     * Empties every queue, including printingMap and successMap; counters are left to resetData.
     */
    private fun clearAllData() {
        clearSafely(failMap)
        clearSafely(pauseMap)
        clearSafely(pendingMap)
        clearSafely(printingMap)
        clearSafely(successMap)
    }

    private fun <Key, Data> clearSafely(map: LinkedSafeHashMap<Key, CopyOnWriteArrayList<Data>>) {
        map.clear()
    }

    /**
     * Removes from destMap what srcMap holds under the same key. A src list the same size as the
     * dest list drops the whole entry; otherwise each src element is removed from the dest list.
     * Example: dest A has 3 sheets and src A has 1, so 2 remain; src A with 3 removes A.
     */
    private fun <Key, Data> removeMap(
        destMap: LinkedSafeHashMap<Key, CopyOnWriteArrayList<Data>>,
        srcMap: LinkedSafeHashMap<Key, CopyOnWriteArrayList<Data>>
    ) {
        val iterator = destMap.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            srcMap.forEach {
                if (it.key == entry.key) {
                    val destValues = entry.value
                    val srcValues = it.value
                    if (srcValues.size == destValues.size) {
                        iterator.remove()
                    } else {
                        srcValues.forEach {
                            destValues.remove(it)
                        }
                    }
                }
            }
        }
    }

    /**
     * A null identifier adds nothing, so the sheet is dropped; the list for a new key is created
     * on first use.
     */
    private fun <Key, Data> addMap(
        map: LinkedSafeHashMap<Key, CopyOnWriteArrayList<Data>>,
        identifier: Key?,
        data: Data
    ) {
        identifier?.let {
            if (map[identifier] == null) {
                map[identifier] = CopyOnWriteArrayList()
            }
            map[identifier]?.add(data)
        }
    }

    /**
     * Sends PAUSE, then moves unsent sheets to pauseMap; counters are kept, so a resumed job
     * continues its counts.
     */
    private fun handlePause() {
        if (isPaused) {
            completeCallback(printConfig, PrintCompleteStatus.PAUSE)
            cacheData()
        }
    }

    /**
     * Sends CANCEL, then zeroes the counters; cancel has already emptied the queues.
     */
    private fun handleCancel() {
        if (isCanceled) {
            completeCallback(printConfig, PrintCompleteStatus.CANCEL)
            resetData()
        }
    }

    /**
     * For the YN manufacturer the block runs on the main scope after waitMainTime ms; for every
     * other manufacturer it runs at once on the calling thread.
     */
    private fun handlePauseAndCancel(block: () -> Unit) {
        if (deviceInfo.manufacturer == PrinterManufacturer.YN) {
            mainScope.launch {
                delay(printConfig.waitMainTime)
                block()
            }
        } else {
            block()
        }
    }

    /**
     * Leaves out the single parseCallback so it is not notified twice when it also sits in the
     * list.
     */
    internal fun getParseCallbacks() =
        printConfig.parseCallbacks.filter { it != printConfig.parseCallback }

    /**
     * Runs on the executor thread and holds this object's monitor for the whole batch. The flags
     * are read again before each group and each sheet, so a pause, cancel or failure on another
     * thread stops the loop at the next check.
     */
    private fun runPrinting(printingMap: Map<Any, CopyOnWriteArrayList<PrintSheet>>) {
        synchronized(this) {
            try {
                isSend = true
                mainScope.launch {
                    printConfig.printCallback?.onPrintStart(printConfig.printerId)
                    printConfig.printCallbacks.forEach {
                        it.onPrintStart(printConfig.printerId)
                    }
                }
                "after pendingMap ${this.pendingMap.size} printingMap ${printingMap.size} ${Thread.currentThread()}".e()
                // Local copy that shadows the property; it only decides whether to skip.
                var isPrinting = !isPaused && !isCanceled && !isPrintFail
                printingMap.forEach {
                    isPrinting = !isPaused && !isCanceled && !isPrintFail
                    " 111111 isPaused $isPaused  isCanceled $isCanceled isPrintFail $isPrintFail".d()
                    if (!isPrinting) {
                        // Ends only this group's lambda; the flags stay set, so every following
                        // group is skipped by the same check.
                        return@forEach
                    }
                    // Counted before the group's first sheet is checked, so a group stopped at
                    // once still counts.
                    allAnyIndex++
                    val value = it.value
                    value.forEachIndexed { i, printSheet ->
                        logPrintTime()
                        isPrinting = !isPaused && !isCanceled && !isPrintFail
                        " 222222 isPaused $isPaused  isCanceled $isCanceled isPrintFail $isPrintFail".d()
                        // The label refers to the outer printingMap.forEach lambda, so this ends
                        // the rest of the current group, not just this sheet.
                        if (!isPrinting) {
                            return@forEach
                        }
                        // Raised before the send, so the first sheet of a job carries index 1.
                        index++
                        val data = PrintDataInfo(it.key, value.size, i + 1, printSheet)
                        RealPrint(deviceInfo, data, printConfig.printTimeout, this)
                        "----Thread.sleep index $index  curentThread--${Thread.currentThread()}".d()
                        // Also runs after the last sheet, so a batch ends only after its final
                        // interval; an interruption from cancelFuture throws here and lands in the
                        // catch.
                        Thread.sleep(printSheet.printIntervals)
                    }
                }
                isSend = false
                // Starts another batch if sheets were queued while this one ran and sending is
                // still allowed.
                keepPrint()
            } catch (e: Exception) {
                isSend = false
                // A pause or cancel during the interval interrupts the sleep: the sheets not sent
                // are kept (pause) or dropped (cancel) and the job completes here.
                if (this@BluetoothCpclPrinter.printingMap.isNotEmpty() || isCanceled && totalNum > 0) {
                    // && binds tighter, so this reads printingMap not empty OR (canceled AND
                    // totalNum > 0); cancel has already emptied printingMap, so only the second
                    // part lets a cancel reach handleCancel.
                    handlePauseAndCancel {
                        handlePause()
                        handleCancel()
                    }
                }
            }
        }
    }

    /**
     * Counts identifier groups across the three waiting queues; a key present in two queues counts
     * twice. Two pending groups and one paused group give 3.
     */
    internal val size: Int
        get() = pendingMap.size + pauseMap.size + failMap.size

    /**
     * Counts sheets rather than groups in the same three queues.
     */
    internal val realSize: Int
        get() = pendingMap.values.sumBy { it.size } + pauseMap.values.sumBy { it.size } + failMap.values.sumBy { it.size }

    /**
     * Returns early when paused, canceled or not in Printing status. Under syncPrint it merges the
     * waiting queues into printingMap, fixes the totals, empties the sources and submits the
     * batch.
     */
    private fun realPrint() {
        if (isPaused || isCanceled) {
            return
        }
        if (status != Print.Status.Printing) {
            return
        }
        synchronized(syncPrint) {
            " do realPrint printingMap ${printingMap.size}  pauseMap ${pauseMap.size} pendingMap ${pendingMap.size} failMap ${failMap.size}".d()
            isPrinting = true
            clearSafely(successMap)
            clearSafely(printingMap)
            mergeMap(printingMap, pauseMap)
            mergeMap(printingMap, pendingMap)
            mergeMap(printingMap, failMap)
            var size = printingMap.keys.size
            var sizeSum = printingMap.values.sumBy { it.size }
            // Failed groups are added to the totals before the floors below. Example: totals 0,
            // failMap holding one group of 2 sheets and pendingMap one group of 3: the loop gives
            // 1 and 2, and the floors raise them to 2 and 5.
            failMap.forEach {
                allAnyTotalNum++
                totalNum += it.value.size
            }
            if (allAnyTotalNum < size) {
                allAnyTotalNum = size
            }
            if (totalNum < sizeSum) {
                totalNum = sizeSum
            }
            clearSafely(pauseMap)
            clearSafely(pendingMap)
            clearSafely(failMap)
            if (printingMap.isNotEmpty()) {
                // A plain copy, so the worker iterates a fixed set while printingMap stays
                // available for cacheData to compare with successMap.
                var printingData = LinkedHashMap<Any, CopyOnWriteArrayList<PrintSheet>>(printingMap)
                future = executorService.submit(Runnable {
                    runPrinting(printingData)
                })
            }
        }
    }

    /**
     * Starts a batch only if canPrint holds; otherwise it does nothing, and sheets stay queued
     * until the next success, batch end, parse or prePrint.
     */
    private fun keepPrint() {
        "keepPrint canPrint: $canPrint,  ${Thread.currentThread()}".d()
        "keepPrint isPaused: $isPaused,  isPaused: $isPaused, pendingMap: ${pendingMap.size}, printingMap: ${printingMap.size}, isSend: $isSend, status: $status".d()
        if (canPrint) {
            realPrint()
        }
    }

    /**
     * Keeps the previous charset when the config returns null for this device.
     */
    fun applyCharset() {
        if (!this::deviceInfo.isInitialized) {
            return
        }
        printConfig.charset(deviceInfo)?.let {
            charset = it
        }
    }

    /**
     * Passes the config's textToImage setting to the language interceptor created in init.
     */
    fun applyTextToImage() {
        if (!this::deviceInfo.isInitialized) {
            return
        }
        languageInterceptor.setTextToImage(printConfig.textToImage)
    }

    /**
     * status is set to Other even when nothing is printing; the rest runs only once per job and
     * only while printing. The CANCEL event comes later, from runPrinting's catch or from
     * onInternalPrintSuccess.
     */
    fun cancel() {
        status = Print.Status.Other
        if (isPrinting && !isCanceled) {
            isCanceled = true
            isPaused = false
            isPrinting = false
            cancelFuture()
            clearAllData()
        }
    }

    /**
     * Pause keeps the queues. Unsent sheets move to pauseMap when cacheData runs after the next
     * success, or when the pause interrupts the interval between sheets.
     */
    fun pause() {
        // Only takes effect while printing and not yet paused; a second call does nothing but set
        // status.
        status = Print.Status.Other
        if (isPrinting && !isPaused) {
            isPaused = true
            isCanceled = false
            isPrinting = false
            cancelFuture()
        }
    }

    /**
     * printingMap is not counted, so a running batch with empty waiting queues reads as empty.
     */
    internal val isEmpty: Boolean
        get() = pendingMap.isEmpty() && pauseMap.isEmpty() && failMap.isEmpty()

    /**
     * When printing, cancel empties the queues; resetData then zeroes the counters in both cases.
     */
    fun clear() {
        status = Print.Status.Other
        if (!isPrinting) {
            clearAllData()
        } else {
            cancel()
        }
        resetData()
    }

    /**
     * The only path to Printing status; clearing the pause and cancel flags lets pauseMap sheets
     * be sent again, and internalPrint starts only if nothing is running and something is queued.
     */
    fun prePrint() {
        status = Print.Status.Printing
        isPaused = false
        isCanceled = false
        internalPrint()
    }

    /**
     * Skipped while printing. Preview bitmaps are delivered as each queue is walked, the other
     * printers' results only after all three queues; unless save is true, clear() then drops the
     * queued sheets and sets status to Other.
     */
    fun preview(save: Boolean = false) {
        if (!isPrinting) {
            status = Print.Status.Preview
            val list = CopyOnWriteArrayList<PrinterResult>()
            internalPreview(pauseMap, list)
            internalPreview(pendingMap, list)
            internalPreview(failMap, list)
            list.forEach { printResult ->
                printConfig.printerCallback?.onPrinterResult(printResult)
                printConfig.printerCallbacks.forEach {
                    it.onPrinterResult(printResult)
                }
            }
            if (!save) {
                clear()
            }
        }
    }

    /**
     * Per sheet: a Bitmap from the preview printer goes to the preview callbacks at once, the log
     * printer's output is logged in debug builds, and any other printers' results are gathered.
     */
    private fun internalPreview(
        map: LinkedSafeHashMap<Any, CopyOnWriteArrayList<PrintSheet>>,
        resultList: CopyOnWriteArrayList<PrinterResult>
    ) {
        map.forEach { entry ->
            entry.value.forEach { printSheet ->
                (printSheet.otherResult[previewBitmapPrinter])?.let {
                    if (it is Bitmap) {
                        val previewResult = PreviewResult(printConfig.printerId, entry.key, it)
                        printConfig.previewCallback?.onPreview(previewResult)
                        printConfig.previewCallbacks.forEach {
                            it.onPreview(previewResult)
                        }
                    }
                }
                if (PrintSettings.isDebug) {
                    (printSheet.otherResult[logCpclPrinter])?.let {
                        "CPCL\n${it}".e()
                    }
                }

                // Leaves only the results of the config's printers; an empty map produces no
                // PrinterResult.
                printSheet.otherResult.filter {
                    it.key != previewBitmapPrinter && it.key != logCpclPrinter
                }.apply {
                    if (PrintSettings.isDebug) {
                        this.size.k()
                    }
                }.apply {
                    if (this.isNotEmpty()) {
                        resultList.add(PrinterResult(printConfig.printerId, entry.key, this))
                    }
                }

            }
        }
    }

    private fun internalPrint() {
        "-----internalPrint---${Thread.currentThread()}-".e()
        // Starts only if no batch is running, something is queued, and deviceInfo is set.
        if (!isPrinting && !isEmpty && this::deviceInfo.isInitialized) {
            realPrint()
        }
    }

    /**
     * Leaves the queues, isPaused, isCanceled and isPrintFail untouched.
     */
    private fun resetData() {
        printSuccess = null
        isPrinting = false
        totalNum = 0
        successNum = 0
        allAnyTotalNum = 0
        allAnySuccessNum = 0
        index = 0
        allAnyIndex = 0
        totalSize = 0
        currentSize = 0
    }

    /**
     * Writes raw bytes to the device with a 2000 ms timeout; on success the reply goes to
     * changeModel and the continuation gets whether the model changed, on failure it gets false.
     * With no continuation the result is dropped.
     */
    internal fun queryModelCommand(byteArray: ByteArray, continuation: Continuation<Boolean>? = null) {
        DeviceWriter.write(
            deviceInfo.id,
            byteArray,
            object : WriteCallback {
                override fun onWriteFail(e: WriteError) {
                    continuation?.resume(false)
                }

                override fun onWriteSuccess(info: WriteInfo) {
                    val changed = changeModel(info)
                    continuation?.resume(changed)
                }
            },
            2000L,
            false
        )
    }

    /**
     * Decodes the reply with the platform default charset and accepts it only if it differs from
     * the current name and starts with QR or contains AY. deviceInfo is changed in place, and the
     * two model-dependent interceptors are rebuilt for the new model.
     */
    private fun changeModel(info: WriteInfo): Boolean {
        val modelName = String(info.data())
        if (modelName != deviceInfo.name && (modelName.startsWith("QR") || modelName.contains("AY"))) {
            deviceInfo.name = modelName
            deviceInfo.model = modelName.modelByName()
            deviceInfo.manufacturer = modelName.manufacturerByName()

            removeInterceptor(adjustTextSizeInterceptor)
            removeInterceptor(modelInterceptor)
            adjustTextSizeInterceptor = AdjustTextSizeInterceptor(deviceInfo.model)
            addInterceptor(adjustTextSizeInterceptor)
            modelInterceptor = ModelInterceptor(deviceInfo.manufacturer, deviceInfo.model)
            addInterceptor(modelInterceptor)
            return true
        }
        return false
    }

    private fun isMain() = Looper.getMainLooper() == Looper.myLooper()

    /**
     * Refreshes the preview settings and adds the config's interceptors and printers on every
     * call, then parses under the lock shared by all printers and finally calls keepPrint, which
     * sends only if prePrint already set Printing.
     */
    fun parse(sheetLists: List<SheetList>) {
        previewBitmapPrinter.showRect = printConfig.showPreviewRect
        previewBitmapPrinter.enabled(printConfig.previewEnabled)
        addInterceptor(printConfig.interceptors)
        interceptor = printConfig.interceptor
        addPrinter(printConfig.printers)
        addPrinter(printConfig.printersBySameData, false)
        adjustTextSizeInterceptor.toImageWhenNotTextFontSizeSupported = printConfig.toImageWhenNotTextFontSizeSupported
        checkThread(syncParse) {
            printConfig.parseCallback?.onParseBegin(printConfig.printerId)
            getParseCallbacks().forEach {
                it.onParseBegin(printConfig.printerId)
            }
            // With one list, internalParse counts sheets and the group as it goes; with several,
            // the totals are assigned from the sums, replacing earlier values. Lists of 2 and 3
            // sheets give totalNum 5 and allAnyTotalNum 2.
            val single = sheetLists.size == 1
            sheetLists.forEach {
                if (sheetLists.size > 1) {
                    totalNum = sheetLists.sumBy { it.sheets.size }
                    allAnyTotalNum = sheetLists.size
                }
                parse(it.identifier, it.sheets, single)
            }
            printConfig.parseCallback?.onParseEnd(printConfig.printerId)
            getParseCallbacks().forEach {
                it.onParseEnd(printConfig.printerId)
            }
            keepPrint()
        }
    }

    /**
     * extras is built once per list and reused, so page size and fonts taken from one SheetModel
     * stay for the next sheet.
     */
    private fun parse(identifier: Any, sheets: List<Sheet>, single: Boolean) {
        val charset = charset
        val fontTypeface = printConfig.fontTypeface
        val boldFontTypeface = printConfig.boldFontTypeface
        val alignMode = printConfig.parseAlignment()
        val extras = SheetExtrasModel(charset, fontTypeface, boldFontTypeface, alignMode, printConfig.adjustWidthWhenAlignLeftAndLessBaseWidth)
        internalParse(sheets, identifier, single) {
            try {
                // Set again before each sheet because the global may point at another printer's
                // device since this one was built.
                PrintWholeConfig.currentDeviceInfo = deviceInfo
                if (it is SheetModel) {
                    extras.apply {
                        this.pageWidth = it.pageWidth
                        this.pageHeight = it.pageHeight
                        if (printConfig.useFontsWithSheetModel) {
                            if (it.fontTypeface != null) {
                                this.fontTypeface = it.fontTypeface
                            }
                            if (it.boldFontTypeface != null) {
                                this.boldFontTypeface = it.boldFontTypeface
                            }
                        }
                    }
                    // Only SheetModel data gets start and writeData; any other data only reaches
                    // print.
                    start(it.pageWidth, it.pageHeight, extras, null)
                    writeData(it.pageWidth, it.pageHeight, it.printDataArr, extras, null)
                }
                print(extras, null)
            } catch (e: Exception) {
                // The exception is returned, not thrown, so internalParse can report onParseFail
                // and go on to the next sheet.
                return@internalParse e
            }
            null
        }
    }

    /**
     * Per sheet: empty bytes, run block, and on success wrap bytes into a PrintSheet with its
     * interval, queue it and update counts. ParseStart is posted for the first sheet only,
     * ParseComplete only when the last sheet parses.
     */
    private fun internalParse(
        list: List<Sheet>,
        identifier: Any,
        single: Boolean,
        block: (Any) -> Exception?,
    ) {
        list.forEachIndexed { index, sheet ->
            val info = ParseInfo(printConfig.printerId, identifier, sheet)
            if (index == 0) {
                mainScope.launch {
                    printConfig.parseCallback?.onParseStart(info)
                    getParseCallbacks().forEach {
                        it.onParseStart(info)
                    }
                }
            }
            if (bytes.isNotEmpty()) {
                bytes = byteArrayOf()
            }
            val exception = block(sheet.data)

            if (exception != null) {
                mainScope.launch {
                    printConfig.parseCallback?.onParseFail(info, exception)
                    getParseCallbacks().forEach {
                        it.onParseFail(info, exception)
                    }
                }
                // The failed sheet is not queued or counted; the loop moves to the next sheet.
                return@forEachIndexed
            }
            val printSheet = PrintSheet(bytes, sheet, getResult()).apply {
                // The global minimum is set back to 2300 before each sheet, so a device-specific
                // value holds only while checkDeviceTimeConfig matches it again.
                PrintsConfigManager.PRINT_INTERVALS_MIN = 2300L
                checkDeviceTimeConfig()
                printIntervals = printConfig.printIntervals
                val data = sheet.data
                if (data is SheetModel) {
                    // Without auto mode the interval is config.printIntervals. With it, the
                    // interval starts at the minimum and is raised to the block's result, or to
                    // the default from SheetInfo: minimum 2300 and 1800 give 2300, 3000 gives
                    // 3000, even if printIntervals was larger.
                    if (printConfig.autoPrintIntervalsEnabled) {
                        val sheetInfo = SheetInfo(
                            data.pageWidth / 8,
                            data.pageHeight / 8,
                            bytes.size,
                            deviceInfo,
                            printConfig.printIntervals
                        )

                        printIntervals = PrintsConfigManager.PRINT_INTERVALS_MIN
                        printConfig.autoPrintIntervalsBlock?.invoke(sheetInfo)?.let {
                                if (it > printIntervals) {
                                    printIntervals = it
                                }
                            } ?: run {
                            val defaultIntervals = sheetInfo.defaultPrintIntervals()
                            if (defaultIntervals > printIntervals) {
                                printIntervals = defaultIntervals
                            }
                        }
                    }
                }
                "printSheet.printIntervals-->${printIntervals}".e()
            }
            // Only pendingMap access is locked; the counters below are updated outside the lock.
            synchronized(syncPrint) {
                addMap(pendingMap, identifier, printSheet)
                "pendingMap.addMap pendingMap ${pendingMap.size} ${Thread.currentThread()}".e()
            }
            if (single) {
                if (index == 0) {
                    allAnyTotalNum++
                }
                totalNum++
            }
            // Counts only sheets that parsed successfully.
            totalSize += bytes.size
            if (PrintSettings.isDebug) {
                "size：${(bytes.size.toDouble()) / 1024}kb；intervals：${printSheet.printIntervals}ms；total：${totalNum}".e()
            }
            mainScope.launch {
                val parseCallback = printConfig.parseCallback
                parseCallback?.onParseSuccess(info)
                getParseCallbacks().forEach {
                    it.onParseSuccess(info)
                }
            }
            if (index == list.size - 1) {
                mainScope.launch {
                    printConfig.parseCallback?.onParseComplete(info)
                    getParseCallbacks().forEach {
                        it.onParseComplete(info)
                    }
                }
            }
        }
    }

    /**
     * 内部调用的方法，用于判断当前设备是否需要使用独立的打印时间
     */
    private fun checkDeviceTimeConfig() {
        // An entry must have the same isvCode and a templateCode containing ours. Keys of the form
        // prefix_id are tried first: the name must contain the prefix and the id must equal
        // deviceInfo.id; then plain name substrings. The first positive value wins and return
        // leaves the whole method, as forEach is inline; errors such as a key without _ are only
        // printed.
        try {
            val configedDeviceTimeList = PrintsConfigManager.getConfigedDeviceTime()
            if (configedDeviceTimeList.isNullOrEmpty()) {
                return
            }

            if (isvCode.isBlank() || templateCode.isBlank()) {
                return
            }

            PrintsConfigManager.getConfigedDeviceTime().forEach { config ->
                if (isvCode == config.isvcode) {
                    if (config.templateCode?.contains(templateCode) == true) {

                        config.androidDeviceMacTime?.entries?.forEach {
                            val macPrefix = it.key.split("_").get(0)
                            val macId = it.key.split("_").get(1)
                            if (deviceInfo.name.contains(macPrefix) && deviceInfo.id == macId) {
                                if (it.value > 0) {
                                    PrintsConfigManager.PRINT_INTERVALS_MIN =
                                        it.value.toLong()
                                    ("checkDeviceTimeConfig 打印机mac地址匹配到配置的打印时间 it.key-->${it.key} it.value-->${it.value} " + "---PrintsConfigManager.PRINT_INTERVALS_MIN --> ${PrintsConfigManager.PRINT_INTERVALS_MIN}" + "---isvCode-->${isvCode} templateCode-->${templateCode} ").e()
                                    return
                                }
                            }
                        }

                        config.androidDeviceTime?.entries?.forEach {
                            if (deviceInfo.name.contains(it.key)) {
                                if (it.value > 0) {
                                    PrintsConfigManager.PRINT_INTERVALS_MIN = it.value.toLong()
                                    ("checkDeviceTimeConfig 匹配到配置的打印时间 it.key-->${it.key} it.value-->${it.value} " + "----PrintsConfigManager.PRINT_INTERVALS_MIN --> ${PrintsConfigManager.PRINT_INTERVALS_MIN}" + "----isvCode-->${isvCode} templateCode-->${templateCode} ").e()
                                    return
                                }
                            }
                        }
                    }
                }
            }

        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Returns this so it can be chained with setTemplateCode.
     */
    fun setIsvCode(isvCode: String): BluetoothCpclPrinter {
        this.isvCode = isvCode
        return this
    }

    fun setTemplateCode(templateCode: String): BluetoothCpclPrinter {
        this.templateCode = templateCode
        return this
    }

    /**
     * Output sink for the base printer during parse; each call appends to bytes, so a sheet's
     * command is the concatenation of all writes since the last reset.
     */
    override fun write(t: ByteArray, sheetExtrasModel: SheetExtrasModel, other: Any?) {
        bytes += t
    }

    /**
     * Updates counts, records the success and calls the callbacks on the calling thread. If the
     * counted sheets are all done, it either continues with newly queued sheets or completes with
     * SUCCESS, interrupts the worker, caches leftovers and resets; otherwise it handles a pending
     * pause or cancel and tries to continue.
     */
    override fun onInternalPrintSuccess(printerId: String, printDataInfo: PrintDataInfo) {
        // Capped so late or extra reports never push successNum above totalNum.
        if (++successNum >= totalNum) {
            successNum = totalNum
        }
        addMap(successMap, printDataInfo.identifier, printDataInfo.data)
        // A group counts as finished only when its last sheet succeeds.
        if (printDataInfo.currentAnyIndex == printDataInfo.currentAnyTotalNum) {
            allAnySuccessNum++
        }
        printSuccess = PrintSuccess(printerId,
            printDataInfo.identifier,
            printDataInfo.data.command,
            totalNum,
            successNum,
            allAnyTotalNum,
            allAnySuccessNum,
            printDataInfo.currentAnyTotalNum,
            printDataInfo.currentAnyIndex,
            deviceInfo.name,
            printDataInfo.data.sheet)
        printConfig.printCallback?.onPrintSuccess(printSuccess!!)
        printConfig.printCallbacks.forEach {
            it.onPrintSuccess(printSuccess!!)
        }
        if (successNum >= totalNum) {
            if (canPrint) {
                keepPrint()
            } else {
                completeCallback(printConfig, PrintCompleteStatus.SUCCESS)
                cancelFuture()
                cacheData()
                resetData()
            }
        } else {
            // keepPrint below does nothing while the batch is still running, since isSend is true.
            handlePauseAndCancel {
                handlePause()
                handleCancel()
            }
            keepPrint()
        }
    }

    /**
     * Stops runPrinting's loop and stamps the exception with the job's counts before resetData
     * zeroes them.
     */
    override fun onInternalPrintFail(e: PrintException) {
        isPrintFail = true
        e.apply {
            totalNum = this@BluetoothCpclPrinter.totalNum
            successNum = this@BluetoothCpclPrinter.successNum
            allAnyTotalNum = this@BluetoothCpclPrinter.allAnyTotalNum
            allAnySuccessNum = this@BluetoothCpclPrinter.allAnySuccessNum
        }
        // Captured before resetData nulls printSuccess, so the FAIL event posted later still
        // carries the last counts.
        val lastSuccess = printSuccess
        mainScope.launch {
            printConfig.printCallback?.onPrintFail(e)
            printConfig.printCallbacks.forEach {
                it.onPrintFail(e)
            }
            completeCallback(printConfig, PrintCompleteStatus.FAIL, lastSuccess)
        }
        "--onInternalPrintFail--e--${e.msg}".e()
        cancelFuture()
        // Under failStrategy, the unprinted rest of printingMap is kept, passed to Prints or
        // dropped.
        cacheData()
        resetData()
    }

    /**
     * currentSize is raised at once; the posted block reads totalNum, index and the other counters
     * when it runs on the main thread, not when it was posted.
     */
    override fun onInternalPrintStart(printerId: String, printDataInfo: PrintDataInfo) {
        currentSize += printDataInfo.data.command.size
        mainScope.launch {
            val printSendResult = PrintSend(printConfig.printerId,
                printDataInfo.identifier,
                printDataInfo.data.command,
                totalNum,
                index,
                allAnyTotalNum,
                allAnyIndex,
                printDataInfo.currentAnyTotalNum,
                printDataInfo.currentAnyIndex,
                totalSize,
                currentSize,
                deviceInfo.name,
                printDataInfo.data.sheet)
            printConfig.printCallback?.onPrintSend(printSendResult)
            printConfig.printCallbacks.forEach {
                it.onPrintSend(printSendResult)
            }
            // Each sent sheet's preview bitmap goes to the preview callbacks, and the other
            // printers' results go out as a PrinterResult, the same split internalPreview makes.
            printDataInfo.data.otherResult[previewBitmapPrinter]?.let {
                if (it is Bitmap) {
                    val previewResult = PreviewResult(printConfig.printerId, printDataInfo.identifier, it)
                    printConfig.previewCallback?.onPreview(previewResult)
                    printConfig.previewCallbacks.forEach {
                        it.onPreview(previewResult)
                    }
                }
            }
            if (PrintSettings.isDebug) {
                printDataInfo.data.otherResult[logCpclPrinter]?.let {
                    "CPCL\n${it}".e()
                }
            }

            printDataInfo.data.otherResult.filter {
                it.key != previewBitmapPrinter && it.key != logCpclPrinter
            }.apply {
                if (PrintSettings.isDebug) {
                    this.size.k()
                }
            }.apply {
                if (this.isNotEmpty()) {
                    val printerResult = PrinterResult(printConfig.printerId, printDataInfo.identifier, this)
                    printConfig.printerCallback?.onPrinterResult(printerResult)
                    printConfig.printerCallbacks.forEach {
                        it.onPrinterResult(printerResult)
                    }
                }
            }
        }
    }

    override fun run() {
    }
}
