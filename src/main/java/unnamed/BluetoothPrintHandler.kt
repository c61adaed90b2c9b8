/*
 * Runs a print job requested over a Flutter method channel. It first checks Bluetooth permission,
 * then asks PrintUtil.checkBluePrint to reach the printer through a PrintConnectListener. On
 * connect, each printList item is serialized to JSON, wrapped as ConsoleSafeData and sent via
 * Print to the device address cached under currentPrintDevice. PrintResultCallback counts per-item
 * outcomes and reports them through the listener's finish, which answers the Flutter result at
 * most once. A shared LoggingPrintCallback also toasts every print failure.
 */
package unnamed

import android.app.Activity
import android.content.Context
import com.brivitro.operation.ui.bluetooth.BlueToothActivity
import com.brivitro.operation.utils.PrintUtil
import com.brivitro.operation.utils.printLog
import com.brivitro.operation.utils.printLogW
import com.brivitro.print.console.PrintConsole
import com.brivitro.print.console.model.ConsoleSafeData
import com.brivitro.print.console.parser.ConsoleSafePrintDataParser
import com.brivitro.print.transmit.Print
import com.brivitro.print.transmit.bean.print.PrintComplete
import com.brivitro.print.transmit.bean.print.PrintSend
import com.brivitro.print.transmit.bean.print.PrintSuccess
import com.brivitro.print.transmit.callback.PrintCallback
import com.brivitro.print.transmit.exception.PrintException
import com.brivitro.starunion.starKnight.R
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import unnamed.JsonUtil as JsonUtils

class BluetoothPrintHandler(context: Context, call: MethodCall) : MethodCallHandler(context, call) {
    override fun createTask(result: MethodChannel.Result): ResultViewBase {
        // The context must be an Activity, otherwise this cast throws ClassCastException. The
        // permission outcome is then reported through result inside the callback.
        BlueToothActivity.checkBluetoothPermissions(context as Activity) { isGranted ->
            if (isGranted) {
                printWithArguments(result)
            } else {
                result.error(
                    "bluetooth_permission_error",
                    "无法获取蓝牙权限",
                    null
                )
            }
        }

        // The returned task comes from the base class unchanged; the print outcome travels only
        // through result.
        return super.createTask(result)
    }

    fun printData(dataList: List<ConsoleSafeData>, callback: PrintCallback) {
        // The target printer is the address cached under this key, not a parameter, so it must be
        // stored before printing.
        val mac = CacheStore.getInstance().getString("currentPrintDevice")
        // Two callbacks are attached: the shared logging one added alongside, and the per-job
        // callback set as the main one.
        Print.with(mac)
            .addPrintCallback(loggingCallback)
            .setPrintCallback(callback)
            .showPreviewRect(false)
            .setPreviewEnabled(false)
            .orderlyDataEnabled(true)
            .addData(dataList, ConsoleSafePrintDataParser())
            .print()
    }

    companion object {
        /**
         * One instance serves every printData call; it keeps no state, so sharing it across jobs
         * is harmless.
         */
        private val loggingCallback = LoggingPrintCallback()
    }

    class LoggingPrintCallback() : PrintCallback {
        override fun onPrintSend(printSend: PrintSend) {

        }

        override fun onPrintStart(id: String) {

        }

        override fun onPrintSuccess(printSuccess: PrintSuccess) {

        }

        /**
         * Failure is the only event with a visible effect, a toast of the SDK message; all other
         * events are ignored.
         */
        override fun onPrintFail(e: PrintException) {
            val msg = "失败:${e.msg}"

            ToastUtil.showText(e.msg)
        }

        override fun onPrintComplete(printComplete: PrintComplete) {
        }

    }

    /**
     * Supplies empty send and start handlers so PrintResultCallback overrides only success, fail
     * and complete.
     */
    open class NoOpPrintCallback : PrintCallback {
        override fun onPrintSend(printSend: PrintSend) {
        }

        override fun onPrintStart(id: String) {
        }
    }


    fun printWithArguments(result: MethodChannel.Result) {
        if (call.arguments != null) {
            // Non-map arguments throw ClassCastException here; missing or wrongly typed keys fall
            // back, e.g. a numeric templateCode becomes "" and a missing printList an empty list.
            val arguments = call.arguments as Map<*, *>
            val templateCode = arguments["templateCode"] as? String ?: ""
            val printList = arguments["printList"] as? List<*> ?: emptyList<Any>()
            val businessOrderType = arguments["businessOrderType"] as? String ?: ""
            val businessOrder = arguments["businessOrder"] as? String ?: ""
            // The connection outcome arrives later through onFailed or onConnectSuccess on the
            // listener.
            PrintUtil.checkBluePrint(
                context,
                PrintConnectListener(
                    result,
                    printList,
                    businessOrderType,
                    businessOrder,
                    this@BluetoothPrintHandler,
                    templateCode
                )
            )
        } else {
            // Null arguments are reported twice: as an error to Flutter and as a toast to the
            // user.
            result.error(
                "flutter_param_error",
                "调用参数异常",
                null
            )
            ToastUtil.showTextRes(R.string.common_print_request_params_error)
        }
    }

    class PrintConnectListener(
        private val result: MethodChannel.Result,
        private val items: List<*>,
        private val businessOrderType: String,
        private val businessOrder: String,
        private val printHandler: BluetoothPrintHandler,
        private val templateCode: String
    ) : PrintUtil.BlueConnectListener {
        /**
         * Guards the single reply a Flutter Result accepts; set on the first finish call.
         */
        private var isFinished = false

        override fun onFailed() {
            "print $businessOrderType($businessOrder) failed: 连接打印机失败".printLogW()
            finish(false, "conn_printer_error", "连接打印机失败")
        }

        override fun onConnectSuccess() {
            // One ConsoleSafeData per item, each sharing the current ISV code, template and
            // businessOrder but carrying its own JSON.
            val printDataList = ArrayList<ConsoleSafeData>(items.size)
            for (item in items) {
                printDataList.add(
                    ConsoleSafeData(
                        PrintConsole.instance.currentIsvCode,
                        templateCode,
                        JsonUtils.toJson(item),
                        businessOrder
                    )
                )
            }

            // This count becomes the success threshold in PrintResultCallback.
            val totalCount = printDataList.size
            "start print $businessOrderType($businessOrder) totalCount: $totalCount".printLog()
            printHandler.printData(
                printDataList,
                PrintResultCallback(totalCount, this, businessOrderType, businessOrder)
            )
        }

        /**
         * The first call wins and later calls do nothing; e.g. onPrintFail then onPrintComplete
         * sends the error and drops the success.
         */
        fun finish(isSuccess: Boolean, errorCode: String, errorMessage: String) {
            if (!isFinished) {
                isFinished = true

                if (isSuccess) {
                    result.success(null)
                } else {
                    result.error(errorCode, errorMessage, null)
                }
            }
        }

        class PrintResultCallback(
            private val totalCount: Int,
            private val listener: PrintConnectListener,
            private val businessOrderType: String,
            private val businessOrder: String
        ) : NoOpPrintCallback() {
            private var successCount = 0

            override fun onPrintSuccess(printSuccess: PrintSuccess) {
                ++successCount
                // With totalCount 3 the third success replies success; any later successes hit the
                // finished guard.
                if (successCount >= totalCount) {
                    this.listener.finish(true, "", "")
                }
            }

            /**
             * The Flutter error code is print_error_ followed by the SDK code, with the SDK
             * message.
             */
            override fun onPrintFail(e: PrintException) {
                "print $businessOrderType($businessOrder) failed: printerId:${e.printerId}, code:${e.code}, msg:${e.msg}".printLogW()
                listener.finish(false, "print_error_" + e.code, e.msg)
            }

            /**
             * Reports success regardless of counts, which only takes effect if no failure or full
             * success finished first.
             */
            override fun onPrintComplete(printComplete: PrintComplete) {
                "complete print $businessOrderType($businessOrder) totalCount: $totalCount, successCount: $successCount, sdk result: $printComplete".printLog()
                this.listener.finish(true, "", "")
            }
        }
    }
}
