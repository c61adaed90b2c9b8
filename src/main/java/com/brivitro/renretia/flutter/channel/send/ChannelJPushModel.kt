/*
 * Carries one nullable registerJPushId string through a Parcel: one string is written and one is
 * read.
 */
package com.brivitro.renretia.flutter.channel.send

import android.os.Parcel
import android.os.Parcelable

import com.brivitro.renretia.flutter.channel.BaseChannelModel

data class ChannelJPushModel(
    private var registerJPushId: String?
) : BaseChannelModel(), Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(registerJPushId)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ChannelJPushModel> {
            // Only one readString is done, matching the one writeString above, so adding a field
            // needs a change on both sides.
            override fun createFromParcel(parcel: Parcel) = ChannelJPushModel(parcel.readString())
            override fun newArray(size: Int) = arrayOfNulls<ChannelJPushModel>(size)
        }
    }
}
