/*
 * Reads a barcode or QR code either live from the camera through an embedded RemoteView or from
 * one image picked in the gallery, then reports the decoded text. onCreate reads the options and
 * asks for camera permission, and only builds the RemoteView once it is granted. Each path ends in
 * handleScanResult on success or finishWithCode on failure, and both finish the activity.
 * mStartType chooses how results leave: 0 puts them in an activity result Intent, and any other
 * value sends them to the callback held by ScanCallbackManager, which finish clears. The lifecycle
 * overrides forward to the RemoteView once it exists and run the scan-line animation.
 */
package com.brivitro.framework.zmas.scan;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.huawei.hms.ml.scan.HmsScanBase;
import com.brivitro.router.annotation.Router;

import java.io.File;
import java.util.List;

import unnamed.SelectMode;
import unnamed.ScanResultCallback;
import unnamed.ScanCallbackManager;
import unnamed.ListenerHelper;
import unnamed.PhotoConfigManager;
import unnamed.PermissionCallback;
import unnamed.PermissionRequester;
import unnamed.BitmapSaver;

@Router(path = "http://com.brivitro.framework/zmas/scan")
public class ZMASScanActivity extends AppCompatActivity implements View.OnClickListener {

  /**
   * Subdirectory under getCacheDir() where decoded images are saved as PNG files when image paths
   * are requested.
   */
  public static final String IMAGE_DIR =
    "zmas" + File.separator + "scan" + File.separator + "image";

  public ImageView mFlashlightIcon;
  public TextView mFlashlightText;

  public FrameLayout mScanContainer;
  public RemoteView mRemoteView;

  /**
   * Set from the "enableReturnImagePath" extra; when true the scanner is asked to return the
   * bitmap, and handleScanResult saves it and reports its path.
   */
  public boolean mReturnImagePath = false;

  /**
   * 0, the default, sends results back through setResult; any other value routes them to
   * ScanCallbackManager's callback.
   */
  public int mStartType;

  public TranslateAnimation mAnimation;
  public View scanLine;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_zmas_sdk_scan_layout);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
      WindowManager.LayoutParams.FLAG_FULLSCREEN);

    Bundle bundle = getIntent().getExtras();
    // The extra may arrive as several types: a Boolean is used as is, a String counts when it is
    // "true" in any case or "1", and an Integer counts when it is 1; anything else leaves false,
    // so "TRUE" gives true and "yes" gives false.
    if (bundle != null && bundle.containsKey("enableReturnImagePath")) {
      Object obj = bundle.get("enableReturnImagePath");
      if (obj instanceof Boolean) {
        mReturnImagePath = (Boolean) obj;
      } else if (obj instanceof String) {
        String val = (String) obj;
        mReturnImagePath = val.equalsIgnoreCase("true") || val.equals("1");
      } else if (obj instanceof Integer) {
        mReturnImagePath = (Integer) obj == 1;
      }
    }

    mScanContainer = (FrameLayout) findViewById(R.id.flScan);
    mFlashlightIcon = (ImageView) findViewById(R.id.ivFlashlight);
    mFlashlightText = (TextView) findViewById(R.id.tvFlashlight);

    scanLine = findViewById(R.id.ivLine);


    findViewById(R.id.ivBack).setOnClickListener(this);
    findViewById(R.id.ivPhoto).setOnClickListener(this);
    findViewById(R.id.llFlashlight).setOnClickListener(this);

    // The RemoteView is created only after CAMERA is granted; a denial ends the screen with code
    // 0, which finishWithCode reports as a cancel.
    new PermissionRequester(this).request(new String[]{Manifest.permission.CAMERA}, new PermissionCallback() {
      @Override
      public void onResult(boolean z) {
        if (z) {
          initRemoteView(savedInstanceState);
        } else {
          finishWithCode(0);
        }
      }

      @Override
      public void onReturned() {
        // Resumes the preview only if it already exists; before the permission is granted
        // mRemoteView is still null.
        if (mRemoteView != null) {
          mRemoteView.onResume();
        }
      }

      @Override
      public void onComplete() {
        ListenerHelper.notifyListener(this);
      }

    });


    if (getIntent() != null && getIntent().getExtras() != null) {
      // Read as a String with "0" as the default and then parsed, so a missing extra keeps the
      // callback-free setResult path.
      String type = getIntent().getExtras().getString("START_TYPE", "0");
      mStartType = Integer.parseInt(type);
    }

  }

  public final void initRemoteView(Bundle savedInstanceState) {
    RemoteView.Builder builder = new RemoteView.Builder();
    builder.setContext(this);
    // Single-shot mode, so the first decoded result ends the scan instead of scanning on.
    builder.setContinuouslyScan(false);
    builder.setFormat(0);
    if (mReturnImagePath) {
      builder.enableReturnBitmap();
    }
    builder.setFormat(0);
    mRemoteView = builder.build();
    // The RemoteView needs the activity's saved state and lifecycle calls to run its camera;
    // results then arrive in onScanResult.
    mRemoteView.onCreate(savedInstanceState);
    mRemoteView.setOnResultCallback(result -> onScanResult(result));
    mScanContainer.addView(mRemoteView, new FrameLayout.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.MATCH_PARENT
    ));
  }

  private void onScanResult(HmsScan[] result) {
    // Only the first result is used; a null or empty array, or empty decoded text, is treated as
    // failure code 1.
    if (result != null && result.length > 0 && result[0] != null && !TextUtils.isEmpty(result[0].getOriginalValue())) {
      // 震动提示
      vibrate();
      handleScanResult(result[0].getOriginalValue(), result[0].getScanType(), 0, result[0].getOriginalBitmap());
    } else {
      finishWithCode(1);
    }
  }

  @Override
  public void onBackPressed() {
    finishWithCode(0);
  }

  @Override
  public void onClick(View view) {
    final int viewId = view.getId();
    if (viewId == R.id.ivBack) {
      finishWithCode(0);
    } else if (viewId == R.id.ivPhoto) {
      // Configures the gallery picker for a single image, with no camera entry and no
      // original-image option; the chosen paths come back through the listener.
      PhotoConfigManager manager = PhotoConfigManager.getInstance();
      manager.setSelectMode(SelectMode.SINGLE);
      manager.setCameraEnabled(false);
      manager.setArtworkEnabled(false);
      manager.setResultListener((ms, isOriginal) -> scanPhotoDelayed(view, ms, isOriginal));
      manager.start(this);
    } else if (viewId == R.id.llFlashlight) {
      // After toggling the torch, the icon and label are both set from getLightStatus, so the UI
      // follows the torch's actual state.
      mRemoteView.switchLight();
      mFlashlightIcon.setImageResource(mRemoteView.getLightStatus() ? R.mipmap.zmas_sdk_scan_flashlight_on : R.mipmap.zmas_sdk_scan_flashlight_off);
      mFlashlightText.setText(mRemoteView.getLightStatus() ? "轻触关闭" : "轻触照亮");
    }
  }

  private void scanPhotoDelayed(View view, List<String> ms, boolean isOriginal) {
    // Decoding waits 300 ms on the clicked view's queue; isOriginal is not used.
    view.postDelayed(() -> scanPhotoFile(ms), 300L);
  }

  private void scanPhotoFile(List<String> ms) {
    // Failure codes on this path: 2 when nothing was selected, 3 when the file cannot be decoded
    // into a bitmap, and 1 when no code is found in it.
    if (ms == null || ms.isEmpty()) {
      finishWithCode(2);
    } else {
      Bitmap bmp = BitmapFactory.decodeFile(ms.get(0));
      if (bmp == null) {
        finishWithCode(3);
        return;
      }
      // Decodes the still image in photo mode; the scanBy value 1 passed below marks a gallery
      // source, against 0 for the camera.
      HmsScan[] result = ScanUtil.decodeWithBitmap(this, bmp,
        new HmsScanAnalyzerOptions.Creator()
          .setHmsScanTypes(0).setPhotoMode(true).create());
      if (result != null && result.length > 0 && result[0] != null && !TextUtils.isEmpty(result[0].getOriginalValue())) {
        vibrate();
        handleScanResult(result[0].getOriginalValue(), result[0].getScanType(), 1, bmp);
      } else {
        finishWithCode(1);
      }
    }
  }


  public final void vibrate() {
    Vibrator vibrator = (Vibrator) this.getSystemService(this.VIBRATOR_SERVICE);
    // Vibrates for 300 ms only on devices that have a vibrator.
    if (vibrator.hasVibrator()) {
      vibrator.vibrate(300);
    }
  }

  public final void finishWithCode(int code) {
    // The result code is RESULT_OK even for failures, so callers must read the extras: a denied
    // permission gives SCAN_CANCEL true and SCAN_FAIL 0, and no code found gives SCAN_CANCEL false
    // and SCAN_FAIL 1.
    if (mStartType == 0) {
      Intent result = new Intent();
      result.putExtra("SCAN_CANCEL", code == 0);
      result.putExtra("SCAN_FAIL", code);
      setResult(Activity.RESULT_OK, result);
    } else {
      ScanResultCallback result = ScanCallbackManager.getInstance().getCallback();
      if (result != null) {
        result.onFail(code);
      }
    }
    finish();
  }


  public final void handleScanResult(String originValue, int scanType, int scanBy, Bitmap originBitmap) {
    String imagePath = null;
    // A failure while saving is caught, so the scan result is still delivered, with a null image
    // path.
    if (mReturnImagePath && originBitmap != null) {
      try {
        // The file name is the current time in milliseconds plus ".png".
        imagePath = BitmapSaver.save(originBitmap,
          new File(getCacheDir().getAbsolutePath(), IMAGE_DIR).getAbsolutePath(),
          System.currentTimeMillis() + ".png");
      } catch (Throwable throwable) {
        throwable.printStackTrace();
      }
    }

    // Maps the HMS scan type to 0 for QR codes, 1 for the listed one-dimensional barcodes and 2
    // for every other type.
    int scanResultType = 2;
    if (scanType == HmsScanBase.QRCODE_SCAN_TYPE) {
      scanResultType = 0;
    } else if (scanType == HmsScanBase.EAN13_SCAN_TYPE
      || scanType == HmsScanBase.EAN8_SCAN_TYPE
      || scanType == HmsScanBase.CODE39_SCAN_TYPE
      || scanType == HmsScanBase.CODE93_SCAN_TYPE
      || scanType == HmsScanBase.CODE128_SCAN_TYPE
      || scanType == HmsScanBase.UPCCODE_A_SCAN_TYPE
      || scanType == HmsScanBase.UPCCODE_E_SCAN_TYPE
      || scanType == HmsScanBase.CODABAR_SCAN_TYPE
      || scanType == HmsScanBase.ITF14_SCAN_TYPE) {
      scanResultType = 1;
    }

    if (mStartType == 0) {
      Intent result = new Intent();
      result.putExtra("SCAN_RESULT", originValue);
      result.putExtra("SCAN_TYPE", scanResultType);
      result.putExtra("SCAN_CANCEL", false);
      result.putExtra("SCAN_SOURCE", scanBy);
      result.putExtra("SCAN_IMAGE_PATH", imagePath);
      setResult(Activity.RESULT_OK, result);
    } else {
      ScanResultCallback result = ScanCallbackManager.getInstance().getCallback();
      if (result != null) {
        // Both callbacks are called in this order; imagePath is null unless saving was requested
        // and succeeded.
        result.onSuccess(originValue, scanResultType, scanBy);
        result.onSuccessWithImage(originValue, scanResultType, scanBy, imagePath);
      }
    }
    finish();
  }

  // Lifecycle methods for RemoteView.
  @Override
  public void onStart() {
    super.onStart();
    if (mRemoteView != null) {
      mRemoteView.onStart();
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    if (mRemoteView != null) {
      mRemoteView.onStop();
    }
  }

  @Override
  public void finish() {
    super.finish();
    // Runs on every exit, success or failure, so the shared callback is released once this screen
    // ends.
    ScanCallbackManager.getInstance().clearCallback();
  }

  @Override
  public void onResume() {
    super.onResume();
    if (mRemoteView != null) {
      mRemoteView.onResume();
    }
    // Built once and reused: it moves the scan line from y 200 down by half the screen height, so
    // a 2000 px screen runs from 200 to 1200, over 3 seconds and repeating forever.
    if (null == mAnimation) {
      int top = 200;
      mAnimation = new TranslateAnimation(
        Animation.ABSOLUTE, 0,
        Animation.ABSOLUTE, 0,
        Animation.ABSOLUTE, top,
        Animation.ABSOLUTE, getResources().getDisplayMetrics().heightPixels / 2f + top);
    }
    scanLine.setVisibility(View.VISIBLE);
    mAnimation.setDuration(3000);
    mAnimation.setRepeatCount(Animation.INFINITE);
    scanLine.startAnimation(mAnimation);
    mAnimation.start();
  }


  @Override
  public void onPause() {
    super.onPause();
    // Stopped here and restarted by onResume.
    mAnimation.cancel();
    if (mRemoteView != null) {
      mRemoteView.onPause();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (null != mRemoteView) {
      mRemoteView.onDestroy();
    }
  }
}
