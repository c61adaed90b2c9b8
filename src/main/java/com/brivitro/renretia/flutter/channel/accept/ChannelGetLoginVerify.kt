/*
 * Carries a verification URL string and passes it through a Parcel as a single string.
 */
package com.brivitro.renretia.flutter.channel.accept

import android.os.Parcel
import android.os.Parcelable

data class ChannelGetLoginVerify(
    val verifyUrl: String = ""
) :
    Parcelable {
    companion object CREATOR : Parcelable.Creator<ChannelGetLoginVerify> {
        override fun createFromParcel(parcel: Parcel): ChannelGetLoginVerify {
            // The non-null assertion throws NullPointerException if the Parcel yields a null
            // string here, because verifyUrl cannot hold null.
            return ChannelGetLoginVerify(
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ChannelGetLoginVerify?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeString(verifyUrl)
        }
    }

}
