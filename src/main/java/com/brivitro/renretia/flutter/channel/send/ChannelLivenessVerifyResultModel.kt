/*
 * Passes the liveness result image as one nullable string through a Parcel.
 */
package com.brivitro.renretia.flutter.channel.send

import android.os.Parcel
import android.os.Parcelable

import com.brivitro.renretia.flutter.channel.BaseChannelModel

/**
 * @des 活体检测结果图片
 */
data class ChannelLivenessVerifyResultModel(
    private var image: String?
) : BaseChannelModel(), Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(image)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ChannelLivenessVerifyResultModel> {
            // The single readString pairs with writeString in writeToParcel, so whatever string
            // was written, including null, is restored as is.
            override fun createFromParcel(parcel: Parcel) = ChannelLivenessVerifyResultModel(parcel.readString())

            override fun newArray(size: Int) = arrayOfNulls<ChannelLivenessVerifyResultModel>(size)
        }
    }
}
