/*
 * Shows one saved Bluetooth print device as a list row and turns taps into connect,
 * disconnect-and-remove, or select actions. onBindViewHolder passes the item, the adapter, the
 * bound position and the listener to ViewHolder.bind, which fills the labels and attaches the
 * handlers. The selection is kept in CacheStore under "currentPrintDevice": bind reads it to set
 * the check box, and a row click overwrites it.
 */
package com.brivitro.operation.ui.bluetooth.binder

import android.bluetooth.BluetoothDevice
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import com.brivitro.operation.utils.BlueUtil
import com.brivitro.operation.utils.StringUtil
import com.brivitro.operation.utils.clickWithTrigger
import com.brivitro.starunion.starKnight.R
import java.util.ArrayList
import com.drakeet.multitype.ItemViewBinder as BaseItemBinder
import unnamed.BluetoothScanner
import unnamed.CacheStore
import unnamed.ConnectedDevice

/**
 * 已配对
 */
open class ItemConnectedBinder : BaseItemBinder<ConnectedDevice, ItemConnectedBinder.ViewHolder>() {

    @JvmField
    var listener: DeviceClickListener? = null
    public override fun onBindViewHolder(holder: ViewHolder, vm: ConnectedDevice) {
        // getPosition gives the holder's adapter position at bind time, and the delete handler
        // keeps it as the index to remove.
        holder.bind(vm, adapter, getPosition(holder), listener)
    }

    override fun onCreateViewHolder(
        layoutInflater: LayoutInflater,
        parent: ViewGroup
    ): ViewHolder {
        val root = layoutInflater.inflate(2131493002, parent, false)

        return ViewHolder(root)
    }

    class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        fun bind(vm: ConnectedDevice, adapter: MultiTypeAdapter, i: Int, listener: DeviceClickListener?) {
            // Set visible on every bind, so a recycled view never keeps a hidden delete icon or
            // check box.
            itemView.findViewById<AppCompatImageView>(R.id.tvDelete).visibility = View.VISIBLE
            itemView.findViewById<CheckBox>(R.id.scanCheckBox).visibility = View.VISIBLE

            val currentDevice = CacheStore.getInstance().getString("currentPrintDevice")
            //远程设备
            val device = vm.device

            StringUtil.showTextViewContent(
                itemView.findViewById<AppCompatTextView>(R.id.tvScanUserName),
                "name:" + device.name
            )
            StringUtil.showTextViewContent(itemView.findViewById<AppCompatTextView>(R.id.tvName), "mac:" + device.address)
            StringUtil.showTextViewContent(itemView.findViewById<AppCompatTextView>(R.id.tvMacContent), "type:" + BlueUtil.getDeviceType(device))
            StringUtil.showTextViewContent(itemView.findViewById<AppCompatTextView>(R.id.tvConnect), BlueUtil.getConnectStatusTitle(vm.connectState))
            // Checked only when this device's address equals the saved selection, so after a row
            // click and full refresh only matching rows show checked.
            itemView.findViewById<CheckBox>(R.id.scanCheckBox).isChecked = device.address == currentDevice

            StringUtil.showTextViewContent(
                itemView.findViewById<AppCompatTextView>(R.id.tvScanUserName),
                "name:" + vm.device.name
            )
            StringUtil.showTextViewContent(itemView.findViewById<AppCompatTextView>(R.id.tvName), "mac:" + vm.device.address)
            StringUtil.showTextViewContent(itemView.findViewById<AppCompatTextView>(R.id.tvMacContent), "type:" + BlueUtil.getDeviceType(vm.device))
            itemView.findViewById<AppCompatImageView>(R.id.tvDelete).setOnClickListener {
                // The row's context must be a FragmentActivity, or the cast throws. The device is
                // disconnected before its entry is dropped from the adapter's list.
                BluetoothScanner.attach(itemView.context as FragmentActivity).disconnectWithFlag(vm.device.address, true)
                (adapter.items as ArrayList<Any>).removeAt(i)
                // A full refresh rebinds every remaining row, so each one captures its new,
                // shifted position.
                adapter.notifyDataSetChanged()
            }

            itemView.findViewById<AppCompatTextView>(R.id.tvConnect).clickWithTrigger {
                // Only connect states 0 and 3 start a connection; a tap in any other state does
                // nothing.
                if (vm.connectState == 0 || vm.connectState == 3){
                    BluetoothScanner.attach(itemView.context as FragmentActivity).connect2(vm.device.address)
                }
            }


            itemView.clickWithTrigger {
                // The address is saved before the refresh, so every rebound row checks against the
                // new selection before the listener is told.
                CacheStore.getInstance().putString("currentPrintDevice", vm.device.address)
                adapter.notifyDataSetChanged()
                listener?.onDeviceClick(vm.device)
            }
        }
    }

    /**
     * 设置监听器
     */
    fun withListener(listener: DeviceClickListener):ItemConnectedBinder{
        this.listener=listener
        // Returns this so the binder can be configured and registered in one expression.
        return this
    }

    /**
     * 设置事件
     */
    interface DeviceClickListener{
        fun onDeviceClick(device: BluetoothDevice)
    }
    /**
     * Unlike withListener, this accepts null, which clears the callback.
     */
    fun setListener(listener: DeviceClickListener?){
        this.listener=listener
    }


}
