/*
 * Sends a single connected flag through a Parcel, storing the boolean as an int.
 */
package com.brivitro.renretia.flutter.channel.send

import android.os.Parcel
import android.os.Parcelable

import com.brivitro.renretia.flutter.channel.BaseChannelModel

/**
 * @des 是否连接过打印机
 */
data class ChannelIsPrinterConnectedModel(
    private var connected: Boolean = false
) : BaseChannelModel(), Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Written as 1 or 0, and the reader treats any nonzero value as true, so both true and
        // false come back unchanged.
        parcel.writeInt(if (connected) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ChannelIsPrinterConnectedModel> {
            override fun createFromParcel(parcel: Parcel) =
                ChannelIsPrinterConnectedModel(parcel.readInt() != 0)

            override fun newArray(size: Int) = arrayOfNulls<ChannelIsPrinterConnectedModel>(size)
        }
    }
}
