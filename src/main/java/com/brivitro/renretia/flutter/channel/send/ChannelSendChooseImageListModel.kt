/*
 * Returns the images chosen from the gallery as a list of FlutterImageBean, written by hand into a
 * Parcel as a presence flag, a count, then each bean in order. The setter can replace the list
 * after construction.
 */
package com.brivitro.renretia.flutter.channel.send

import android.os.Parcel
import android.os.Parcelable

import com.brivitro.renretia.flutter.bean.FlutterImageBean
import com.brivitro.renretia.flutter.channel.BaseChannelModel

/**
 * @des 返回打开图库回传图片集合
 */
class ChannelSendChooseImageListModel(
    private var keyImageListToFlutter: List<FlutterImageBean>? = null
) : BaseChannelModel(), Parcelable {
    fun setKeyImageListToFlutter(keyImageListToFlutter: List<FlutterImageBean>?) {
        this.keyImageListToFlutter = keyImageListToFlutter
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null list is a lone 0, while an empty list is 1 followed by a count of 0, so the
        // reader can tell them apart.
        if (keyImageListToFlutter == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(keyImageListToFlutter!!.size)
            // The reader must consume exactly what each bean writes, or every later element is
            // misread.
            keyImageListToFlutter!!.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ChannelSendChooseImageListModel> {
            override fun createFromParcel(parcel: Parcel): ChannelSendChooseImageListModel {
                // Mirrors writeToParcel: a 0 flag gives null, and 1, 2, bean, bean yields a
                // two-item list.
                val list: MutableList<FlutterImageBean>? = if (parcel.readInt() == 0) {
                    null
                } else {
                    val size = parcel.readInt()
                    val tmp = mutableListOf<FlutterImageBean>()
                    for (i in 0 until size) {
                        tmp.add(FlutterImageBean.CREATOR.createFromParcel(parcel))
                    }
                    tmp
                }
                return ChannelSendChooseImageListModel(list)
            }

            override fun newArray(size: Int) = arrayOfNulls<ChannelSendChooseImageListModel>(size)
        }
    }
}
