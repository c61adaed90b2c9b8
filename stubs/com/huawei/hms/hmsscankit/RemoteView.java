package com.huawei.hms.hmsscankit;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.huawei.hms.ml.scan.HmsScan;

/**
 * Stand-in for HMS Scan Kit's RemoteView (not served): the camera preview that reads codes. This
 * host has no camera: the view keeps its settings, result callback and light switch, and reads
 * nothing.
 */
public class RemoteView extends FrameLayout {
    private OnResultCallback callback;
    private boolean light;
    final boolean continuouslyScan;
    final boolean returnBitmap;
    final int format;

    RemoteView(Builder builder) {
        super(builder.context);
        continuouslyScan = builder.continuouslyScan;
        returnBitmap = builder.returnBitmap;
        format = builder.format;
    }

    public void setOnResultCallback(OnResultCallback callback) {
        this.callback = callback;
    }

    public void switchLight() {
        light = !light;
    }

    public boolean getLightStatus() {
        return light;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public interface OnResultCallback {
        void onResult(HmsScan[] result);
    }

    public static class Builder {
        Context context;
        boolean continuouslyScan = true;
        boolean returnBitmap;
        int format;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setContinuouslyScan(boolean continuouslyScan) {
            this.continuouslyScan = continuouslyScan;
            return this;
        }

        public Builder setFormat(int format, int... moreFormats) {
            this.format = format;
            for (int f : moreFormats) {
                this.format |= f;
            }
            return this;
        }

        public Builder enableReturnBitmap() {
            returnBitmap = true;
            return this;
        }

        public RemoteView build() {
            return new RemoteView(this);
        }
    }
}
