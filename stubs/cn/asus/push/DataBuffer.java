package cn.asus.push;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stands for the ASUS push SDK's DataBuffer (not served): the parcel a push request travels in
 * (AidlProxy, DataBufferCreator). It carries one Bundle.
 */
public class DataBuffer implements Parcelable {
    public Bundle bundle;

    public DataBuffer(Parcel parcel) {
        bundle = parcel.readBundle(DataBuffer.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeBundle(bundle);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
