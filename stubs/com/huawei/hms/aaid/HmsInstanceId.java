/*
 * Stand-in for HMS Push's HmsInstanceId (not served): getToken gives this app on this phone a
 * token made from the app id and the phone's ANDROID_ID, and hands it to the app's
 * HmsMessageService too (onNewToken), as HMS does.
 */
package com.huawei.hms.aaid;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.provider.Settings;

import java.util.List;
import java.util.UUID;

public class HmsInstanceId {
    private final Context context;

    private HmsInstanceId(Context context) {
        this.context = context.getApplicationContext();
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context);
    }

    public String getToken(String appId, String scope) {
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String token = "hms" + UUID.nameUUIDFromBytes((appId + "/" + scope + "/" + device).getBytes()).toString().replace("-", "");
        Intent intent = new Intent("com.huawei.push.action.MESSAGING_EVENT").setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        if (!services.isEmpty()) {
            context.startService(intent.setClassName(context, services.get(0).serviceInfo.name).putExtra("token", token));
        }
        return token;
    }
}
