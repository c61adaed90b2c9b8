/*
 * Shows one remembered scale as a list row and maps taps to connecting, forgetting or selecting
 * it. onBindViewHolder passes the item, adapter, bound position and listener into ViewHolder.bind,
 * which fills name, address, type and status and attaches the handlers. The selected scale is kept
 * in CacheStore under "currentScaleDevice": bind compares it with the row's address to set the
 * check box, and a row click overwrites it. Connecting and status checks go through
 * BlueToothScaleUtils.getBalanceUtils(), while forgetting and disconnecting go through
 * BluetoothHelper.
 */
package com.brivitro.operation.ui.bluetooth.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import com.brivitro.framework.balance.device.data.Device
import com.brivitro.operation.utils.BlueToothScaleUtils
import com.brivitro.operation.utils.BlueUtil
import com.brivitro.operation.utils.StringUtil
import com.brivitro.operation.utils.clickWithTrigger
import com.brivitro.starunion.starKnight.R
import java.util.ArrayList
import com.drakeet.multitype.ItemViewBinder as BaseItemBinder
import unnamed.BluetoothHelper
import unnamed.CacheStore
import unnamed.ConnectedScaleItem

/**
 * 已配对
 */
open class ItemScaleConnectedBinder : BaseItemBinder<ConnectedScaleItem, ItemScaleConnectedBinder.ViewHolder>() {

    @JvmField
    var listener: ScaleDeviceClickListener? = null
    public override fun onBindViewHolder(holder: ViewHolder, vm: ConnectedScaleItem) {
        // getPosition returns the holder's adapter position at bind time, and the delete handler
        // captures it as the removal index.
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

        fun bind(
            vm: ConnectedScaleItem,
            adapter: MultiTypeAdapter,
            i: Int,
            listener: ScaleDeviceClickListener?
        ) {
            // Set visible on every bind, so a recycled row never keeps them hidden.
            itemView.findViewById<AppCompatImageView>(R.id.tvDelete).visibility = View.VISIBLE
            itemView.findViewById<CheckBox>(R.id.scanCheckBox).visibility = View.VISIBLE

            val currentDevice = CacheStore.getInstance().getString("currentScaleDevice")
            //远程设备
            val device = vm.item

            StringUtil.showTextViewContent(
                itemView.findViewById<AppCompatTextView>(R.id.tvScanUserName),
                "name:" + device.name
            )
            StringUtil.showTextViewContent(
                itemView.findViewById<AppCompatTextView>(R.id.tvName),
                "mac:" + device.address
            )
            StringUtil.showTextViewContent(
                itemView.findViewById<AppCompatTextView>(R.id.tvMacContent),
                "type:" + BlueUtil.getDeviceType(device.device)
            )
            // The label comes from vm.connectStatus, the value stored in the item, not from the
            // live pairing status that the delete handler reads.
            StringUtil.showTextViewContent(
                itemView.findViewById<AppCompatTextView>(R.id.tvConnect),
                BlueUtil.getConnectStatusTitle(vm.connectStatus)
            )
            // Checked only when this scale's address matches the saved selection.
            itemView.findViewById<CheckBox>(R.id.scanCheckBox).isChecked =
                device.address == currentDevice

            StringUtil.showTextViewContent(
                itemView.findViewById<AppCompatTextView>(R.id.tvScanUserName),
                "name:" + vm.item.name
            )
            StringUtil.showTextViewContent(
                itemView.findViewById<AppCompatTextView>(R.id.tvName),
                "mac:" + vm.item.address
            )
            StringUtil.showTextViewContent(
                itemView.findViewById<AppCompatTextView>(R.id.tvMacContent),
                "type:" + BlueUtil.getDeviceType(vm.item.device)
            )
            itemView.findViewById<AppCompatImageView>(R.id.tvDelete).setOnClickListener {
                // The scale is taken out of history first, whatever its connection state.
                BluetoothHelper.getInstance().removeFromHistory(vm.item)
                // The live status, not vm.connectStatus (set when the list was built), so a scale
                // connected after that is still dropped; other devices read BLUE_UNCONNECTED.
                val status = BlueToothScaleUtils.getBalanceUtils().getPairingStatus(vm.item)
                // disconnect() names no device, so it runs only when this scale itself is
                // connecting or connected.
                if (status == BlueToothScaleUtils.BLUE_CONNECTING || status == BlueToothScaleUtils.BLUE_CONNECTED) {
                    BluetoothHelper.getInstance().disconnect()
                }
                (adapter.items as ArrayList<Any>).removeAt(i)
                // A full refresh rebinds every remaining row with its new position.
                adapter.notifyDataSetChanged()
            }

            itemView.findViewById<AppCompatTextView>(R.id.tvConnect).clickWithTrigger {
                // This uses the stored status: only 0 and 3 start a connect, and other values
                // ignore the tap.
                if (vm.connectStatus == 0 || vm.connectStatus == 3) {
                    BlueToothScaleUtils.getBalanceUtils().connect(vm.item)
                }
            }


            itemView.clickWithTrigger {
                // The address is saved before the refresh, so each rebound row compares against
                // the new selection. The listener then receives the Device itself.
                CacheStore.getInstance().putString("currentScaleDevice", vm.item.address)
                adapter.notifyDataSetChanged()
                listener?.onDeviceClick(vm.item)
            }
        }
    }

    /**
     * 设置监听器
     */
    fun withListener(listener: ScaleDeviceClickListener): ItemScaleConnectedBinder {
        this.listener = listener
        // Returns this so the binder can be set up and registered in one expression.
        return this
    }

    /**
     * 设置事件
     */
    interface ScaleDeviceClickListener {
        fun onDeviceClick(device: Device)
    }

    /**
     * Unlike withListener, this accepts null, which clears the callback.
     */
    fun setListener(listener: ScaleDeviceClickListener?) {
        this.listener = listener
    }


}
