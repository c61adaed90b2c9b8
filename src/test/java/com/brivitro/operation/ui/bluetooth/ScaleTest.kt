package com.brivitro.operation.ui.bluetooth

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.brivitro.operation.utils.BlueToothScaleUtils
import com.brivitro.starunion.starKnight.R
import org.junit.After
import org.junit.Before
import com.brivitro.renretia.flutter.channel.ChannelMethods
import com.brivitro.starunion.starKnight.MainActivity
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.BluetoothHelper
import unnamed.BluetoothUtils
import unnamed.CacheStore

/** The scale screen, opened from Dart's scale check by its route; Robolectric's Bluetooth shadows play the scales. */
@RunWith(RobolectricTestRunner::class)
class ScaleTest {
    private val app = RuntimeEnvironment.getApplication()
    private val adapter = BluetoothAdapter.getDefaultAdapter()
    private val screens = ArrayList<org.robolectric.android.controller.ActivityController<*>>()

    private fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T = Robolectric.buildActivity(type, intent).setup().also { screens.add(0, it) }.get()

    @After
    fun close() = screens.forEach { it.pause().stop().destroy() }

    private fun scale(mac: String, name: String) = adapter.getRemoteDevice(mac).also {
        shadowOf(it).setName(name)
        shadowOf(it).setType(BluetoothDevice.DEVICE_TYPE_CLASSIC)
    }

    private fun RecyclerView.row(i: Int): View {
        measure(0, 0); layout(0, 0, 1000, 2000)
        return findViewHolderForAdapterPosition(i)!!.itemView
    }

    private fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() }
        assertTrue(done())
    }

    /** Opens the scale screen, searches, and connects the scale it finds. */
    private fun connectFound(scale: BluetoothDevice): BlueToothScaleActivity {
        val screen = open(BlueToothScaleActivity::class.java)
        screen.findViewById<View>(R.id.tvSearchBlue).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        app.sendBroadcast(Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, scale))
        shadowOf(Looper.getMainLooper()).idle()
        screen.findViewById<RecyclerView>(R.id.allBlueRecycler).row(0).findViewById<View>(R.id.tvConnect).performClick()
        return screen
    }

    @Before
    fun start() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT)
        shadowOf(adapter).setEnabled(true)
        // the helper registers its receivers and keeps the adapter once per process, but each test has a new Application
        runCatching { app.unregisterReceiver(BluetoothHelper.getInstance().receiver) }
        BluetoothHelper.getInstance().receiverRegistered = false
        BluetoothHelper.getInstance().adapter = null
        BluetoothHelper.getInstance().init(app)
    }

    @Test
    fun dartsScaleCheckOpensScaleScreenByRouteListingHistoryAndFoundScales() {
        BluetoothHelper.getInstance().addToHistory(BluetoothUtils.toDevice(scale("00:11:22:33:55:01", "BT04-A")))
        val host = Robolectric.buildActivity(MainActivity::class.java).setup().also { screens.add(0, it) }.get()

        val check = mapOf("blueNameRegular" to null, "action" to BlueToothScaleUtils.ACTION_CLOSE_PAGE)
        assertTrue(host.flutterEngine.dartExecutor.invokeMethod(ChannelMethods.EXTRA_CHANNEL, ChannelMethods.GET_BLUE_SCALE, check).done)
        shadowOf(Looper.getMainLooper()).idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.message_positive).performClick()
        val started = shadowOf(host).nextStartedActivity
        assertEquals(BlueToothScaleActivity::class.java.name, started.component!!.className)
        assertTrue(started.getBooleanExtra("is_need_finish", false))

        val screen = open(BlueToothScaleActivity::class.java, started)
        val history = screen.findViewById<RecyclerView>(R.id.connectedBlueRecycler)
        assertEquals(1, history.adapter!!.itemCount)
        history.row(0).performClick()
        assertEquals("00:11:22:33:55:01", CacheStore.getInstance().getString("currentScaleDevice"))
        assertNull(CacheStore.getInstance().getString("currentPrintDevice"))

        screen.findViewById<View>(R.id.tvSearchBlue).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(adapter.isDiscovering)
        app.sendBroadcast(Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, scale("00:11:22:33:55:02", "HC-06")))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("00:11:22:33:55:02"), screen.getFoundDevices().map { it.item.address })
    }

    @Test
    fun aConnectedScalesWeightsReachDartUntilItGoes() {
        val dart = Robolectric.buildActivity(MainActivity::class.java).setup().also { screens.add(it) }.get().flutterEngine.dartExecutor
        val scale = scale("00:11:22:33:55:03", "BT04-W")
        connectFound(scale)
        fun updates() = dart.received(ChannelMethods.CALL_STATE_CHANNEL).filter { it.method == ChannelMethods.UPDATE }.map { it.arguments as Map<*, *> }
        fun waitFor(update: Map<String, Any>) {
            val end = System.currentTimeMillis() + 5000
            while (update !in updates() && System.currentTimeMillis() < end) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() }
            assertTrue("$update in ${updates()}", update in updates())
        }
        waitFor(mapOf("weight" to "0.0", "status" to BlueToothScaleUtils.BLUE_CONNECTED, "message" to "BT04-W"))
        // the scale's serial port sends its readings as text lines
        val port = shadowOf(scale.createRfcommSocketToServiceRecord(UUID.randomUUID())).inputStreamFeeder
        port.write("ST,GS,+  1.250kg\r\n".toByteArray())
        waitFor(mapOf("weight" to "1.25", "status" to BlueToothScaleUtils.BLUE_CONNECTED, "message" to ""))
        port.write("ST,GS,-  0.300kg\r\n".toByteArray())
        waitFor(mapOf("weight" to "-0.3", "status" to BlueToothScaleUtils.BLUE_CONNECTED, "message" to ""))
        port.close() // the scale goes away
        waitFor(mapOf("weight" to "0.0", "status" to BlueToothScaleUtils.BLUE_DISCONNECTED, "message" to "蓝牙已断开连接"))
        assertTrue(BlueToothScaleUtils.getBalanceUtils().isConnect())
    }

    @Test
    fun aScaleLinkThatDropsAndBluetoothOffReachDartAndTheScreen() {
        val dart = Robolectric.buildActivity(MainActivity::class.java).setup().also { screens.add(it) }.get().flutterEngine.dartExecutor
        BluetoothHelper.getInstance().addToHistory(BluetoothUtils.toDevice(scale("00:11:22:33:55:05", "BT04-H")))
        val scale = scale("00:11:22:33:55:04", "BT04-D")
        val screen = connectFound(scale)
        val gone = mapOf("weight" to "0.0", "status" to BlueToothScaleUtils.BLUE_DISCONNECTED, "message" to "蓝牙已断开连接")
        fun told(update: Map<String, Any>) = dart.received(ChannelMethods.CALL_STATE_CHANNEL).count { it.method == ChannelMethods.UPDATE && it.arguments == update }
        waitUntil { told(mapOf("weight" to "0.0", "status" to BlueToothScaleUtils.BLUE_CONNECTED, "message" to "BT04-D")) == 1 }

        // the system says the scale's link dropped
        app.sendBroadcast(Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, scale))
        waitUntil { told(gone) == 1 }
        assertEquals(BlueToothScaleUtils.BLUE_DISCONNECTED, BlueToothScaleUtils.getBalanceUtils().pairingStatus)

        // Bluetooth turned off: Dart is told, no scale is held and the history list empties
        shadowOf(adapter).setEnabled(false)
        app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF))
        waitUntil { told(gone) == 2 }
        assertTrue(BlueToothScaleUtils.getBalanceUtils().isConnect())
        assertEquals(0, screen.findViewById<RecyclerView>(R.id.connectedBlueRecycler).adapter!!.itemCount)
    }

    @Test
    fun aHistoryScaleNotHeldConnectsFromItsRow() {
        val dart = Robolectric.buildActivity(MainActivity::class.java).setup().also { screens.add(it) }.get().flutterEngine.dartExecutor
        val scale = scale("00:11:22:33:55:06", "BT04-R")
        BluetoothHelper.getInstance().addToHistory(BluetoothUtils.toDevice(scale))
        val screen = open(BlueToothScaleActivity::class.java)
        val connect = screen.findViewById<RecyclerView>(R.id.connectedBlueRecycler).row(0).findViewById<android.widget.TextView>(R.id.tvConnect)
        assertEquals("连接", connect.text)
        connect.performClick()
        val connected = mapOf("weight" to "0.0", "status" to BlueToothScaleUtils.BLUE_CONNECTED, "message" to "BT04-R")
        waitUntil { dart.received(ChannelMethods.CALL_STATE_CHANNEL).any { it.arguments == connected } }
        shadowOf(scale.createRfcommSocketToServiceRecord(UUID.randomUUID())).inputStreamFeeder.close() // the scale goes away
        waitUntil { BlueToothScaleUtils.getBalanceUtils().isConnect() }
    }
}
