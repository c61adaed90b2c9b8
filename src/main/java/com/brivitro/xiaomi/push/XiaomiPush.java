/*
 * Sets up the Xiaomi push channel. The constructor reads the app id and key from manifest metadata
 * and strips their spaces. init registers with MiPushClient only when both values are present and
 * the code runs in the main process, and returns whether registration was started.
 */
package com.brivitro.xiaomi.push;

import android.app.Application;
import android.text.TextUtils;

import com.xiaomi.mipush.sdk.MiPushClient;

import unnamed.LogGate;
import unnamed.MetaDataUtils;
import unnamed.PushChannel;
import unnamed.PushUtils;

public class XiaomiPush  extends PushChannel {

    private String appId;
    private String appKey;
    public XiaomiPush(Application origin, boolean isDebug) {
        super(origin, isDebug);

        appId = MetaDataUtils.getMetaData(origin, "XIAOMI_PUSH_APPID");
        appKey = MetaDataUtils.getMetaData(origin, "XIAOMI_PUSH_APPKEY");
        // Spaces are removed only when both values are non-empty; if either is missing, neither is
        // changed and init later refuses to register.
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey)) {
            appId = appId.replaceAll(" ", "");
            appKey = appKey.replace(" ", "");
        }
    }

    @Override
    public boolean init() {
        LogGate.logDebug("XiaomiPush, init called and appId=" + appId + " appKey=" + appKey);

        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey) && PushUtils.isMainProcess()) {
            //如果拿不到相关的配置信息或者不是主进程，则无需进行初始化
            MiPushClient.registerPush(mApplication, appId, appKey);
            return true;
        }
        LogGate.logDebug("XiaomiPush, init called but not in main process");
        return false;
    }

}
