package com.brivitro.renretia.flutter.view

import android.content.Intent
import android.os.Looper
import android.view.View
import com.brivitro.operation.utils.ScreenUtil
import com.brivitro.renretia.R
import com.brivitro.renretia.flutter.channel.ChannelMethods
import com.brivitro.starunion.starKnight.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemProperties

/**
 * The scan platform views, created and driven from the Dart side through the stand-in engine of a
 * started MainActivity. ZBar's decoder is native code for Android: instrumenting its package (and
 * the scanner views that load it) lets the views run on the JVM without decoding.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["net.sourceforge.zbar", "com.brivitro.framework.fastscan"])
class ScanViewTest {
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val engine = activity.flutterEngine
    private val dart = engine.dartExecutor

    private fun call(id: Int, method: String, args: Any? = null) = dart.invokeMethod("scanview_$id", method, args)

    @Test
    fun scanViewsAnswerDart() {
        engine.createPlatformView(ChannelMethods.SCAN_VIEW, 1, mapOf("playBeep" to true))
        engine.createPlatformView(ChannelMethods.COMMON_SCAN_VIEW, 2, null)
        for (id in 1..2) {
            for (method in listOf("stopScan", "startScan")) assertTrue(method, call(id, method).done)
            assertTrue(call(id, "reloadView", mapOf("top" to 40)).done)
            assertTrue(call(id, "noSuchMethod").notImplemented)
        }
        assertTrue(call(2, "setFlight").done)
    }

    @Test
    fun pdaScanReachesDartOnlyWhileStarted() {
        ShadowSystemProperties.override("sys.zto.pda.action.version", "2.1")
        val view = engine.createPlatformView(ChannelMethods.SCAN_VIEW, 3, null)
        fun scan(code: String) {
            activity.sendBroadcast(Intent("com.android.zto.pda.action.rec.start_scan").putExtra("code", code))
            shadowOf(Looper.getMainLooper()).idle()
        }
        fun codes() = dart.received("scanview_3").filter { it.method == "scanCode" }.map { it.arguments }
        scan("SF100")
        call(3, "reloadView", mapOf("top" to 40))
        // Dart sends a whole top as an int: the PDA content moves below it
        assertEquals(ScreenUtil.dpToPixel(activity, 40f).toInt(), view.view.findViewById<View>(R.id.lly_content).paddingTop)
        // a PDA that scans in its maker's own way (Urovo) broadcasts the code's bytes
        activity.sendBroadcast(Intent("urovo.rcv.message").putExtra("barocode", "SF104xx".toByteArray()).putExtra("length", 5))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("SF100", "SF104"), codes())
        call(3, "stopScan")
        scan("SF101")
        call(3, "startScan")
        scan("SF102")
        view.dispose()
        scan("SF103")
        assertEquals(listOf("SF100", "SF104", "SF102"), codes())
    }
}
