/*
 * Passes one scanned bar code as a nullable string through a Parcel.
 */
package com.brivitro.renretia.flutter.channel.send

import android.os.Parcel
import android.os.Parcelable

import com.brivitro.renretia.flutter.channel.BaseChannelModel

/**
 * @des 单号
 */
data class ChannelScanDeliverySingleCodeModel(
    private var barCode: String?
) : BaseChannelModel(), Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(barCode)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ChannelScanDeliverySingleCodeModel> {
            // Reads exactly one string, matching the single writeString, so any extra field would
            // need the same position on both sides.
            override fun createFromParcel(parcel: Parcel) =
                ChannelScanDeliverySingleCodeModel(parcel.readString())
            override fun newArray(size: Int) = arrayOfNulls<ChannelScanDeliverySingleCodeModel>(size)
        }
    }
}
