/*
 * Base Parcelable for channel models whose parceled form is a single int marker; the creator reads
 * and discards that marker and builds a fresh instance.
 */
package com.brivitro.renretia.flutter.channel

import android.os.Parcel
import android.os.Parcelable

import com.brivitro.operation.utils.JacksonUtils

open class BaseChannelModel() : Parcelable {
    companion object CREATOR : Parcelable.Creator<BaseChannelModel> {
        override fun createFromParcel(parcel: Parcel): BaseChannelModel {
            parcel.readInt()
            return BaseChannelModel()
        }

        override fun newArray(size: Int): Array<BaseChannelModel?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Returns whatever JacksonUtils.objToBean produces when asked to turn this object into a
     * HashMap.
     */
    fun toMap(): Map<Any, *>? {
        return JacksonUtils.objToBean(this, HashMap<Any, Any>().javaClass)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

}
