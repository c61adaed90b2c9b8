/*
 * Holds one process-wide set of print settings as a singleton that other code in the module reads
 * through its internal fields. Each public setter writes one field and returns the same object, so
 * calls can be chained in any order. Callbacks, interceptors and preview handlers each have two
 * forms: a single replaceable slot and a set that only grows. The interval setter checks against
 * PRINT_INTERVALS_MIN as it stands at call time, so changing that bound only affects
 * setPrintIntervals calls made after the change.
 */
package com.brivitro.print.transmit

import android.graphics.Typeface
import com.brivitro.print.core.interceptor.Interceptor
import com.brivitro.print.core.interceptor.chain.Chain
import com.brivitro.print.core.models.BaseModel
import com.brivitro.print.core.printer.IPrinter
import com.brivitro.print.core.printer.device.DeviceInfo
import com.brivitro.print.transmit.bean.DeviceTimeResp
import com.brivitro.print.transmit.bean.PreviewResult
import com.brivitro.print.transmit.bean.PrinterResult
import com.brivitro.print.transmit.bean.SheetInfo
import com.brivitro.print.transmit.bean.TextToImageBean
import com.brivitro.print.transmit.callback.ParseCallback
import com.brivitro.print.transmit.callback.PreviewCallback
import com.brivitro.print.transmit.callback.PrintCallback
import com.brivitro.print.transmit.callback.PrinterCallback
import com.brivitro.print.transmit.sealed.AlignType
import com.brivitro.print.transmit.sealed.DataMismatchStrategy
import com.brivitro.print.transmit.sealed.FailStrategy
import com.brivitro.print.transmit.sealed.PrintStrategy
import com.brivitro.print.transmit.sealed.PrintType
import java.nio.charset.Charset

/**
 * description 打印配置
 */
object PrintsConfigManager {
    /**
     * 打印间隔，上限
     */
    const val PRINT_INTERVALS_MAX = 50_000L

    /**
     * 打印间隔，下限，可修改
     */
    var PRINT_INTERVALS_MIN = 2_300L

    /**
     * 真实的打印间隔下限
     */
    const val PRINT_INTERVALS_MIN_REAL = 2_300L

    /**
     * The default of 3800 lies inside the 2300..50000 interval range, but it is assigned directly
     * and never checked against PRINT_INTERVALS_MIN, even if that bound is raised above it.
     */
    const val PRINT_INTERVALS_DEFAULT = 3_800L

    /**
     * 打印超时，上限
     */
    const val PRINT_TIMEOUT_MAX = 50_000L

    /**
     * 打印超时，下限
     */
    const val PRINT_TIMEOUT_MIN = 2_000L

    /**
     * The default of 3800 lies inside the timeout range of 2000..50000.
     */
    const val PRINT_TIMEOUT_DEFAULT = 3_800L

    /**
     * Both typefaces stay null until a caller assigns them, since they are public vars with no
     * setter.
     */
    var fontTypeface: Typeface? = null
    var boldFontTypeface: Typeface? = null

    /**
     * 当文本配置的字号不支持时是否转成图片打印
     */
    internal var toImageWhenNotTextFontSizeSupported: Boolean = true

    /**
     * 自动打印间隔开关
     */
    internal var autoPrintIntervalsEnabled: Boolean = true

    /**
     * 自动打印间隔回调
     */
    internal var autoPrintIntervalsBlock: ((sheet: SheetInfo) -> Long)? = null

    /**
     * 是否将文本转成图片
     */
    internal var textToImage: ((bean: TextToImageBean) -> Boolean?)? = null

    /**
     * 左对齐且小于基础宽度时是否调整宽度
     */
    internal var adjustWidthWhenAlignLeftAndLessBaseWidth: Boolean = false

    /**
     * Returns the backing list itself behind a read-only type, so a holder sees later
     * setDeviceTime changes.
     */
    fun getConfigedDeviceTime(): List<DeviceTimeResp> = deviceTime

    /**
     * 打印方式，默认：蓝牙打印
     */
    internal var printType: PrintType = PrintType.Bluetooth

    /**
     * 设置打印方式
     */
    fun setPrintType(printType: PrintType): PrintsConfigManager {
        this.printType = printType
        return this
    }

    /**
     * 打印间隔，默认：3800ms
     */
    internal var printIntervals: Long = PRINT_INTERVALS_DEFAULT

    /**
     * 设置打印间隔，超出范围时忽略
     */
    fun setPrintIntervals(printIntervals: Long): PrintsConfigManager {
        // Both bounds are inclusive. With the minimum at 2300, a value of 2300 is stored, while
        // 2299 or 50001 is silently ignored and the previous value is kept.
        if (printIntervals >= PRINT_INTERVALS_MIN && printIntervals <= PRINT_INTERVALS_MAX) {
            this.printIntervals = printIntervals
        }
        return this
    }

    /**
     * 打印超时, 默认：3800ms
     */
    internal var printTimeout: Long = PRINT_TIMEOUT_DEFAULT

    /**
     * 设置打印超时，超出范围时忽略
     */
    fun setPrintTimeout(printTimeout: Long): PrintsConfigManager {
        // A value of 2000 or 50000 is accepted. A value of 1999 is dropped without error and the
        // current timeout stays.
        if (printTimeout >= PRINT_TIMEOUT_MIN && printTimeout <= PRINT_TIMEOUT_MAX) {
            this.printTimeout = printTimeout
        }
        return this
    }

    /**
     * 打印机所使用的字符集，默认GBK
     */
    internal var charset: (deviceInfo: DeviceInfo) -> Charset = { Charset.forName("GBK") }

    /**
     * 当文本配置的字号不支持时是否转成图片打印
     */
    fun toImageWhenNotTextFontSizeSupported(enabled: Boolean): PrintsConfigManager {
        // The function and the internal property share a name, and this assignment writes the
        // property.
        toImageWhenNotTextFontSizeSupported = enabled
        return this
    }

    /**
     * Defaults to false until this is called. It has no range check, like the other boolean
     * switches.
     */
    fun adjustWidthWhenAlignLeftAndLessBaseWidth(adjustWidthWhenAlignLeftAndLessBaseWidth: Boolean): PrintsConfigManager {
        this.adjustWidthWhenAlignLeftAndLessBaseWidth = adjustWidthWhenAlignLeftAndLessBaseWidth
        return this
    }

    /**
     * 打印失败策略，默认：丢失
     */
    internal var failStrategy: FailStrategy = FailStrategy.Loss

    /**
     * 打印策略，默认：OneDataComplete
     */
    internal var printStrategy: PrintStrategy = PrintStrategy.OneDataComplete

    /**
     * 设置打印策略
     */
    fun setPrintStrategy(strategy: PrintStrategy): PrintsConfigManager {
        // Replaces the default OneDataComplete strategy outright.
        printStrategy = strategy
        return this
    }

    /**
     * 添加子打印机，dataNewInstance = true时加入printers，否则加入printersBySameData
     */
    @JvmOverloads
    fun addChildPrinter(
        dataNewInstance: Boolean = true, childPrinter: IPrinter
    ): PrintsConfigManager {
        (if (dataNewInstance) printers else printersBySameData).add(childPrinter)
        return this
    }

    /**
     * 添加多个子打印机，dataNewInstance = true时加入printers，否则加入printersBySameData
     */
    @JvmOverloads
    fun addChildPrinter(
        dataNewInstance: Boolean = true, vararg childPrinter: IPrinter
    ): PrintsConfigManager {
        // The dataNewInstance flag picks the target set. An empty vararg adds nothing, and a
        // printer already in that set is not added twice.
        if (dataNewInstance) {
            printers.addAll(childPrinter)
        } else {
            printersBySameData.addAll(childPrinter)
        }
        return this
    }

    /**
     * The single slot and the set are kept apart: setChildPrinterCallback replaces the slot, and
     * addChildPrinterCallback adds to the set.
     */
    internal var printerCallback: PrinterCallback? = null

    internal val printerCallbacks = mutableSetOf<PrinterCallback>()

    fun setChildPrinterCallback(printerCallback: PrinterCallback?): PrintsConfigManager {
        this.printerCallback = printerCallback
        return this
    }

    /**
     * Wraps the lambda in a new PrinterCallback object, so each call replaces the slot with a
     * fresh instance.
     */
    fun setChildPrinterCallback(printerCallback: (printerResult: PrinterResult) -> Unit) =
        setChildPrinterCallback(object : PrinterCallback {
            override fun onPrinterResult(printerResult: PrinterResult) {
                printerCallback.invoke(printerResult)
            }
        })

    /**
     * 添加子打印机回调
     */
    fun addChildPrinterCallback(printerCallback: PrinterCallback): PrintsConfigManager {
        // Adding an instance already in the set has no effect, because the set compares entries by
        // equality.
        printerCallbacks.add(printerCallback)
        return this
    }

    /**
     * Same single-slot-plus-set pattern as the printer callbacks, for whole-print results.
     */
    internal var printCallback: PrintCallback? = null
    internal val printCallbacks = mutableSetOf<PrintCallback>()

    /**
     * 设置打印回调
     */
    fun setPrintCallback(callback: PrintCallback?): PrintsConfigManager {
        printCallback = callback
        return this
    }

    /**
     * 添加打印回调
     */
    fun addPrintCallback(callback: PrintCallback): PrintsConfigManager {
        printCallbacks.add(callback)
        return this
    }

    /**
     * 设置对齐方式
     */
    fun setAlignType(alignType: AlignType): PrintsConfigManager {
        this.alignType = alignType
        return this
    }


    /**
     * Alignment defaults to LEFT. adjustWidthWhenAlignLeftAndLessBaseWidth is written for this
     * case.
     */
    internal var alignType: AlignType = AlignType.LEFT

    /**
     * Filled by addChildPrinter when dataNewInstance is true. A printer can be in both sets if it
     * is added once with each flag.
     */
    internal val printers = mutableSetOf<IPrinter>()

    /**
     * Filled by addChildPrinter when dataNewInstance is false.
     */
    internal val printersBySameData = mutableSetOf<IPrinter>()

    /**
     * 解析数据回调
     */
    internal var parseCallback: ParseCallback? = null

    internal val parseCallbacks = mutableSetOf<ParseCallback>()

    /**
     * 设置打印配置的解析回调
     */
    fun setParseCallback(parseCallback: ParseCallback?): PrintsConfigManager {
        this.parseCallback = parseCallback
        return this
    }

    /**
     * 添加解析回调
     */
    fun addParseCallback(parseCallback: ParseCallback): PrintsConfigManager {
        parseCallbacks.add(parseCallback)
        return this
    }

    /**
     * 打印拦截器
     */
    internal var interceptor: Interceptor? = null
    internal val interceptors = mutableSetOf<Interceptor>()

    fun setInterceptor(interceptor: Interceptor?): PrintsConfigManager {
        this.interceptor = interceptor
        return this
    }

    /**
     * Adapts the lambda to Interceptor: proceed returns whatever BaseModel the lambda builds from
     * the chain.
     */
    fun setInterceptor(interceptor: (chain: Chain) -> BaseModel) = setInterceptor(object :
        Interceptor {
        override fun proceed(chain: Chain) = interceptor.invoke(chain)
    })

    /**
     * Accumulates interceptors next to the single one set through setInterceptor.
     */
    fun addInterceptor(interceptor: Interceptor): PrintsConfigManager {
        interceptors.add(interceptor)
        return this
    }

    internal var previewCallback: PreviewCallback? = null
    internal val previewCallbacks = mutableSetOf<PreviewCallback>()

    fun setPreviewCallback(previewCallback: PreviewCallback?): PrintsConfigManager {
        this.previewCallback = previewCallback
        return this
    }

    /**
     * Wraps the lambda in a new PreviewCallback and delegates to the nullable overload, so the
     * returned object still allows chaining.
     */
    fun setPreviewCallback(previewCallback: (previewResult: PreviewResult) -> Unit): PrintsConfigManager {
        return this.setPreviewCallback(object : PreviewCallback {
            override fun onPreview(previewResult: PreviewResult) {
                previewCallback.invoke(previewResult)
            }
        })
    }

    fun addPreviewCallback(previewCallback: PreviewCallback): PrintsConfigManager {
        previewCallbacks.add(previewCallback)
        return this
    }

    /**
     * 是否启用预览
     */
    internal var previewEnabled = true

    /**
     * 是否显示预览的矩形框
     */
    internal var showPreviewRect = false
    /**
     * Defaults to false, so preview rectangles are drawn only after this is set to true.
     */
    fun showPreviewRect(showPreviewRect: Boolean): PrintsConfigManager {
        this.showPreviewRect = showPreviewRect
        return this
    }

    /**
     * 数据错位时的策略，默认：Error
     */
    internal var dataMismatchStrategy: DataMismatchStrategy = DataMismatchStrategy.Error
    /**
     * Overrides the default Error strategy for misplaced data.
     */
    fun dataMismatchStrategy(dataMismatchStrategy: DataMismatchStrategy): PrintsConfigManager {
        this.dataMismatchStrategy = dataMismatchStrategy
        return this
    }

    /**
     * Private so that only setDeviceTime can change it.
     */
    private val deviceTime = mutableListOf<DeviceTimeResp>()

    /**
     * 设置打印机时间
     */
    fun setDeviceTime(data: ArrayList<DeviceTimeResp>?): PrintsConfigManager {
        // Clearing first means null or empty input empties the list. For example, three stored
        // entries followed by setDeviceTime(null) leaves zero.
        deviceTime.clear()
        if (!data.isNullOrEmpty()) {
            // Copies the elements into this list, so later changes to the caller's ArrayList do
            // not show here.
            deviceTime.addAll(data)
        }
        return this
    }

    /**
     * 设置是否启用首次统计
     */
    fun firstStatisticsEnabled(firstStatistics: Boolean): PrintsConfigManager {
        // Defaults to true, so this call is only needed to turn first statistics off.
        this.firstStatistics = firstStatistics
        return this
    }

    /**
     * 是否启用首次统计
     */
    internal var firstStatistics = true

    /**
     * 是否同步解析
     */
    internal var syncParse = true

    /**
     * 是否保证数据顺序
     */
    internal var orderlyData = true

    /**
     * 设置是否保证数据顺序
     */
    fun orderlyEnabled(orderlyData: Boolean): PrintsConfigManager {
        // Defaults to true, keeping data in order unless turned off here.
        this.orderlyData = orderlyData
        return this
    }

    /**
     * 设置是否同步解析
     */
    fun syncParseEnabled(syncParse: Boolean): PrintsConfigManager {
        // Defaults to true, so parsing is synchronous unless turned off here.
        this.syncParse = syncParse
        return this
    }

    /**
     * 是否使用面单模板的字体
     */
    var useFontsWithSheetModel = true
}
