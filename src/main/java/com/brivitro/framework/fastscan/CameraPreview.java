package com.brivitro.framework.fastscan;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Shows the camera's preview in portrait while its surface exists, and asks for the first frame
 * (the scanner view asks for each next one). autoFocus, when given, hears a focus on each start.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private final Camera.AutoFocusCallback autoFocus;
    private CameraWrapper cameraWrapper;
    private Camera.PreviewCallback previewCallback;
    private boolean surfaceReady;
    private boolean previewing;

    public CameraPreview(Context context, CameraWrapper cameraWrapper, Camera.PreviewCallback previewCallback, Camera.AutoFocusCallback autoFocus) {
        super(context);
        this.autoFocus = autoFocus;
        setCamera(cameraWrapper, previewCallback);
        getHolder().addCallback(this);
    }

    public void setCamera(CameraWrapper cameraWrapper, Camera.PreviewCallback previewCallback) {
        this.cameraWrapper = cameraWrapper;
        this.previewCallback = previewCallback;
    }

    private void startCameraPreview() {
        if (cameraWrapper == null || !surfaceReady) return;
        try {
            Camera camera = cameraWrapper.camera;
            camera.setPreviewDisplay(getHolder());
            camera.setDisplayOrientation(90);
            camera.setOneShotPreviewCallback(previewCallback);
            camera.startPreview();
            previewing = true;
            if (autoFocus != null) camera.autoFocus(autoFocus);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopCameraPreview() {
        if (cameraWrapper == null || !previewing) return;
        previewing = false;
        cameraWrapper.camera.setOneShotPreviewCallback(null);
        cameraWrapper.camera.stopPreview();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startCameraPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        stopCameraPreview();
        startCameraPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        stopCameraPreview();
    }
}
