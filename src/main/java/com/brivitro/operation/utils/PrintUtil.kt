/*
 * Checks the Bluetooth printer connection before printing and reports the outcome through
 * BlueConnectListener. Depending on the method, a failed check also shows a tip dialog that routes
 * to the Bluetooth settings page. It also holds name patterns for printer devices and the result
 * callback contract for generating print lists.
 */
package com.brivitro.operation.utils

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.brivitro.starunion.starKnight.R
import com.brivitro.print.console.model.ConsoleSafeData
import unnamed.BluetoothScanner
import unnamed.ConnectedDevices
import com.alibaba.android.arouter.launcher.ARouter as Router
import unnamed.TipDialog

/**
 * 打印机相关工具类
 */
object PrintUtil {

    /**
     * 蓝牙打印正则
     */
    const val PRINT_BLUE_PATTERN = "^(JLP|QR|HM|XT|ZTO|ELP|ATP|F01|HC|hc|P80AL|AY|CP80A|CC3|MobilePrinter|KM).*|MobilePrinter$"

    /**
     * 火车件标签正则
     */
    const val TRAINS_ARTIFACT_PRINT_PATTERN = "^(ZTP).*\$"


    /**
     * Casts context to FragmentActivity both for navigation and for the fragment manager, so
     * callers must pass a FragmentActivity or a ClassCastException follows.
     */
    private fun showBlueDialog(context: Context) {
        val tn = TipDialog.create("提示", "${context.resources.getString(R.string.app_name)}尚未连接蓝牙设备，请先去打印机设置页面连接设备！")
        tn.setNegativeButtonText("取消")
        tn.setCancelable(false)
        tn.setPositiveButton("确定") { dialog, which ->
            dialog.dismiss()
            // Starts the Bluetooth page for result with request code 1008, so the result returns
            // to that activity, and passes is_need_finish as true.
            Router.getInstance()
                .build("/renreTia/BlueToothActivity")
                .withBoolean("is_need_finish", true)
                .navigation(context as FragmentActivity, 1008)
            true
        }
        tn.show((context as FragmentActivity).supportFragmentManager, "print_tip")
    }

    /**
     * 检查蓝牙连接，未连接时提示跳转蓝牙设置页面
     */
    fun checkBluePrint(context: Context, connectListener: BlueConnectListener? = null) {
        // With no connected device, the dialog is shown first and then onFailed is called.
        if (ConnectedDevices.get().isEmpty()) {
            showBlueDialog(context)
            connectListener?.onFailed()
        } else {
            connectListener?.onConnectSuccess()
        }
    }
    
    /**
     * 检查蓝牙连接，不弹出提示
     */
    fun checkBluePrintForBatch(context: Context, connectListener: BlueConnectListener? = null) {
        // Same connection test as checkBluePrint but silent, for callers that handle the failure
        // themselves.
        if (ConnectedDevices.get().isEmpty()) {
            connectListener?.onFailed()
        } else {
            connectListener?.onConnectSuccess()
        }
    }

    

    /**
     * 蓝牙检查
     */
    fun checkSingleBlueDevice(context: Context, mac: String, isTransArtifact: Boolean = false, connectListener: BlueConnectListener? = null) {
        // Checks one device by its MAC address rather than any connection. Here onFailed runs
        // before the dialog is shown, the reverse of checkBluePrint.
        if (BluetoothScanner.attach(context as FragmentActivity).isConnected2(mac)) {
            connectListener?.onConnectSuccess()
        } else {
            connectListener?.onFailed()
            showBlueDialog(context)
        }
    }

    interface BlueConnectListener {
        fun onConnectSuccess()
        /**
         * Given an empty default, so implementers need to override only onConnectSuccess.
         */
        fun onFailed(){}
    }

    /**
     * 判断蓝牙设备是否链接
     */
    fun isConnected(): Boolean {
        // True when ConnectedDevices reports at least one device.
        return if (ConnectedDevices.get().isEmpty()) false else true
    }



    interface OnPrintListListener {
        fun generaStart()
        fun generaSuccess(printList: List<ConsoleSafeData>, successCount: Int, failedCount: Int)
        fun generaFailed()
    }
}
