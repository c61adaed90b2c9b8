/*
 * Holds one scanned order for the scan list: its submitted, shown and real codes, flags, tips,
 * sub-order codes and optional next-stop details. It is written to and read from a Parcel by hand,
 * so writeToParcel and CREATOR.createFromParcel must keep the same field order. describeSubmit
 * builds a short text about a submission from the code and two source flags.
 */
package com.brivitro.operation.ui.scan.binder

import android.os.Parcel
import android.os.Parcelable

/**
 * @scanCode 提交的扫描或者输入的单号
 * @showCode 展示的单号
 * @realCode 实际的单号
 *
 **/
data class ItemScanModelItem(
    val scanCode: String, // 提交的扫描或者输入的单号
    var realCode: String,
    val showCode: String,// 展示的单号
    val isMain: Boolean,
    var isSelect: Boolean,
    var subOrderCount: Int = 0,// 子单数量
    private val scanTime: String? = "",
    val isCanEditAble: Boolean = false,
    val isExpedited: Boolean = false,
    val nextNodeInfo: NextNodeInfo? = null,
    var tips: String? = null,
    val isHandWriting: Boolean = false,
    val subOrderList: ArrayList<String> = arrayListOf(),// 子单号集合
) : Parcelable {

    /**
     * Every field is written in constructor order, with booleans written as 1 or 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(scanCode)
        parcel.writeString(realCode)
        parcel.writeString(showCode)
        parcel.writeInt(if (isMain) 1 else 0)
        parcel.writeInt(if (isSelect) 1 else 0)
        parcel.writeInt(subOrderCount)
        parcel.writeString(scanTime)
        parcel.writeInt(if (isCanEditAble) 1 else 0)
        parcel.writeInt(if (isExpedited) 1 else 0)
        // A 0/1 marker tells the reader whether NextNodeInfo's fields follow.
        if (nextNodeInfo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            nextNodeInfo.writeToParcel(parcel, flags)
        }
        parcel.writeString(tips)
        parcel.writeInt(if (isHandWriting) 1 else 0)
        parcel.writeStringList(subOrderList)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * For scanCode A1 entered by hand and not main, the result is "submit scan code:A1, input,".
     */
    fun describeSubmit(): String {
        val builder = StringBuilder()
        builder.append("submit scan code:$scanCode,")
        if (isHandWriting) {
            builder.append(" input,") // 手工输入来源
        }
        if (isMain) {
            builder.append(" batch,")// 批量录单来源
        }
        return builder.toString()
    }

    companion object CREATOR : Parcelable.Creator<ItemScanModelItem> {
        override fun createFromParcel(parcel: Parcel): ItemScanModelItem {
            // The three codes and the sub-order list are asserted non-null because writeToParcel
            // writes them from non-null fields. A parcel holding null in those slots throws here.
            return ItemScanModelItem(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else NextNodeInfo.createFromParcel(parcel),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.createStringArrayList()!!
            )
        }

        /**
         * Returns an array of the given size, filled with nulls.
         */
        override fun newArray(size: Int): Array<ItemScanModelItem?> {
            return arrayOfNulls(size)
        }
    }
}
