/*
 * Carries one main delivery record across an Android Parcel: a source number, a real parent number
 * and a sub-delivery count. Equality covers all three fields. writeToParcel and
 * CREATOR.createFromParcel share one layout, two strings followed by an int, so the two must
 * always change together.
 */
package com.brivitro.renretia.flutter.plugin

import android.os.Parcel
import android.os.Parcelable

class ChannelCheckMainDelivery(
        /**
         * 源单号
         */
        val sourceDeliveryNo: String,
        /**
         * 真实父单号
         */
        val realDeliveryNo: String,
        /**
         * 子单数
         */
        val subDeliveryCount: Int
) : Parcelable {
    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Two instances are equal only when all three fields match, which keeps equality consistent
     * with hashCode, since it mixes the same fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChannelCheckMainDelivery) {
            return false
        }

        if (sourceDeliveryNo != other.sourceDeliveryNo) {
            return false
        }

        if (realDeliveryNo != other.realDeliveryNo) {
            return false
        }

        if (subDeliveryCount != other.subDeliveryCount) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        // Folds the fields with multiplier 31. With string hashes 1 and 2 and a count of 3, the
        // result is 31 * (31 * 1 + 2) + 3 = 1026, and larger values simply wrap as Int arithmetic.
        var result = sourceDeliveryNo.hashCode()
        result = 31 * result + realDeliveryNo.hashCode()
        result = 31 * result + subDeliveryCount
        return result
    }

    override fun toString(): String {
        return "ChannelCheckMainDelivery(sourceDeliveryNo=$sourceDeliveryNo, realDeliveryNo=$realDeliveryNo," +
                " subDeliveryCount=$subDeliveryCount)"
    }

    /**
     * Writes the fields in the exact order createFromParcel reads them back, and reordering either
     * side would shift every later value.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(sourceDeliveryNo)
        out.writeString(realDeliveryNo)
        out.writeInt(subDeliveryCount)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChannelCheckMainDelivery> = object : Parcelable.Creator<ChannelCheckMainDelivery> {
            override fun createFromParcel(parcel: Parcel): ChannelCheckMainDelivery {
                val sourceDeliveryNo = parcel.readString()
                val realDeliveryNo = parcel.readString()
                val subDeliveryCount = parcel.readInt()
                // Both numbers are non-nullable, so a null string read from the parcel makes the
                // non-null assertion throw NullPointerException.
                return ChannelCheckMainDelivery(sourceDeliveryNo!!, realDeliveryNo!!, subDeliveryCount)
            }

            override fun newArray(size: Int): Array<ChannelCheckMainDelivery?> {
                return arrayOfNulls(size)
            }
        }
    }
}
