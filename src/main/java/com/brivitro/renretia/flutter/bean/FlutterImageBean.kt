/*
 * Carries up to three optional path strings for an image or video item. It flattens them into a
 * Parcel as three strings in a fixed order, and the creator reads them back in that same order.
 */
package com.brivitro.renretia.flutter.bean

import android.os.Parcel
import android.os.Parcelable

data class FlutterImageBean(
    val compressPath: String? = null,
    private val videoPath: String? = null,
    private val thumbImage: String? = null
) :
    Parcelable {
    companion object CREATOR : Parcelable.Creator<FlutterImageBean> {
        override fun createFromParcel(parcel: Parcel): FlutterImageBean {
            return FlutterImageBean(
                parcel.readString(), parcel.readString(), parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<FlutterImageBean?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order must match createFromParcel: compressPath, then videoPath, then thumbImage.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeString(compressPath)
            writeString(videoPath)
            writeString(thumbImage)
        }
    }

}
