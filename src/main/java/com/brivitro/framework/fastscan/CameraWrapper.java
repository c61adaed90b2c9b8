package com.brivitro.framework.fastscan;

import android.hardware.Camera;

/** A camera that a scanner view opened (CameraHandlerThread) and releases (stopCamera). */
public class CameraWrapper {
    public final Camera camera;

    public CameraWrapper(Camera camera) {
        this.camera = camera;
    }
}
