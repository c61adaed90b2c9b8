/*
 * Holds photo-picker settings (a selection limit, a video flag and an optional list of image
 * beans) and writes them to a Parcel by hand. writeToParcel and createFromParcel must stay
 * mirrored: two ints, then a null flag, then, if the list exists, its size followed by each bean's
 * own three strings.
 */
package com.brivitro.renretia.flutter.channel.accept

import android.os.Parcel
import android.os.Parcelable

import com.brivitro.renretia.flutter.bean.FlutterImageBean

data class ChannelChoosePhoto(
        val maxSelectNum: Int = 0,
        val videoEnable: Boolean = false,
        val keyImageChooseList: ArrayList<FlutterImageBean>? = null
) :
        Parcelable {
    companion object CREATOR : Parcelable.Creator<ChannelChoosePhoto> {
        override fun createFromParcel(parcel: Parcel): ChannelChoosePhoto {
            val maxSelectNum = parcel.readInt()
            // Booleans are stored as ints, and any nonzero value reads back as true.
            val videoEnable = parcel.readInt()!=0
            // A 0 here means the list was null, and no size follows.
            val nullDestination = parcel.readInt()
            val keyImageChooseList = if (nullDestination == 0) {
                null
            } else {
                val size = parcel.readInt()
                ArrayList<FlutterImageBean>(size).apply {
                    for (index in 0 until size) {
                        val channelFlutterSelectBean =
                                FlutterImageBean.CREATOR.createFromParcel(parcel)
                        add(channelFlutterSelectBean)
                    }
                }
            }
            return ChannelChoosePhoto(maxSelectNum, videoEnable, keyImageChooseList)
        }

        override fun newArray(size: Int): Array<ChannelChoosePhoto?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeInt(maxSelectNum)
            writeInt(if(videoEnable) 1 else 0)
            // For example, a two-item list writes 1 and then 2, followed by three strings per
            // bean. An empty list writes 1 and then 0, and it reads back as an empty list, not
            // null.
            this@ChannelChoosePhoto.keyImageChooseList.run {
                if (this == null) {
                    writeInt(0)
                } else {
                    writeInt(1)
                    val size = size
                    writeInt(size)
                    forEach {
                        it.writeToParcel(out, flags)
                    }
                }
            }
        }
    }

}
