package com.brivitro.router;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * One open's request, handed to handlers and put in the opened activity's extras
 * (ROUTER_REQUEST_KEY). Parcels carry extParams and nativeParams as far as Parcel.writeMap can.
 */
public class RouterRequest implements Parcelable {
    public String path;
    public String host;
    public Map<String, String> params;
    public Map<String, Object> extParams;
    public Map<String, Object> nativeParams;
    public String[] callBackMethods;

    public RouterRequest() {
    }

    protected RouterRequest(Parcel in) {
        path = in.readString();
        host = in.readString();
        params = in.readHashMap(getClass().getClassLoader());
        extParams = in.readHashMap(getClass().getClassLoader());
        nativeParams = in.readHashMap(getClass().getClassLoader());
        callBackMethods = in.createStringArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(host);
        dest.writeMap(params);
        dest.writeMap(extParams);
        dest.writeMap(nativeParams);
        dest.writeStringArray(callBackMethods);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RouterRequest> CREATOR = new Creator<RouterRequest>() {
        @Override
        public RouterRequest createFromParcel(Parcel in) {
            return new RouterRequest(in);
        }

        @Override
        public RouterRequest[] newArray(int size) {
            return new RouterRequest[size];
        }
    };

    @Override
    public String toString() {
        return "RouterRequest{path=" + path + ", host=" + host + ", params=" + params + ", extParams=" + extParams + "}";
    }
}
