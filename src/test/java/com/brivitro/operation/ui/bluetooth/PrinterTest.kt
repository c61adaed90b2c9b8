package com.brivitro.operation.ui.bluetooth

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.brivitro.operation.utils.PrintUtil
import com.brivitro.starunion.starKnight.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.BluetoothManager
import unnamed.CacheStore
import unnamed.ConnectedDevices

/** The printer check and the printer screen, with Robolectric's Bluetooth shadows playing the printers. */
@RunWith(RobolectricTestRunner::class)
class PrinterTest {
    private val app = RuntimeEnvironment.getApplication()
    private val adapter = BluetoothAdapter.getDefaultAdapter()

    @Before
    fun grant() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT)
        shadowOf(adapter).setEnabled(true)
        // the status receiver registers once per process, but each test has a new Application
        com.brivitro.bluetooth.receiver.BluetoothStatusReceiver::class.java.getDeclaredField("registered")
            .apply { isAccessible = true }.setBoolean(null, false)
    }

    private val screens = ArrayList<org.robolectric.android.controller.ActivityController<*>>()

    private fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T = Robolectric.buildActivity(type, intent).setup().also { screens.add(0, it) }.get()

    @After
    fun close() {
        BluetoothManager.getConnections().keys.forEach { unnamed.BluetoothConnector.disconnect(it) }
        screens.forEach { it.pause().stop().destroy() }
    }

    private fun printer(mac: String, name: String) = adapter.getRemoteDevice(mac).also {
        shadowOf(it).setName(name)
        shadowOf(it).setType(BluetoothDevice.DEVICE_TYPE_CLASSIC)
    }

    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(condition())
    }

    private fun dialog(activity: FragmentActivity, tag: String): AlertDialog {
        shadowOf(Looper.getMainLooper()).idle()
        return (activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).dialog as AlertDialog
    }

    private fun RecyclerView.row(i: Int): View {
        measure(0, 0); layout(0, 0, 1000, 2000)
        return findViewHolderForAdapterPosition(i)!!.itemView
    }

    @Test
    fun printCheckOpensPrinterScreenByRouteWhereAFoundPrinterConnectsAndReturns() {
        val host = open(FragmentActivity::class.java)
        var failed = false
        PrintUtil.checkBluePrint(host, object : PrintUtil.BlueConnectListener {
            override fun onConnectSuccess() {}
            override fun onFailed() { failed = true }
        })
        assertTrue(failed)
        dialog(host, "print_tip").getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val started = shadowOf(host).nextStartedActivityForResult
        assertEquals(1008, started.requestCode)
        assertEquals(BlueToothActivity::class.java.name, started.intent.component!!.className)

        val screen = open(BlueToothActivity::class.java, started.intent)
        screen.findViewById<View>(R.id.tvSearchBlue).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(adapter.isDiscovering)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.loadingProgress).visibility)
        for (device in listOf(printer("00:11:22:33:44:55", "QR380A"), printer("00:11:22:33:44:66", "Phone"))) {
            app.sendBroadcast(Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device))
        }
        shadowOf(Looper.getMainLooper()).idle()
        val found = screen.findViewById<RecyclerView>(R.id.allBlueRecycler)
        assertEquals(listOf("00:11:22:33:44:55"), screen.unconnectedDevices.map { it.scanResult.device.address })

        found.row(0).findViewById<View>(R.id.tvConnect).performClick()
        idleUntil { screen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals("00:11:22:33:44:55", CacheStore.getInstance().getString("currentPrintDevice"))
        assertFalse(adapter.isDiscovering)
        assertTrue(PrintUtil.isConnected())
        assertEquals(listOf("00:11:22:33:44:55"), ConnectedDevices.get())
    }

    @Test
    fun aPrintTipIsNotRestoredWithoutItsButtonAfterARotation() {
        PrintUtil.checkBluePrint(open(FragmentActivity::class.java), object : PrintUtil.BlueConnectListener {
            override fun onConnectSuccess() {}
            override fun onFailed() {}
        })
        shadowOf(Looper.getMainLooper()).idle()
        val host = screens[0].recreate().get() as FragmentActivity
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, host.supportFragmentManager.findFragmentByTag("print_tip"))
    }

    @Test
    fun bluetoothOffAsksToTurnItOnThenListsBondedRememberedPrinters() {
        shadowOf(adapter).setEnabled(false)
        val remembered = printer("00:11:22:33:44:77", "JLP352")
        shadowOf(adapter).setBondedDevices(setOf(remembered, printer("00:11:22:33:44:88", "HM-A300")))
        unnamed.ConnectedDeviceStore.save(remembered.address)

        open(BlueToothActivity::class.java)
        val screen = screens[0].recreate().get() as BlueToothActivity
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, screen.supportFragmentManager.fragments.count { it.tag == "enable_bluetooth" })
        dialog(screen, "enable_bluetooth").getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(adapter.isEnabled)
        app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ShadowToast.showedToast("蓝牙已打开"))
        assertTrue(adapter.isDiscovering)
        val bonded = screen.findViewById<RecyclerView>(R.id.connectedBlueRecycler)
        assertEquals(1, bonded.adapter!!.itemCount)

        bonded.row(0).findViewById<View>(R.id.tvDelete).performClick()
        assertEquals(0, bonded.adapter!!.itemCount)
    }

    @Test
    fun aPrinterThatDropsIsShownDisconnectedAndBluetoothOffIsTold() {
        val remembered = printer("00:11:22:33:44:99", "HM-A300")
        shadowOf(adapter).setBondedDevices(setOf(remembered))
        unnamed.ConnectedDeviceStore.save(remembered.address)
        val screen = open(BlueToothActivity::class.java)
        unnamed.BluetoothScanner.attach(screen).connect2(remembered.address)
        idleUntil { PrintUtil.isConnected() }
        val row = screen.findViewById<RecyclerView>(R.id.connectedBlueRecycler).row(0).findViewById<android.widget.TextView>(R.id.tvConnect)
        assertEquals("已连接", row.text)

        // the system says the link dropped (no disconnect asked for by the app)
        BluetoothManager.isDisConnectByPerson = false
        app.sendBroadcast(Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, remembered))
        idleUntil { !PrintUtil.isConnected() }
        idleUntil { row.text == "连接" }
        // reopened, the remembered printer reads not connected and connects again from its row
        // (on a new socket: Robolectric keeps one for all devices until reset)
        org.robolectric.shadows.ShadowBluetoothDevice.reset()
        val again = open(BlueToothActivity::class.java)
        assertEquals("", again.findViewById<android.widget.TextView>(R.id.tvCurrentDevice).text.toString())
        again.findViewById<RecyclerView>(R.id.connectedBlueRecycler).row(0).findViewById<View>(R.id.tvConnect).also { assertEquals("连接", (it as android.widget.TextView).text) }.performClick()
        idleUntil { PrintUtil.isConnected() }

        shadowOf(adapter).setEnabled(false)
        app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ShadowToast.showedToast("蓝牙已关闭"))
    }
}
