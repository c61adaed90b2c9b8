/*
 * Shows one scale that is not yet connected as a list row, and its only action is a connect tap on
 * the status label. It has no listener, selection check box or delete handler, and bind takes only
 * the item.
 */
package com.brivitro.operation.ui.bluetooth.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.brivitro.operation.utils.BlueToothScaleUtils
import com.brivitro.operation.utils.BlueUtil
import com.brivitro.operation.utils.StringUtil
import com.brivitro.operation.utils.clickWithTrigger
import com.brivitro.starunion.starKnight.R
import com.drakeet.multitype.ItemViewBinder as BaseItemBinder
import unnamed.UnconnectedScaleItem

/**
 * 未连接的秤设备
 */
open class ItemScaleUnConnectedBinder : BaseItemBinder<UnconnectedScaleItem, ItemScaleUnConnectedBinder.ViewHolder>() {

    public override fun onBindViewHolder(holder: ViewHolder, vm: UnconnectedScaleItem) {
        holder.bind(vm)
    }

    override fun onCreateViewHolder(
        layoutInflater: LayoutInflater,
        parent: ViewGroup
    ): ViewHolder {
        val root = layoutInflater.inflate(2131493002, parent, false)

        return ViewHolder(root)
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


        /**
         * Check box and delete icon visibility are never set here, so they keep the inflated
         * layout's defaults.
         */
        fun bind(vm: UnconnectedScaleItem) {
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
            // The status text is read live from getPairingStatus on every bind, so it can differ
            // from vm.connectStatus, which gates the tap below.
            StringUtil.showTextViewContent(
                itemView.findViewById<AppCompatTextView>(R.id.tvConnect),
                BlueUtil.getConnectStatusTitle(
                    BlueToothScaleUtils.getBalanceUtils().getPairingStatus(vm.item)
                )
            )
            itemView.findViewById<AppCompatTextView>(R.id.tvConnect).clickWithTrigger {
                // Only stored statuses 0 and 3 call connect. The label may already show a
                // different state, because it comes from the live status.
                if (vm.connectStatus == 0 || vm.connectStatus == 3) {
                    BlueToothScaleUtils.getBalanceUtils().connect(vm.item)
                }
            }
        }
    }


}
