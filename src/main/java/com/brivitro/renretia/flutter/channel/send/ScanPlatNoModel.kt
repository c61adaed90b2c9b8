/*
 * Passes a scanned plate string through a Parcel as one nullable value, written and read back in
 * place.
 */
package com.brivitro.renretia.flutter.channel.send

import android.os.Parcel
import android.os.Parcelable

import com.brivitro.renretia.flutter.channel.BaseChannelModel

data class ScanPlatNoModel(
    private var plate: String?
) : BaseChannelModel(), Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(plate)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ScanPlatNoModel> {
            // The single readString matches the single writeString, so the parcel holds nothing
            // else for this model.
            override fun createFromParcel(parcel: Parcel) = ScanPlatNoModel(parcel.readString())
            override fun newArray(size: Int) = arrayOfNulls<ScanPlatNoModel>(size)
        }
    }
}
