/*
 * Listens for connectivity broadcasts. When one arrives, it reads the current network type name,
 * passes it to the static listener if one has been set, and logs it with event code -102 and the
 * text "net changed".
 */
package com.brivitro.framework.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import unnamed.EventCodeLogger;
import unnamed.NetChangeListener;
import unnamed.NetworkTypeUtils;

public class NetStateChangeReceiver extends BroadcastReceiver {

    public static NetChangeListener listener;
    public static Context context;

    // 类加载时创建一个实例
    static {
        new NetStateChangeReceiver();
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        // Broadcasts with any other action fall through without notifying or logging.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            final String netName = NetworkTypeUtils.getNetworkType(context);
            if (listener != null) {
                listener.onChanged(netName);
            }
            EventCodeLogger.getInstance().log(-102, "net changed", netName);
        }

    }
}
