/*
 * Packs build type, channel and environment as nullable strings into a Parcel and rebuilds them
 * through CREATOR, reading them back in the order they were written.
 */
package com.brivitro.renretia.flutter.channel.send

import android.os.Parcel
import android.os.Parcelable

import com.brivitro.renretia.flutter.channel.BaseChannelModel

/**
 * @des 获取当前手机环境
 */
data class ChannelEnvironmentModel(
    private var buildType: String?,
    private var channel: String?,
    private var environment: String?
) : BaseChannelModel(), Parcelable {
    /**
     * Reads in createFromParcel are positional, so this order must match the constructor argument
     * order there or the fields swap.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(buildType)
        parcel.writeString(channel)
        parcel.writeString(environment)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ChannelEnvironmentModel> {
            override fun createFromParcel(parcel: Parcel) = ChannelEnvironmentModel(
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<ChannelEnvironmentModel>(size)
        }
    }
}
