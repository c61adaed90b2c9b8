/*
 * Carries one nullable url as a flutter channel model that can also travel in a Parcel.
 * writeToParcel and CREATOR write and read that single string in the same order, so a null url
 * survives the round trip.
 */
package com.brivitro.operation.push

import android.os.Parcel
import android.os.Parcelable
import com.brivitro.renretia.flutter.channel.BaseChannelModel

data class PushData(val url:String?):BaseChannelModel(),Parcelable{

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest){
        writeString(url)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PushData> = object : Parcelable.Creator<PushData> {
            override fun createFromParcel(source: Parcel): PushData = PushData(source.readString())
            override fun newArray(size: Int): Array<PushData?> = arrayOfNulls(size)
        }
    }
}
