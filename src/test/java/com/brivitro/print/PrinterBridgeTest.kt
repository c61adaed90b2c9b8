package com.brivitro.print

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.os.Looper
import com.brivitro.operation.ui.bluetooth.BlueToothActivity
import com.brivitro.print.console.PrintConsole
import com.brivitro.print.console.database.repository.queryTemplateByIsvCodeAndCode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import com.brivitro.print.transmit.PrintsConfigManager
import com.brivitro.renretia.flutter.channel.ChannelMethods
import com.brivitro.starunion.starKnight.MainActivity
import io.flutter.embedding.engine.dart.DartExecutor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothDevice
import unnamed.BluetoothConnector
import unnamed.BluetoothManager
import unnamed.BluetoothScanner
import unnamed.ConnectedDevices
import java.io.ByteArrayOutputStream
import java.util.UUID

/** Dart's printer calls through the stand-in engine; Robolectric's Bluetooth shadows play the printer. */
@RunWith(RobolectricTestRunner::class)
class PrinterBridgeTest {
    private val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val dart = main.flutterEngine.dartExecutor
    private val mac = "00:11:22:33:44:31"

    @Before
    fun bluetoothOn() {
        shadowOf(main.application).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
    }

    private val screens = mutableListOf<org.robolectric.android.controller.ActivityController<BlueToothActivity>>()

    @After
    fun disconnect() {
        BluetoothManager.getConnections().keys.forEach { BluetoothConnector.disconnect(it) }
        screens.forEach { it.pause().stop().destroy() }
    }

    private fun waitFor(seconds: Int = 15, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (!done() && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        assertTrue(done())
    }

    /** The printer screen's connect, through the library: the screen keeps the printer as the one to print on. */
    private fun connectPrinter() {
        BluetoothScanner.attach(Robolectric.buildActivity(BlueToothActivity::class.java).setup().also { screens += it }.get()).connect2(mac)
        waitFor { ConnectedDevices.get().contains(mac) }
    }

    private fun connected() = (dart.invokeMethod(ChannelMethods.EXTRA_CHANNEL, ChannelMethods.IS_PRINTER_CONNECTED, null).value as Map<*, *>)["connected"]

    @Test
    fun isPrinterConnectedFollowsTheLibrarysConnection() {
        assertEquals(false, connected())
        connectPrinter()
        assertEquals(true, connected())
    }

    @Test
    fun bluetoothPrintSendsTheOrdersCpclToTheConnectedPrinter() {
        val order = mapOf("site" to "Hangzhou Hub", "billCode" to "ZT100200300", "receiver" to mapOf("name" to "Li Lei", "phone" to "13800000000"), "remark" to "fragile")
        val second = order + ("billCode" to "ZT100200301")
        val args = mapOf("templateCode" to "WAYBILL_76X130", "printList" to listOf(order, second), "businessOrderType" to "waybill", "businessOrder" to "ORDER-1")
        fun print(sent: Map<String, Any> = args): DartExecutor.Reply = dart.invokeMethod(ChannelMethods.EXTRA_CHANNEL, ChannelMethods.BLUETOOTH_PRINT, sent).also { reply -> waitFor { reply.done } }

        assertEquals("conn_printer_error", print().errorCode) // no printer connected
        assertEquals("flutter_param_error", dart.invokeMethod(ChannelMethods.EXTRA_CHANNEL, ChannelMethods.BLUETOOTH_PRINT, null).also { r -> waitFor { r.done } }.errorCode)

        PrintConsole.getInstance().apply("SK_DEMO_ISV") // an ISV the console server stand-in holds templates for
        waitFor { runBlocking(Dispatchers.IO) { queryTemplateByIsvCodeAndCode("SK_DEMO_ISV", "WAYBILL_76X130") != null } }
        PrintsConfigManager.PRINT_INTERVALS_MIN = 100
        val printer = ShadowBluetoothDevice.newInstance(mac).also { shadowOf(it).setName("HM-A300-B1") }
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(setOf(printer))
        val sink = shadowOf(printer.createRfcommSocketToServiceRecord(UUID.randomUUID())).outputStreamSink
        val received = ByteArrayOutputStream()
        // the socket's pipe throws once the thread that last wrote to it has ended: reading ends there
        Thread { val buf = ByteArray(4096); while (true) { val n = try { sink.read(buf) } catch (e: java.io.IOException) { break }; if (n > 0) synchronized(received) { received.write(buf, 0, n) } } }
            .apply { isDaemon = true }.start()
        connectPrinter()
        fun cpcl() = synchronized(received) { String(received.toByteArray(), charset("GBK")) }
        try {
            // the parser's error for a blank template is Dart's error reply (and no crash)
            assertEquals("print_error_-6", print(args + ("templateCode" to "")).errorCode)
            val reply = print()
            assertNull(reply.errorMessage, reply.errorCode)
            // both sheets went out before the reply: a next sheet would follow only after the print interval (seconds)
            waitFor(1) { cpcl().split("PRINT\r\n").size == 3 }
            listOf("To: Li Lei 13800000000\r\n", "MA,ZT100200300\r\n", "MA,ZT100200301\r\n", "Note: fragile\r\n").forEach { assertTrue("missing $it in\n${cpcl()}", cpcl().contains(it)) }
        } finally {
            PrintsConfigManager.PRINT_INTERVALS_MIN = PrintsConfigManager.PRINT_INTERVALS_MIN_REAL
        }
    }
}
