/*
 * Holds the parameters of one delivery operation and moves them through an Android Parcel: type,
 * scan source, delivery number, main-order and handwriting flags, airlineMawbNo, mawbNo, signUser
 * and signCode. The class also extends BaseChannelModel. As a data class it gets equality,
 * hashCode, copy and toString from the constructor properties. deliveryNo, isMainOrder and
 * isHandWriting can still be reassigned after construction.
 */
package com.brivitro.renretia.flutter.plugin

import android.os.Parcel
import android.os.Parcelable
import com.brivitro.renretia.flutter.channel.BaseChannelModel

data class ChannelDeliveryOperationData(
        val type: String,
        val scanSourceType: String,
        var deliveryNo: String = "",
        var isMainOrder: Boolean = false,
        val airlineMawbNo: String? = null,
        val mawbNo: String? = null,
        val signUser: String? = null,
        var isHandWriting: Boolean = false,
        val signCode: String? = null
) : BaseChannelModel(), Parcelable {

    /**
     * Booleans go out as int 1 or 0, and nullable strings are written as they are. The nine values
     * must match the reads in createFromParcel one for one.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(type)
        out.writeString(scanSourceType)
        out.writeString(deliveryNo)
        out.writeInt(if (isMainOrder) 1 else 0)
        out.writeString(airlineMawbNo)
        out.writeString(mawbNo)
        out.writeString(signUser)
        out.writeInt(if (isHandWriting) 1 else 0)
        out.writeString(signCode)

    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChannelDeliveryOperationData> = object : Parcelable.Creator<ChannelDeliveryOperationData> {
            override fun createFromParcel(parcel: Parcel): ChannelDeliveryOperationData {
                // Named arguments are evaluated in source order, so the reads follow the write
                // order. type, scanSourceType and deliveryNo are asserted non-null and throw
                // NullPointerException if the parcel holds null, and any nonzero int reads as
                // true.
                return ChannelDeliveryOperationData(
                        type = parcel.readString()!!,
                        scanSourceType = parcel.readString()!!,
                        deliveryNo = parcel.readString()!!,
                        isMainOrder = parcel.readInt() != 0,
                        airlineMawbNo = parcel.readString(),
                        mawbNo = parcel.readString(),
                        signUser = parcel.readString(),
                        isHandWriting = parcel.readInt() != 0,
                        signCode = parcel.readString()
                )
            }

            // Returns an array of the requested size with every slot null, as Parcelable.Creator
            // requires.
            override fun newArray(size: Int): Array<ChannelDeliveryOperationData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
