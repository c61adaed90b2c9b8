package com.brivitro.operation.ui.bluetooth.binder

import android.bluetooth.BluetoothProfile
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.brivitro.operation.utils.BlueUtil
import com.brivitro.operation.utils.StringUtil
import com.brivitro.operation.utils.clickWithTrigger
import com.brivitro.starunion.starKnight.R
import unnamed.BaseItemBinder
import unnamed.BluetoothItem
import unnamed.BluetoothModel
import unnamed.BluetoothScanner

class ItemUnConnectedBinder : BaseItemBinder<BluetoothItem, ItemUnConnectedBinder.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, item: BluetoothItem) {
        holder.bindItem(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // layout of an unconnected device item
        return ViewHolder(inflater.inflate(2131493002, parent, false))
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindItem(bluetoothItem: BluetoothItem) {
            val item = bluetoothItem.model.device
            StringUtil.showTextViewContent(itemView.findViewById(R.id.tvScanUserName), "name:" + item.name)
            StringUtil.showTextViewContent(itemView.findViewById(R.id.tvName), "mac:" + item.address)
            StringUtil.showTextViewContent(itemView.findViewById(R.id.tvMacContent), "type:" + BlueUtil.getDeviceType(item))
            StringUtil.showTextViewContent(itemView.findViewById(R.id.tvConnect), BlueUtil.getConnectStatusTitle(bluetoothItem.connectStatus))
            itemView.findViewById<AppCompatTextView>(R.id.tvConnect).clickWithTrigger {
                // Taps start a connection only while the device is disconnected or disconnecting.
                // In connecting or connected states the tap does nothing, so no second connect
                // request is sent.
                if (bluetoothItem.connectStatus == BluetoothProfile.STATE_DISCONNECTED || bluetoothItem.connectStatus == BluetoothProfile.STATE_DISCONNECTING) {
                    // The item view's context must be a FragmentActivity for this cast to succeed,
                    // and the model must be a BluetoothModel.
                    BluetoothScanner.attach(itemView.context as FragmentActivity).connect((bluetoothItem.model as BluetoothModel).device.address)
                }
            }
        }
    }
}
