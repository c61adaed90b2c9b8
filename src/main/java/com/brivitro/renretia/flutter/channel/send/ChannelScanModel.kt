/*
 * Carries a list of scanned codes through a Parcel using the platform's string-list encoding.
 */
package com.brivitro.renretia.flutter.channel.send

import android.os.Parcel
import android.os.Parcelable

import com.brivitro.renretia.flutter.channel.BaseChannelModel

/**
 * @des 扫描到的快递单号或者条形码
 */
data class ChannelScanModel(
    private var scanList: List<String>?
) : BaseChannelModel(), Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A length, or a null marker, is written before the strings, so a null list stays null and
        // an empty list stays empty.
        parcel.writeStringList(scanList)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ChannelScanModel> {
            // The restored list is an ArrayList even if an immutable List was written.
            override fun createFromParcel(parcel: Parcel) =
                ChannelScanModel(parcel.createStringArrayList())

            override fun newArray(size: Int) = arrayOfNulls<ChannelScanModel>(size)
        }
    }
}
