package com.brivitro.framework.net

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import unnamed.NetChangeListener

@RunWith(RobolectricTestRunner::class)
class NetStateChangeReceiverTest {

    @After
    fun clear() {
        NetStateChangeReceiver.listener = null
    }

    @Test
    fun connectivityBroadcastReachesTheListenerWithTheNewType() {
        val app = RuntimeEnvironment.getApplication()
        // MyApplication registered the receiver at start
        val types = mutableListOf<String>()
        NetStateChangeReceiver.listener = NetChangeListener { types.add(it) }
        val connectivity = shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)

        for ((type, connected) in listOf(ConnectivityManager.TYPE_MOBILE to true,
                ConnectivityManager.TYPE_WIFI to true, ConnectivityManager.TYPE_WIFI to false)) {
            connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                if (connected) NetworkInfo.DetailedState.CONNECTED else NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, if (connected) NetworkInfo.State.CONNECTED else NetworkInfo.State.DISCONNECTED))
            app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(listOf("MOBILE", "WIFI", "NONE"), types)
    }
}
