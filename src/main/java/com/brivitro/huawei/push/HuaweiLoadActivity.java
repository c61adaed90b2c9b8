/*
 * Opened from a notification tap, this hands the "notificationExtras" string extra to the
 * handler's handleNotifyMessageOpened, or does nothing when no handler is set. Each resume then
 * logs the launching intent as a URI. Nothing in this code finishes the activity.
 */
package com.brivitro.huawei.push;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.stetho.common.LogUtil;
import com.brivitro.framework.push.PushNotificationMessage;

import unnamed.AppHolder;
import unnamed.PushMessageHandler;

public class HuaweiLoadActivity extends AppCompatActivity {
  private static final String TAG = "HuaweiLoadActivity";

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    String notificationExtras = getIntent().getStringExtra("notificationExtras");

    LogUtil.d(TAG + "--", "onCreate---" + notificationExtras);
    PushNotificationMessage message = new PushNotificationMessage();
    message.notificationExtras = notificationExtras;
    PushMessageHandler handler = AppHolder.getInstance().getMessageHandler();
    if (null != handler) {
      handler.handleNotifyMessageOpened(this, message);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    Intent intent = getIntent();
    // The flag changes only this stored Intent object, which is then logged; no new launch is
    // made.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    LogUtil.d(TAG + "--", intent.toUri(Intent.URI_INTENT_SCHEME));
  }

}
