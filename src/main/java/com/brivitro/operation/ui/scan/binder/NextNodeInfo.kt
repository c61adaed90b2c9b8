/*
 * Carries a row's next stop name, its cutoff time and a timeout flag. It flattens them into a
 * Parcel, both on its own and inline inside ItemScanModelItem's parcel.
 */
package com.brivitro.operation.ui.scan.binder

import android.os.Parcel
import android.os.Parcelable

data class NextNodeInfo(
    val nextNodeName: String?, // 下一站
    val nextNodeEndTime: String?, // 截单时间
    val isTimeOut: Boolean // 是否超时
) : Parcelable {

    /**
     * Writes the name, the cutoff time, then the flag as 1 or 0, in the order createFromParcel
     * reads them back. Either string may be null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(nextNodeName)
        parcel.writeString(nextNodeEndTime)
        parcel.writeInt(if (isTimeOut) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NextNodeInfo> {
        override fun createFromParcel(parcel: Parcel): NextNodeInfo {
            return NextNodeInfo(
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<NextNodeInfo?> {
            return arrayOfNulls(size)
        }
    }
}
