/*
 * Passes the app version as one nullable string through a Parcel.
 */
package com.brivitro.renretia.flutter.channel.send

import android.os.Parcel
import android.os.Parcelable

import com.brivitro.renretia.flutter.channel.BaseChannelModel

/**
 * @des app版本号
 */
data class ChannelVersionModel(
    private var version: String?
) : BaseChannelModel(), Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(version)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ChannelVersionModel> {
            // Reads back the one string written by writeToParcel, and a null version stays null.
            override fun createFromParcel(parcel: Parcel) = ChannelVersionModel(parcel.readString())
            override fun newArray(size: Int) = arrayOfNulls<ChannelVersionModel>(size)
        }
    }
}
