/*
 * Binds scanned-order rows in a MultiType RecyclerView list. The binder inflates item_scan_layout,
 * and on each bind it hands the item, the adapter and the row's position to ViewHolder.bind. The
 * holder fills text and visibility from ItemScanModelItem in two passes: first the main content,
 * then the next-stop details. Its delete button removes the row straight from the adapter's item
 * list and then calls the optional OnDeleteListener. The screen that owns the list learns of the
 * change only through that callback.
 */
package com.brivitro.operation.ui.scan.binder

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.drakeet.multitype.ItemViewBinder
import com.drakeet.multitype.MultiTypeAdapter
import com.brivitro.operation.utils.StringUtil
import com.brivitro.starunion.starKnight.R

class ItemScanBinder : ItemViewBinder<ItemScanModelItem, ItemScanBinder.ViewHolder>() {

    /**
     * Optional. When null, a delete still removes the row, but nothing is notified.
     */
    var listener: OnDeleteListener? = null

    /**
     * 绑定条目数据
     */
    override fun onBindViewHolder(holder: ViewHolder, item: ItemScanModelItem) {
        // The position is read at bind time and kept by this row's delete click handler.
        holder.bind(item, adapter, getPosition(holder), listener)
    }

    /**
     * 创建ViewHolder
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_scan_layout, parent, false)
        return ViewHolder(view)
    }

    /**
     * Returns this binder, so registration and listener setup can be chained in one expression.
     */
    fun withListener(listener: OnDeleteListener) = apply {
        this.listener = listener
    }

    /**
     * The extension getters below run findViewById on every access, and nothing is cached in the
     * holder.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // The row's views, found as the layout names them.
        private val View.tvName get() = findViewById<TextView>(R.id.tvName)
        private val View.scanCheckBox get() = findViewById<CheckBox>(R.id.scanCheckBox)
        private val View.tvExpedited get() = findViewById<TextView>(R.id.tvExpedited)
        private val View.tvDelete get() = findViewById<View>(R.id.tvDelete)
        private val View.tvSubOrder get() = findViewById<TextView>(R.id.tvSubOrder)
        private val View.tvTips get() = findViewById<TextView>(R.id.tvTips)
        private val View.tvNextPoint get() = findViewById<TextView>(R.id.tvNextPoint)
        private val View.tvNextPointEndTime get() = findViewById<TextView>(R.id.tvNextPointEndTime)
        private val View.tvTimeOut get() = findViewById<TextView>(R.id.tvTimeOut)

        /**
         * Most optional views are set for both cases, because a recycled row keeps whatever
         * visibility its previous item left.
         */
        fun bindContent(
            item: ItemScanModelItem,
            position: Int,
            adapter: MultiTypeAdapter,
            listener: OnDeleteListener?
        ) {
            itemView.tvName.text = item.showCode
            // The checkbox is hidden for every item.
            itemView.scanCheckBox.visibility = View.GONE

            if (item.isExpedited) {
                itemView.tvExpedited.visibility = View.VISIBLE
            } else {
                itemView.tvExpedited.visibility = View.GONE
            }

            if (item.isCanEditAble) {
                itemView.tvDelete.visibility = View.VISIBLE
            } else {
                itemView.tvDelete.visibility = View.GONE
            }


            // For example, a main order with realCode M1 and 3 sub-orders gets "主单号: M1  子单数: 3".
            // A main order with 0 sub-orders, or any non-main order, hides this line.
            if (item.isMain && item.subOrderCount > 0) {
                StringUtil.showTextViewContent(itemView.tvSubOrder, "主单号: ${item.realCode}  子单数: ${item.subOrderCount}")
            } else {
                itemView.tvSubOrder.visibility = View.GONE
            }

            itemView.tvDelete.setOnClickListener {
                // Skips a row that has no adapter position and any position past the end of the
                // list.
                if (position != RecyclerView.NO_POSITION && position < adapter.items.size) {
                    (adapter.items as ArrayList<*>).removeAt(position)
                    // Rebinding every row also reattaches each remaining row's click handler with
                    // its new position.
                    adapter.notifyDataSetChanged()

                    // Runs after the removal, so the listener sees the shortened list.
                    listener?.onDelete()
                }
            }

            // isEmpty is true for both null and "", so either value hides the tip.
            if (TextUtils.isEmpty(item.tips)) {
                itemView.tvTips.visibility = View.GONE
            } else {
                itemView.tvTips.visibility = View.VISIBLE
                itemView.tvTips.text = item.tips
            }
        }

        fun bindNextNodeInfo(item: ItemScanModelItem) {
            item.nextNodeInfo?.let {
                // apply returns the non-null name, so the run branch fires only when nextNodeName
                // is null.
                it.nextNodeName?.apply {
                    StringUtil.showTextViewContent(itemView.tvNextPoint, "下一站:${this}")
                } ?: run {
                    itemView.tvNextPoint.visibility = View.GONE
                }

                item.nextNodeInfo?.nextNodeEndTime?.apply {
                    StringUtil.showTextViewContent(itemView.tvNextPointEndTime, "截单时间:${this}")
                } ?: run {
                    itemView.tvNextPointEndTime.visibility = View.GONE
                }
                if (it.isTimeOut) {
                    itemView.tvTimeOut.visibility = View.VISIBLE
                } else {
                    itemView.tvTimeOut.visibility = View.GONE
                }
            } ?: run {
                // Without next-stop info, all three of its views are hidden.
                itemView.tvNextPoint.visibility = View.GONE
                itemView.tvNextPointEndTime.visibility = View.GONE
                itemView.tvTimeOut.visibility = View.GONE
            }
        }

        /**
         * Content is bound first, then the next-stop details. The two passes touch separate views.
         */
        fun bind(vm: ItemScanModelItem, adapter: MultiTypeAdapter, position: Int, listener: OnDeleteListener?) {
            bindContent(vm, position, adapter, listener)
            bindNextNodeInfo(vm)
        }
    }

    /**
     * Called with no arguments after a row has been removed.
     */
    interface OnDeleteListener {
        fun onDelete()
    }
}
