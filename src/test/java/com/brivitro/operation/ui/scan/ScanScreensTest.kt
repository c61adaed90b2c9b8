package com.brivitro.operation.ui.scan

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.hardware.Camera
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.brivitro.framework.fastscan.CameraFrames
import com.brivitro.operation.ui.scan.activity.CodeCommonScanActivity
import com.brivitro.operation.ui.scan.activity.ScanActivity
import com.brivitro.operation.ui.view.title.XLTitleBarView
import com.brivitro.renretia.flutter.channel.ChannelMethods
import com.brivitro.starunion.starKnight.MainActivity
import com.brivitro.starunion.starKnight.R
import com.google.zxing.BarcodeFormat
import io.flutter.embedding.engine.dart.DartExecutor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowBuild
import unnamed.ScanManager

/**
 * The scan screens, opened by Dart's scan calls through their ARouter paths, with Dart (the stand-in
 * engine of a started MainActivity) answering each submitted row. The camera is played through
 * ShadowCamera, the PDA scanner through its broadcasts.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.brivitro.framework.fastscan"])
class ScanScreensTest {
    private val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val dart = main.flutterEngine.dartExecutor
    private val submitted = ArrayList<Any?>()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun dartAnswers(answer: (Map<*, *>) -> Map<String, Any?>?) =
        dart.setDartHandler(ChannelMethods.CALL_STATE_CHANNEL) { call ->
            (call.arguments as Map<*, *>).also { submitted.add(it["deliveryNo"]) }.let(answer)
        }

    private fun waybillScreen() = waybillController().get()

    /** Dart's reply to the call that opened the last screen. */
    private lateinit var reply: DartExecutor.Reply

    /** Opens a screen as Dart does, by the method that names it, from the intent Robolectric saw started. */
    private inline fun <reified T : Activity> opened(method: String, args: Map<String, Any?>? = null): ActivityController<T> {
        reply = dart.invokeMethod(ChannelMethods.EXTRA_CHANNEL, method, args)
        val intent = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(T::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(T::class.java, intent).setup()
    }

    /** The screen's result reaches MainActivity, as when the system closes it. */
    private fun resultOf(screen: Activity) = shadowOf(main).receiveResult(screen.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)

    private fun waybillController() =
        opened<CodeCommonScanActivity>(ChannelMethods.SCAN, mapOf("scan_type" to "operating_sign_scan", "title" to "Li"))

    private fun openCamera(activity: Activity): Camera {
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo())
        return CameraFrames.open(activity.findViewById(R.id.scanner))
    }

    private fun show(camera: Camera, code: String, format: BarcodeFormat) {
        val size = camera.parameters.previewSize
        shadowOf(camera).invokePreviewCallback(CameraFrames.nv21(code, format, size.width, size.height))
        idle()
    }

    @Test
    fun waybillScreenSendsCameraCodesToDart() {
        shadowOf(main.application).grantPermissions(Manifest.permission.CAMERA)
        dartAnswers { mapOf("status" to true, "message" to "已签收", "deliveryOrderNo" to it["deliveryNo"], "isMainOrder" to false) }
        val screen = waybillScreen()
        assertEquals("签收扫描", screen.findViewById<XLTitleBarView>(R.id.titleBar).centerTextView!!.text.toString())
        val camera = openCamera(screen)
        show(camera, "SF300", BarcodeFormat.CODE_128)
        assertEquals(listOf("SF300"), submitted)
        assertEquals("已签收", screen.data.single().tips)
        // the scanner goes on after a code: the same code again adds no row
        Thread.sleep(300)
        idle()
        show(camera, "SF300", BarcodeFormat.CODE_128)
        assertEquals(1, screen.data.size)
        // closed, Dart's scan call gets the listed codes
        assertFalse(reply.done)
        screen.finish()
        resultOf(screen)
        assertEquals(listOf("SF300"), (reply.value as Map<*, *>)["scanList"])
    }

    @Test
    fun pdaAndTypedCodesBecomeRowsOnce() {
        // a Urovo PDA, known by its model: its scan module is open while the screen is resumed
        ShadowBuild.setModel("i6200S")
        dartAnswers { null }
        val controller = waybillController()
        val screen = controller.get()
        assertNull(screen.findViewById<View>(R.id.scanner))
        assertTrue(ScanManager.getInstance().module.isOpened)
        // the PDA firmware's scan, then a Urovo scanner's (handed on through TaskExecutor)
        screen.sendBroadcast(Intent("com.android.zto.pda.action.rec.start_scan").putExtra("code", " SF400\n"))
        screen.sendBroadcast(Intent("urovo.rcv.message").putExtra("barocode", "SF403".toByteArray()).putExtra("length", 5))
        val until = System.currentTimeMillis() + 5000
        while (screen.data.size < 2 && System.currentTimeMillis() < until) { Thread.sleep(10); idle() }
        // typed: a list split on either comma; a code already listed is refused
        screen.findViewById<View>(R.id.tvWrite).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val input = dialog.findViewById<EditText>(R.id.etContent)
        // at most 10 codes of at most 20 characters
        input.setText((1..11).joinToString(",") { "SF$it" })
        assertEquals("", input.text.toString())
        input.setText("SF401，SF402,SF400")
        dialog.findViewById<View>(R.id.message_positive).performClick()
        idle()
        assertFalse(dialog.isShowing)
        assertEquals(listOf("SF402", "SF401", "SF403", "SF400"), screen.data.map { it.scanCode })
        assertEquals(listOf("SF400", "SF403", "SF401", "SF402"), submitted)
        // delete one row, then clear the list
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.tvDelete).performClick()
        assertEquals(listOf("SF402", "SF403", "SF400"), screen.data.map { it.scanCode })
        screen.findViewById<View>(R.id.buttonClearAll).performClick()
        assertTrue(screen.data.isEmpty())
        assertEquals(View.GONE, screen.findViewById<View>(R.id.llBottomClear).visibility)
        // a paused screen stops the PDA scanner
        controller.pause()
        assertFalse(ScanManager.getInstance().module.isOpened)
        screen.sendBroadcast(Intent("com.android.zto.pda.action.rec.start_scan").putExtra("code", "SF404"))
        idle()
        assertTrue(screen.data.isEmpty())
    }

    @Test
    fun smartBatchToggleIsRemembered() {
        dartAnswers { mapOf("status" to true, "message" to "ok", "deliveryOrderNo" to it["deliveryNo"], "isMainOrder" to true, "realDeliveryNo" to "SF700", "quantity" to 3) }
        val screen = waybillScreen()
        val smart = screen.findViewById<View>(R.id.imageSmart)
        // the first switch-on asks first
        smart.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.message_positive).performClick()
        assertTrue(smart.isSelected)
        // a code scanned in smart batch is a main waybill: Dart's answer gives its real number and sub-waybill count
        screen.findViewById<View>(R.id.tvWrite).performClick()
        ShadowDialog.getLatestDialog().apply { findViewById<EditText>(R.id.etContent).setText("SF701") }.findViewById<View>(R.id.message_positive).performClick()
        idle()
        assertEquals(listOf("SF700" to 3), screen.data.map { it.realCode to it.subOrderCount })
        assertTrue(waybillScreen().findViewById<View>(R.id.imageSmart).isSelected)
        smart.performClick()
        assertFalse(waybillScreen().findViewById<View>(R.id.imageSmart).isSelected)
    }

    @Test
    fun simpleScanReturnsTheFirstCode() {
        shadowOf(main.application).grantPermissions(Manifest.permission.CAMERA)
        val screen = opened<ScanActivity>(ChannelMethods.SCAN_SINGLE_CODE).get()
        // its centered frame reads QR codes too
        show(openCamera(screen), "https://example.com/w/SF500", BarcodeFormat.QR_CODE)
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        resultOf(screen)
        assertEquals("https://example.com/w/SF500", (reply.value as Map<*, *>)["barCode"])
    }
}
