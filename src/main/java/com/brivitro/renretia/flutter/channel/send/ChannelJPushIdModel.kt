/*
 * Carries one nullable registerJPushId string through a Parcel, and a null id is written and read
 * back as null.
 */
package com.brivitro.renretia.flutter.channel.send

import android.os.Parcel
import android.os.Parcelable

import com.brivitro.renretia.flutter.channel.BaseChannelModel

data class ChannelJPushIdModel(
    private var registerJPushId: String?
) : BaseChannelModel(), Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(registerJPushId)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ChannelJPushIdModel> {
            override fun createFromParcel(parcel: Parcel) = ChannelJPushIdModel(parcel.readString())
            override fun newArray(size: Int) = arrayOfNulls<ChannelJPushIdModel>(size)
        }
    }
}
