/*
 * Shows one scanned but unconnected Bluetooth device as a row in a MultiType list and lets the
 * user start a connection from it. onCreateViewHolder inflates the row, and onBindViewHolder
 * passes each UnconnectedDevice to ViewHolder.bindItem. bindItem fills the four text views from
 * the scan result's device and the item's connectState.
 */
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
import com.drakeet.multitype.ItemViewBinder as BaseItemBinder
import unnamed.UnconnectedDevice
import unnamed.BluetoothScanner

class ItemUnConnectedBinder : BaseItemBinder<UnconnectedDevice, ItemUnConnectedBinder.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, item: UnconnectedDevice) {
        holder.bindItem(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // layout of an unconnected device item
        return ViewHolder(inflater.inflate(2131493002, parent, false))
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The click handler uses the connectState captured when the row was bound. It connects
         * through the item view's context, which must be a FragmentActivity or the cast throws.
         */
        fun bindItem(bluetoothItem: UnconnectedDevice) {
            val item = bluetoothItem.scanResult.device
            StringUtil.showTextViewContent(itemView.findViewById(R.id.tvScanUserName), "name:" + item.name)
            StringUtil.showTextViewContent(itemView.findViewById(R.id.tvName), "mac:" + item.address)
            StringUtil.showTextViewContent(itemView.findViewById(R.id.tvMacContent), "type:" + BlueUtil.getDeviceType(item))
            StringUtil.showTextViewContent(itemView.findViewById(R.id.tvConnect), BlueUtil.getConnectStatusTitle(bluetoothItem.connectState))
            itemView.findViewById<AppCompatTextView>(R.id.tvConnect).clickWithTrigger {
                // Only a disconnected or disconnecting device starts a connection; taps while
                // connecting or connected do nothing.
                if (bluetoothItem.connectState == BluetoothProfile.STATE_DISCONNECTED || bluetoothItem.connectState == BluetoothProfile.STATE_DISCONNECTING) {
                    BluetoothScanner.attach(itemView.context as FragmentActivity).connect2(bluetoothItem.scanResult.device.address)
                }
            }
        }
    }
}
