package com.brivitro.framework.zmas

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.View
import org.robolectric.RuntimeEnvironment
import com.brivitro.framework.zmas.debug.ZDebugModuleActivity
import com.brivitro.framework.zmas.debug.tools.ScanResultActivity
import com.brivitro.framework.zmas.scan.ZMASScanActivity
import com.brivitro.router.RouterTest
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBitmapFactory
import org.robolectric.shadows.ShadowLooper
import unnamed.PhotoConfigManager
import unnamed.ScanCallback
import unnamed.ScanLauncher
import java.awt.image.BufferedImage
import java.io.File
import java.util.concurrent.TimeUnit
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class ZmasScanTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun grantCamera() {
        RouterTest.forgetOlderApps()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
    }

    @After
    fun close() = RouterTest.closeAll()

    /** A PNG holding a QR code, as a photo in the gallery would. */
    private fun qrPhoto(code: String): String {
        val matrix = MultiFormatWriter().encode(code, BarcodeFormat.QR_CODE, 300, 300)
        val image = BufferedImage(matrix.width, matrix.height, BufferedImage.TYPE_INT_RGB)
        for (y in 0 until matrix.height) for (x in 0 until matrix.width) image.setRGB(x, y, if (matrix[x, y]) 0 else 0xFFFFFF)
        return File(app.cacheDir, "qr.png").also { ImageIO.write(image, "png", it) }.path
    }

    /** Opens the scan screen its opener's route started, taps the photo button and picks [path] as the picker does. */
    private fun pickOnScanScreen(opener: Activity, path: String?): ZMASScanActivity {
        val started = shadowOf(opener).nextStartedActivity
        assertEquals(ZMASScanActivity::class.java.name, started.component!!.className)
        assertEquals("1", started.getStringExtra("START_TYPE"))
        val scan = RouterTest.build(ZMASScanActivity::class.java, started).setup().get()
        scan.findViewById<View>(R.id.ivPhoto).performClick()
        PhotoConfigManager.getInstance().config.resultListener.onResult(listOfNotNull(path), false)
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
        return scan
    }

    @Test
    fun debugMenuScanReadsAPickedPhotoAndShowsTheCode() {
        val menu = RouterTest.build(ZDebugModuleActivity::class.java).setup().get()
        menu.findViewById<View>(R.id.llScan).performClick()
        val scan = pickOnScanScreen(menu, qrPhoto("ZT1234567890"))
        assertEquals(true, scan.isFinishing)
        val shown = shadowOf(menu).nextStartedActivity
        assertEquals(ScanResultActivity::class.java.name, shown.component!!.className)
        assertEquals("ZT1234567890", shown.getStringExtra("SCAN_RESULT_KEY"))
    }

    @Test
    fun callbackGetsTheCodeWithTypeAndSourceOrTheFailCodes() {
        val opener = RouterTest.build(ZDebugModuleActivity::class.java).setup().get()
        val seen = mutableListOf<String>()
        val callback = object : ScanCallback {
            override fun onScanFailed(code: Int) { seen.add("fail $code") }
            override fun onScanSuccess(ret: String?, codeFormat: Int, scanType: Int) { seen.add("$ret $codeFormat $scanType") }
        }
        // QR is type 0, a photo is source 1
        ScanLauncher.startScan(callback)
        pickOnScanScreen(opener, qrPhoto("https://example.org/q?id=7"))
        // a file that is no image: 3 (Robolectric's decoder answers null for it, as a phone's does); nothing picked: 2
        ShadowBitmapFactory.setAllowInvalidImageData(false)
        ScanLauncher.startScan(callback)
        pickOnScanScreen(opener, File(app.cacheDir, "bad.png").apply { writeText("not an image") }.path)
        ScanLauncher.startScan(callback)
        pickOnScanScreen(opener, null)
        assertEquals(listOf("https://example.org/q?id=7 0 1", "fail 3", "fail 2"), seen)
    }
}
