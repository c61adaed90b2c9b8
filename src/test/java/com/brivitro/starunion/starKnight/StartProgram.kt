package com.brivitro.starunion.starKnight

import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import com.app.framework.mvvm.base.ImmersionBarConfig
import com.brivitro.operation.service.InitializeService
import com.brivitro.operation.utils.AppUtils
import com.brivitro.print.console.PrintConsole
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.AppHolder
import unnamed.ApplicationInit
import unnamed.BluetoothHelper
import unnamed.CallStateController
import unnamed.ChannelManager
import unnamed.ExtraPlugin
import unnamed.SoundPlayer
import unnamed.StorageDirectory
import unnamed.UpgradeFacade
import unnamed.ZmasConfig
import java.io.File

/**
 * The start command: `mvn -B test -Dtest=StartProgram`. Robolectric creates MyApplication from the
 * manifest as a phone does; this runs the service it started and launches the launcher activity,
 * printing what each step did. (No screenshot: the Flutter stand-in draws no UI.)
 */
@RunWith(RobolectricTestRunner::class)
class StartProgram {
    private fun say(line: String) = println("[start] $line")

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        say("back ends' stand-in (stubs/backend) at ${System.getProperty(backend.BackEnd.SETTING)}")
        say("application ${app.javaClass.name} created from the manifest in process ${AppUtils.getCurrentProcessName(app)}")
        say("status bar colour 0x${Integer.toHexString(ImmersionBarConfig.statusBarColor)}, storage ${StorageDirectory.getDirectory()} (exists: ${File(StorageDirectory.getDirectory()).isDirectory})")
        val nm = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        say("notification channel '${ChannelManager.DEFAULT_CHANNEL_ID}': ${nm.getNotificationChannel(ChannelManager.DEFAULT_CHANNEL_ID)?.name}")
        say("SDK base app id ${ZmasConfig.getInstance().appId} (debug ${ZmasConfig.getInstance().isDevEnvironment}), push on ${AppHolder.getInstance().isEnabled}, timeout ${AppHolder.getInstance().timeout} s")
        say("upgrade check parameters ${UpgradeFacade.getInstance().params}")
        val consoleAnswer = System.currentTimeMillis() + 5000 // the console server answers the ISV check asynchronously
        while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < consoleAnswer) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        say("print console ${PrintConsole.instance.env}: ISV code authorised: ${PrintConsole.instance.currentIsvCode ?: "no"}; toast shown: ${ShadowToast.getTextOfLatestToast()}")
        say("Bluetooth receivers registered: ${BluetoothHelper.getInstance().receiverRegistered}")

        val serviceIntent = shadowOf(app).nextStartedService
        say("service started: ${serviceIntent.component?.className} (${serviceIntent.action})")
        Robolectric.buildService(InitializeService::class.java, serviceIntent).create().startCommand(0, 1)
        val deadline = System.currentTimeMillis() + 5000
        while (SoundPlayer.getInstance().context == null && System.currentTimeMillis() < deadline) Thread.sleep(20)
        say("service worker ran: application init ${ApplicationInit.getInstance().initialized}, sound player ready ${SoundPlayer.getInstance().context != null}")

        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activity = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val plugins = listOf(CallStateController::class.java, ExtraPlugin::class.java).filter { activity.flutterEngine.plugins.get(it) != null }
        say("launcher activity ${activity.javaClass.name} resumed; Flutter plugins registered: ${plugins.map { it.simpleName }}")
        assertTrue(ApplicationInit.getInstance().initialized)
    }
}
