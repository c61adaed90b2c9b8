/*
 * Frame layout that shows a camera preview with a viewfinder overlay on top and receives preview
 * frames as the Camera.PreviewCallback. Subclasses supply the overlay through
 * createViewFinderView, which init calls during construction, so an override must not rely on
 * fields that the subclass sets in its own constructor. startCamera hands a camera id to a
 * CameraHandlerThread. setupCameraPreview stores the CameraWrapper, rebuilds the child views and
 * reapplies any flash state requested earlier. stopCamera releases the camera and ends the thread,
 * and the flash methods act only while a wrapper is set and the camera reports flash support.
 */
package com.brivitro.framework.fastscan;

import android.content.Context;
import android.content.res.TypedArray;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

public abstract class BaseScannerView extends FrameLayout implements Camera.PreviewCallback {

    /**
     * Public copy of cameraWrapper.camera, set in setupCameraPreview; subclasses use it to request
     * frames.
     */
    public Camera camera;

    //相机管理者
    private CameraWrapper cameraWrapper;

    public BaseViewFinder frameView;
    /**
     * Raw frame_position attribute from the layout; null when the view is built in code or the
     * attribute is absent.
     */
    public String frameType;

    @ColorInt
    private int mLaserColor;

    @ColorInt
    private int mBorderColor;

    private int mMaskColor;

    private int mBorderWidth;
    private int mBorderLength;

    private boolean mRoundedCorner;
    private int mCornerRadius;
    private boolean mSquaredFinder;
    private float mBorderAlpha;
    private int mViewFinderOffset;
    private float mAspectTolerance;
    private CameraPreview mPreview;

    private CameraHandlerThread mCameraHandlerThread;
    /**
     * Boxed so that null means no flash request yet; setupCameraPreview reapplies it only when it
     * is non-null.
     */
    private Boolean mFlashState;

    public BaseScannerView(Context context) {
        super(context);
        mLaserColor = getResources().getColor(R.color.ztp_viewfinder_laser);
        mBorderColor = getResources().getColor(R.color.ztp_viewfinder_border);
        mMaskColor = getResources().getColor(R.color.ztp_viewfinder_mask);
        mBorderWidth = getResources().getInteger(R.integer.viewfinder_border_width);
        mBorderLength = getResources().getInteger(R.integer.viewfinder_border_length);
        mRoundedCorner = false;
        mCornerRadius = 0;
        mSquaredFinder = false;
        mBorderAlpha = 1.0f;
        mViewFinderOffset = 0;
        mAspectTolerance = 0.1f;
        init(context, null);
    }

    public BaseScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // When the application package lacks the required prefix, the view stays empty: no
        // attributes are read and frameView remains null.
        if (!isEnableUse()) {
            return;
        }

        mLaserColor = getResources().getColor(R.color.ztp_viewfinder_laser);
        mBorderColor = getResources().getColor(R.color.ztp_viewfinder_border);
        mMaskColor = getResources().getColor(R.color.ztp_viewfinder_mask);
        mBorderWidth = getResources().getInteger(R.integer.viewfinder_border_width);
        mBorderLength = getResources().getInteger(R.integer.viewfinder_border_length);
        mRoundedCorner = false;
        mCornerRadius = 0;
        mSquaredFinder = false;
        mBorderAlpha = 1.0f;
        mViewFinderOffset = 0;
        mAspectTolerance = 0.1f;
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attributeSet) {
        // With a null attribute set, as from the one-argument constructor, every value falls back
        // to its default: frameType is null and the colours come from resources.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.scanner_view);
        frameType = typedArray.getString(R.styleable.scanner_view_frame_position);
        int frameColor = typedArray.getColor(R.styleable.scanner_view_frame_color, ContextCompat.getColor(context, R.color.ztp_viewfinder_border));
        int maskColor = typedArray.getColor(R.styleable.scanner_view_mask_color, ContextCompat.getColor(context, R.color.ztp_viewfinder_mask));
        typedArray.recycle();
        // This runs inside the base constructor, so a subclass override executes before the
        // subclass's own field initializers.
        frameView = createViewFinderView(getContext());
        frameView.setFrameColor(frameColor);
        frameView.setMaskColor(maskColor);
    }

    /**
     * 获取闪光灯开关状态
     *
     * @return 是否为开启状态
     */
    public boolean getFlash() {
        if (cameraWrapper != null && CameraUtil.isFlashSupported(cameraWrapper.camera)) {
            Camera.Parameters parameters = cameraWrapper.camera.getParameters();
            // Reads the mode from the camera parameters, not from mFlashState.
            return parameters.getFlashMode().equals(Camera.Parameters.FLASH_MODE_TORCH);
        }
        return false;
    }

    public boolean isEnableUse() {
        //仅允许指定包名前缀的应用使用
        String packageName = getContext().getApplicationContext().getPackageName();
        // The attribute constructor and LaserScannerView.onPreviewFrame both check this; false
        // leaves the view unset and makes it ignore frames.
        return packageName.startsWith("com.brivitro");
    }

    /**
     * 设置相机预览宽高比的误差系数
     *
     * @param tolerance 误差系数
     */
    public void setAspectTolerance(float tolerance) {
        mAspectTolerance = tolerance;
    }

    public abstract BaseViewFinder createViewFinderView(Context context);

    /**
     * 设置是否启动激光
     *
     * @param enable 是否启动
     */
    public void setEnableLaser(boolean enable) {
        frameView.setEnabledLaser(enable);
    }

    /**
     * 设置闪光灯状态
     *
     * @param flash 是否开启闪光灯
     */
    public void setFlash(boolean flash) {
        // The request is stored even without a camera, so setupCameraPreview can apply it once a
        // camera arrives.
        mFlashState = flash;
        if (cameraWrapper != null && CameraUtil.isFlashSupported(cameraWrapper.camera)) {
            Camera.Parameters parameters = cameraWrapper.camera.getParameters();
            if (flash) {
                // Returning when the mode already matches avoids an unneeded setParameters call.
                if (parameters.getFlashMode().equals(Camera.Parameters.FLASH_MODE_TORCH)) {
                    return;
                }
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            } else {
                if (parameters.getFlashMode().equals(Camera.Parameters.FLASH_MODE_OFF)) {
                    return;
                }
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            }
            cameraWrapper.camera.setParameters(parameters);
        }
    }

    /**
     * 设置相机
     *
     * @param cameraWrapper 相机对象
     */
    public void setupCameraPreview(CameraWrapper cameraWrapper) {
        this.cameraWrapper = cameraWrapper;
        if (this.cameraWrapper != null) {
            camera = this.cameraWrapper.camera;
            setupLayout(this.cameraWrapper);
            if (mFlashState != null) {
                setFlash(mFlashState);
            }
        }
    }

    /**
     * 加载布局
     *
     * @param cameraWrapper 相机对象
     */
    public final void setupLayout(CameraWrapper cameraWrapper) {
        // frameView is re-added on every setup, and addView fails for a child that still has a
        // parent, so the old children must be removed first; adding frameView after the preview
        // draws it on top.
        removeAllViews();
        mPreview = new CameraPreview(getContext(), cameraWrapper, this, null);

        this.addView(mPreview);
        this.addView(frameView);
    }

    /**
     * 启动摄像机。
     */
    public void startCamera(int cameraId) {
        // The handler thread is created once and reused until stopCamera quits it.
        if (mCameraHandlerThread == null) mCameraHandlerThread = new CameraHandlerThread(this);
        mCameraHandlerThread.startCamera(cameraId);
    }

    /**
     * 启动摄像机。
     */
    public void startCamera() {
        startCamera(CameraUtil.getDefaultCameraId());
    }

    /**
     * 停止相机
     */
    public void stopCamera() {
        if (cameraWrapper != null) {
            // The preview is stopped and detached before release, so it no longer uses the camera
            // that is about to be freed.
            mPreview.stopCameraPreview();
            mPreview.setCamera(null, null);
            cameraWrapper.camera.release();
            cameraWrapper = null;
        }
        if (mCameraHandlerThread != null) {
            mCameraHandlerThread.quit();
            mCameraHandlerThread = null;
        }
    }

    /**
     * 停止预览
     */
    public void stopCameraPreview() {
        if (mPreview != null) {
            mPreview.stopCameraPreview();
        }
    }

    /**
     * 切换闪光灯
     */
    public void toggleFlash() {
        // Unlike setFlash, this does not update mFlashState, so a later setupCameraPreview
        // restores the last value passed to setFlash.
        if (cameraWrapper != null && CameraUtil.isFlashSupported(cameraWrapper.camera)) {
            Camera.Parameters parameters = cameraWrapper.camera.getParameters();
            if (parameters.getFlashMode().equals(Camera.Parameters.FLASH_MODE_TORCH)) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            } else {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            }
            cameraWrapper.camera.setParameters(parameters);
        }
    }
}
