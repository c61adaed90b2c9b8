/*
 * Carries eight optional user and organization fields and passes them through a Parcel as eight
 * strings.
 */
package com.brivitro.renretia.flutter.channel.accept

import android.os.Parcel
import android.os.Parcelable

data class ChannelUserInfo(
    val userId: String? = null,
    val userName: String? = null,
    val userNickName: String? = null,
    val mobile: String? = null,
    val orgCode: String? = null,
    val orgName: String? = null,
    val companyCode: String? = null,
    val companyName: String? = null
) :
    Parcelable {
    companion object CREATOR : Parcelable.Creator<ChannelUserInfo> {
        override fun createFromParcel(parcel: Parcel): ChannelUserInfo {
            // The arguments are positional, so each read maps to a constructor parameter in
            // declaration order. This matches the write order in writeToParcel. Inserting or
            // reordering a field on one side but not the other would shift every later value into
            // the wrong property.
            return ChannelUserInfo(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<ChannelUserInfo?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            // writeString accepts null, and readString returns it as null, so absent fields
            // round-trip unchanged.
            writeString(userId)
            writeString(userName)
            writeString(userNickName)
            writeString(mobile)
            writeString(orgCode)
            writeString(orgName)
            writeString(companyCode)
            writeString(companyName)
        }
    }

}
