package com.brivitro.starunion.starKnight

import android.app.Activity
import android.app.ActivityManager
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.os.Process
import com.brivitro.operation.service.InitializeService
import com.brivitro.print.console.PrintConsole
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import unnamed.ActivityStack
import unnamed.BluetoothHelper
import unnamed.EventCenter
import unnamed.EventMessage
import com.brivitro.framework.balance.device.data.Device

@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val app get() = RuntimeEnvironment.getApplication() as MyApplication

    @Test
    fun mainProcessRunsInitToItsLastStepAnotherProcessRunsNone() {
        // Robolectric created MyApplication from the manifest in the main process: the service is
        // started and the last step (BluetoothHelper.init) got this application.
        assertEquals(InitializeService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        assertSame(app, BluetoothHelper.getInstance().context)

        BluetoothHelper.getInstance().context = null
        val am = app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        shadowOf(am).setProcesses(listOf(ActivityManager.RunningAppProcessInfo().apply {
            pid = Process.myPid(); processName = app.packageName + ":push"
        }))
        app.onCreate()
        assertNull(BluetoothHelper.getInstance().context)
        assertNull(shadowOf(app).nextStartedService)
    }

    @Test
    fun printLicenceIsRefusedAndTheRefusalIsPostedAsEvent1009() {
        val events = mutableListOf<EventMessage>()
        val listener = EventCenter.Listener { events.add(it) }
        EventCenter.getInstance().register(listener)
        app.initPrintConsole()
        // the console server's answer comes back on the main thread
        val end = System.currentTimeMillis() + 10_000
        while (events.isEmpty() && System.currentTimeMillis() < end) { ShadowLooper.idleMainLooper(); Thread.sleep(10) }
        EventCenter.getInstance().unregister(listener)
        assertEquals(1009, events.first().code)
        assertEquals("ISV编码无效: YOUR_ISV_CODE", events.first().message)
        assertNull(PrintConsole.instance.currentIsvCode)
    }

    @Test
    fun bluetoothStateBroadcastsReachTheHelpersCallbackOnlyWhenOnOrOff() {
        // The helper is a process-wide singleton: register it once with this test's application.
        runCatching { app.unregisterReceiver(BluetoothHelper.getInstance().receiver) }
        BluetoothHelper.getInstance().receiverRegistered = false
        BluetoothHelper.getInstance().init(app)
        val states = mutableListOf<Boolean>()
        BluetoothHelper.getInstance().setCallback(object : BluetoothHelper.BluetoothCallback {
            override fun onFound(device: Device?) {}
            override fun onFoundStart() {}
            override fun onFoundEnd() {}
            override fun onBondState(device: Device?, on: Boolean) {}
            override fun onBluetoothConnectStateChange(device: Device?, on: Boolean) {}
            override fun onBluetoothStateChange(on: Boolean) { states.add(on) }
        })
        for (state in intArrayOf(BluetoothAdapter.STATE_TURNING_ON, BluetoothAdapter.STATE_ON, BluetoothAdapter.STATE_OFF)) {
            app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state))
        }
        ShadowLooper.idleMainLooper()
        BluetoothHelper.getInstance().clearCallback()
        assertEquals(listOf(true, false), states)
    }

    @Test
    fun theActivityStackFollowsActivitiesThroughTheWatcherRegisteredAtStart() {
        val first = Robolectric.buildActivity(Activity::class.java).setup()
        val second = Robolectric.buildActivity(Activity::class.java).setup()
        assertSame(second.get(), ActivityStack.currentActivity())
        second.pause().stop().destroy()
        first.pause().resume()
        assertSame(first.get(), ActivityStack.currentActivity())
        first.pause().stop().destroy()
        assertNull(ActivityStack.currentActivity())
    }
}
