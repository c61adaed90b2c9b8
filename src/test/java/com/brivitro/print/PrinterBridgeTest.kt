package com.brivitro.print

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.os.Looper
import com.brivitro.renretia.flutter.channel.ChannelMethods
import com.brivitro.starunion.starKnight.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.BluetoothScanner
import unnamed.BluetoothConnector
import unnamed.ConnectedDevices

/** Dart's printer questions through the stand-in engine; Robolectric's Bluetooth shadows play the printer. */
@RunWith(RobolectricTestRunner::class)
class PrinterBridgeTest {
    private val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val dart = main.flutterEngine.dartExecutor

    private fun connected() = (dart.invokeMethod(ChannelMethods.EXTRA_CHANNEL, ChannelMethods.IS_PRINTER_CONNECTED, null).value as Map<*, *>)["connected"]

    @Test
    fun isPrinterConnectedFollowsTheLibrarysConnection() {
        shadowOf(main.application).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        val mac = "00:11:22:33:44:31"
        assertEquals(false, connected())

        BluetoothScanner.getInstance().setApplication(main.application).connect2(mac)
        val end = System.currentTimeMillis() + 5000
        while (!ConnectedDevices.get().contains(mac) && System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true, connected())
        BluetoothConnector.disconnect(mac)
    }
}
