package com.brivitro.renretia.flutter.view

import android.content.Intent
import android.hardware.Camera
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
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowSystemProperties
import com.google.zxing.BarcodeFormat
import com.brivitro.framework.fastscan.CameraFrames

/**
 * The scan platform views, created and driven from the Dart side through the stand-in engine of a
 * started MainActivity. The scanner views load ZBar's native iconv library: instrumenting their
 * package turns that load into nothing on the JVM; the ZBar stand-in decodes with zxing.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.brivitro.framework.fastscan"])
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
    fun cameraCodeReachesDart() {
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo())
        val view = engine.createPlatformView(ChannelMethods.SCAN_VIEW, 4, null).view
        val camera = CameraFrames.open(view.findViewById(R.id.scanner_view))
        val (width, height) = camera.parameters.previewSize.let { it.width to it.height }
        // a frame with no code asks for the next one; a frame holding one gives it, trimmed
        shadowOf(camera).invokePreviewCallback(ByteArray(width * height * 3 / 2))
        shadowOf(camera).invokePreviewCallback(CameraFrames.nv21(" SF200 ", BarcodeFormat.CODE_128, width, height))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("SF200"), dart.received("scanview_4").filter { it.method == "scanCode" }.map { it.arguments })
        // the common view's scanner gives its code too
        val common = engine.createPlatformView(ChannelMethods.COMMON_SCAN_VIEW, 5, null).view
        val commonCamera = CameraFrames.open(common.findViewById(R.id.sv_scan))
        commonCamera.parameters.previewSize.let { shadowOf(commonCamera).invokePreviewCallback(CameraFrames.nv21("SF201", BarcodeFormat.CODE_128, it.width, it.height)) }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("SF201"), dart.received("scanview_5").filter { it.method == "scanCode" }.map { it.arguments })
        // the flash button lights the camera's torch where it has one
        camera.parameters = camera.parameters.also { shadowOf(it).setSupportedFlashModes(Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_TORCH) }
        view.findViewById<View>(R.id.iv_flash).performClick()
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.parameters.flashMode)
        // and puts it out again (a click within 600 ms of the last is dropped)
        Thread.sleep(600)
        view.findViewById<View>(R.id.iv_flash).performClick()
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.parameters.flashMode)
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
