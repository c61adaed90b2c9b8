/*
 * Describes the outcome of submitting a scanned code: a private success flag, a message, the code
 * and its real parent number, a main-order marker with its quantity, and an error code. Instances
 * travel through an Android Parcel, compare by value over all seven fields, and render a one-line
 * log through buildSubmitLog. writeToParcel and CREATOR.createFromParcel share one layout, so they
 * must always change together. quantity is the only field encoded with a presence flag, because an
 * Int? has no null form in a parcel.
 */
package com.brivitro.renretia.flutter.plugin

import android.os.Parcel
import android.os.Parcelable

/**
 * 当前页面上提交(并操作模块),显示的结果
 */
class ChannelDeliveryOperationResult(
        private val status: Boolean,
        /**
         * 返回提示信息
         */
        val message: String,

        /**
         * 源单号 或者 扫描码 quantity>1的主单号(type=null)
         */
        val deliveryOrderNo: String?,
        /**
         * 真实父单号
         */
        val realDeliveryNo: String?,
        /**
         * 子单数量>1主单号,标识
         */
        val isMainOrder: Boolean,
        /**
         * 该主单下子单数量
         */
        val quantity: Int?,
        /**
         * 错误码
         */
        val errorCode: String?) : Parcelable {

    /**
     * Builds the log line by concatenation and adds the batch marker only for main orders. For
     * example, deliveryOrderNo A1, isMainOrder true and status false give "submit scan code result
     * code:A1, batch, status:false, message:...". Null values print as the text null.
     */
    fun buildSubmitLog() = "submit scan code " +
            "result code:$deliveryOrderNo," +
            "${if (isMainOrder) " batch," else ""} status:$status," +
            " message:$message, " +
            "mainCode:$realDeliveryNo, " +
            "quantity:$quantity, " +
            "errorCode:$errorCode"

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Compares all seven fields, including the private status, so two results with the same
     * message but a different status are unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChannelDeliveryOperationResult) {
            return false
        }

        if (status != other.status) {
            return false
        }

        if (message != other.message) {
            return false
        }

        if (deliveryOrderNo != other.deliveryOrderNo) {
            return false
        }

        if (realDeliveryNo != other.realDeliveryNo) {
            return false
        }

        if (isMainOrder != other.isMainOrder) {
            return false
        }

        if (quantity != other.quantity) {
            return false
        }

        if (errorCode != other.errorCode) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        // Seeds with 1 or 0 for status, then folds each later field with multiplier 31, with null
        // fields and false contributing 0. A true status therefore adds 31^6 = 887503681 to the
        // sum before the other terms.
        var result = if (status) 1 else 0
        result = 31 * result + message.hashCode()
        result = 31 * result + (deliveryOrderNo?.hashCode() ?: 0)
        result = 31 * result + (realDeliveryNo?.hashCode() ?: 0)
        result = 31 * result + (if (isMainOrder) 1 else 0)
        result = 31 * result + (quantity?.hashCode() ?: 0)
        result = 31 * result + (errorCode?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ChannelDeliveryOperationResult(status=$status, message=$message," +
                " deliveryOrderNo=$deliveryOrderNo, realDeliveryNo=$realDeliveryNo, isMainOrder=$isMainOrder," +
                " quantity=$quantity, errorCode=$errorCode)"
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (status) 1 else 0)
        out.writeString(message)
        out.writeString(deliveryOrderNo)
        out.writeString(realDeliveryNo)
        out.writeInt(if (isMainOrder) 1 else 0)

        // Writes quantity as a presence int followed by the value. null becomes a single 0, while
        // 5 becomes 1 then 5, so the reader knows whether a second int follows.
        if (quantity != null) {
            out.writeInt(1)
            out.writeInt(quantity)
        } else
            out.writeInt(0)

        out.writeString(errorCode)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChannelDeliveryOperationResult> = object : Parcelable.Creator<ChannelDeliveryOperationResult> {
            override fun createFromParcel(parcel: Parcel): ChannelDeliveryOperationResult {
                // Reads in write order, and any nonzero int counts as true for status and
                // isMainOrder.
                val status = parcel.readInt() != 0
                val message = parcel.readString()
                val code = parcel.readString()
                val realDeliveryNo = parcel.readString()
                val isMainOrder = parcel.readInt() != 0
                // Reads the value only when the presence flag is nonzero, which mirrors
                // writeToParcel. Reading it unconditionally would misalign errorCode.
                val quantity: Int? = if (parcel.readInt() != 0) {
                    parcel.readInt()
                } else {
                    null
                }
                val errorCode = parcel.readString()
                // message is the only string asserted non-null, so a null message in the parcel
                // throws NullPointerException, while the other strings may stay null.
                return ChannelDeliveryOperationResult(status, message!!, code, realDeliveryNo,
                        isMainOrder, quantity, errorCode)
            }

            // Returns an array of the requested size with every slot null, as Parcelable.Creator
            // requires.
            override fun newArray(size: Int): Array<ChannelDeliveryOperationResult?> {
                return arrayOfNulls(size)
            }
        }
    }
}
