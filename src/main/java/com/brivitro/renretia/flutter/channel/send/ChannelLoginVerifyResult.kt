/*
 * Carries a verifyId string through a Parcel to return a login verify result.
 */
package com.brivitro.renretia.flutter.channel.send

import android.os.Parcel
import android.os.Parcelable

import com.brivitro.renretia.flutter.channel.BaseChannelModel

/**
 * @des 登录校验结果返回数据
 */
data class ChannelLoginVerifyResult(
    private var verifyId: String? = ""
) : BaseChannelModel(), Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(verifyId)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ChannelLoginVerifyResult> {
            // The constructor default of an empty string does not apply here: readString's result
            // is passed explicitly, so a written null comes back as null, not as an empty string.
            override fun createFromParcel(parcel: Parcel) = ChannelLoginVerifyResult(parcel.readString())
            override fun newArray(size: Int) = arrayOfNulls<ChannelLoginVerifyResult>(size)
        }
    }
}
