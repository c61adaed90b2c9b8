/*
 * Registers the device for Huawei push. init runs only when the appId meta-data is set and the
 * EMUI API level is above 11, and then fetches an HMS token on a new thread. A fetched token is
 * stored in AppHolder. An empty token triggers retries one second apart on a HandlerThread that is
 * created on first need. setAlias does nothing.
 */
package com.brivitro.huawei.push;

import android.annotation.SuppressLint;
import android.app.Application;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.hms.aaid.HmsInstanceId;
import com.brivitro.framework.push.PushNotificationMessage;

import java.lang.reflect.Method;

import unnamed.AppHolder;
import unnamed.LogGate;
import unnamed.MetaDataUtils;
import unnamed.PushChannel;

public class HuaweiPush extends PushChannel {
  private final String appId;
  private static final int MAX_RETRY_COUNT = 3;
  private int mCount = 0;
  private String token;


  @SuppressLint("PrivateApi")
  private int getEmuiApiLevel() {
    int apiLevel = 0;

    try {
      Class<?> c = Class.forName("android.os.SystemProperties");
      Method get = c.getDeclaredMethod("get", String.class);
      // Reads the system property through reflection; any failure, including a missing or
      // non-numeric value, leaves 0, which makes init return false.
      apiLevel = Integer.parseInt((String) (get.invoke(c, "ro.build.hw_emui_api_level")));
    } catch (Exception e) {
      e.printStackTrace();
    }
    return apiLevel;
  }

  private Handler mHandler;
  //华为1秒后重试
  private final Runnable mRunnable = new Runnable() {
    @Override
    public void run() {
      // With mCount at 0, 1 and 2 the retry calls init2, giving three retries after the first
      // attempt; a fourth run only raises mCount to 4 and posts nothing more.
      if (mCount < MAX_RETRY_COUNT) {
        init2();
      }
      mCount++;
    }
  };

  private void init2() {
    try {
      HmsInstanceId hmsInstanceId = HmsInstanceId.getInstance(mApplication);
      token = hmsInstanceId.getToken(appId, "HCM");

    } catch (Throwable throwable) {
      throwable.printStackTrace();
      LogGate.logVerbose("HuaweiPush, getToken failed and errorMsg=" + throwable.getMessage());
    }
    if (TextUtils.isEmpty(token)) {
      // Created on the first failed attempt and reused for every later retry.
      if (null == mHandler) {
        HandlerThread handlerThread = new HandlerThread("HuaweiPush");
        handlerThread.start();
        mHandler = new Handler(handlerThread.getLooper());
      }
      mHandler.postDelayed(mRunnable, 1000);
    } else {
      LogGate.logDebug("HuaweiPush, getToken success and token=" + token);
      AppHolder.getInstance().setToken(token);
    }
  }

  public HuaweiPush(Application application, boolean isInit) {
    super(application, isInit);
    appId = MetaDataUtils.getMetaData(application, "com.huawei.hms.client.appid");
  }

  @Override
  public boolean init() {
    // Returns false without starting anything, for example when the API level is 11 or the
    // property cannot be read.
    if (TextUtils.isEmpty(appId) || this.getEmuiApiLevel() <= 11) {
      return false;
    }
    LogGate.logDebug("HuaweiPush, init called and appId=" + appId);
    Thread thread = new Thread() {
      @Override
      public void run() {
        super.run();
        init2();
      }
    };
    thread.start();
    return true;
  }

  @Override
  public void setAlias(String alias, PushNotificationMessage pushMessage) {

  }
}
