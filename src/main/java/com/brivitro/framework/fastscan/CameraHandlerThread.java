package com.brivitro.framework.fastscan;

import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * Opens the camera off the main thread, then hands it to the scanner view on the main thread. A
 * camera that opens after quit is released at once.
 */
public class CameraHandlerThread extends HandlerThread {
    private final BaseScannerView scannerView;
    private volatile boolean quit;

    public CameraHandlerThread(BaseScannerView scannerView) {
        super("CameraHandlerThread");
        this.scannerView = scannerView;
        start();
    }

    public void startCamera(final int cameraId) {
        new Handler(getLooper()).post(new Runnable() {
            @Override
            public void run() {
                final Camera camera = CameraUtil.openCamera(cameraId);
                if (camera == null) return;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (quit) camera.release();
                        else scannerView.setupCameraPreview(new CameraWrapper(camera));
                    }
                });
            }
        });
    }

    @Override
    public boolean quit() {
        quit = true;
        return super.quit();
    }
}
