package com.brivitro.framework.zmas.feedback

import android.app.Activity
import android.app.AlertDialog
import android.content.ContentValues
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brivitro.framework.photo.FakeMediaStore
import com.brivitro.framework.photo.ui.PhotoSelectActivity
import com.brivitro.framework.zmas.R
import com.brivitro.router.RouterTest
import com.google.gson.Gson
import java.awt.image.BufferedImage
import java.io.File
import java.io.RandomAccessFile
import javax.imageio.ImageIO
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import unnamed.PhotoConfigManager
import unnamed.ScreenshotMonitor

/** The feedback form, opened as the app opens it: by a screenshot the user takes. */
@RunWith(RobolectricTestRunner::class)
class FeedbackTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun oneApp() = RouterTest.forgetOlderApps()

    @After
    fun close() = RouterTest.closeAll()

    /** What the back ends' stand-in holds under path, read over HTTP. */
    private fun backEnd(path: String) = java.net.URL(System.getProperty("starknight.backend") + path).readText()

    private fun png(file: File): String {
        file.parentFile!!.mkdirs()
        ImageIO.write(BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", file)
        return file.path
    }

    /** Runs the main looper until done() holds: compression and uploads work on their own threads. */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done() || System.currentTimeMillis() > end) return
            Thread.sleep(20)
        }
    }

    private fun list(form: Activity, id: Int) = form.findViewById<RecyclerView>(id).apply {
        measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST))
        layout(0, 0, 480, 800)
    }

    private fun cell(form: Activity, id: Int, position: Int) = list(form, id).findViewHolderForAdapterPosition(position)!!.itemView

    /** The user takes a screenshot: the media store's observer hands it to the screenshot monitor, which opens the form. */
    private fun openByScreenshot(): FeedBackActivity {
        // an earlier test may have left its own listener on the monitor: the app's own comes back
        ScreenshotMonitor.getInstance().setOnScreenShotListener(ScreenshotMonitor().listener)
        ScreenshotMonitor.getInstance().onResult(png(File(app.filesDir, "Pictures/Screenshots/Screenshot_${System.nanoTime()}.png")))
        val started = shadowOf(app).nextStartedActivity
        assertEquals(FeedBackActivity::class.java.name, started.component!!.className)
        return RouterTest.build(FeedBackActivity::class.java, started).setup().get()
    }

    private fun submit(form: Activity) {
        form.findViewById<View>(R.id.tvSubmit).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun screenshotOpensTheFormAndSubmitUploadsTheCompressedAttachmentsThenTheFeedback() {
        val form = openByScreenshot()
        // the screenshot's copy is attached, then the add tile
        assertTrue(form.images.single().path.endsWith(".png") && "/zmas/shot/" in form.images.single().path)
        assertEquals(2, list(form, R.id.rvScreenShot).adapter!!.itemCount)
        form.findViewById<EditText>(R.id.etOpinion).setText("扫描后页面卡住")
        assertEquals("7/200", form.findViewById<TextView>(R.id.tvOpinionCount).text.toString())
        cell(form, R.id.rvOpinionType, 1).performClick()

        // the add tile opens the picker for the five places left; a file over 100 MB is refused
        Robolectric.setupContentProvider(FakeMediaStore::class.java, MediaStore.AUTHORITY)
        val photo = png(File(app.cacheDir, "Camera/a.png"))
        val big = File(app.cacheDir, "Camera/big.mp4").also { RandomAccessFile(it, "rw").use { f -> f.setLength(101L shl 20) } }
        for ((path, table, mime) in listOf(Triple(photo, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/png"),
                Triple(big.path, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/mp4"))) {
            app.contentResolver.insert(table, ContentValues().apply {
                put(MediaStore.MediaColumns.DATA, path); put(MediaStore.MediaColumns.MIME_TYPE, mime)
                put(MediaStore.MediaColumns.BUCKET_ID, 1); put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, "Camera")
                put(MediaStore.MediaColumns.DATE_MODIFIED, if (path == photo) 2L else 1L)
            })
        }
        cell(form, R.id.rvScreenShot, 1).performClick()
        assertEquals(5, PhotoConfigManager.getInstance().config.maxCount)
        val picker = RouterTest.build(PhotoSelectActivity::class.java, shadowOf(form).nextStartedActivity).setup().get()
        val grid = picker.findViewById<RecyclerView>(com.brivitro.framework.photo.R.id.recyclerView)
        idleUntil { grid.adapter!!.itemCount == 2 }
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 480, 800)
        for (position in listOf(1, 0)) {
            grid.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(com.brivitro.framework.photo.R.id.selectView).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals("文件过大，请重新选择！", ShadowToast.getTextOfLatestToast())
        picker.findViewById<View>(com.brivitro.framework.photo.R.id.btSend).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(0L, 1L), form.images.map { it.id })
        assertEquals(photo, form.images[1].path)

        // submit, confirmed: the compressed copies go up, then the feedback
        submit(form)
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleUntil { form.isFinishing }
        assertEquals("意见反馈成功", ShadowToast.getTextOfLatestToast())
        val feedback = Gson().fromJson(backEnd("zmas/feedback"), List::class.java).map { it as Map<*, *> }
            .single { it["content"] == "扫描后页面卡住" }
        assertEquals("体验问题", feedback["type"])
        // the screenshot and the photo, compressed, as the file server stored them
        val attachments = feedback["attachments"] as Map<*, *>
        val files = Gson().fromJson(backEnd("zmas/UploadFile"), Map::class.java)
        assertEquals(2, attachments.size)
        attachments.forEach { (name, size) -> assertTrue(name.toString().endsWith(".jpg") && files[name] == size) }
        // the compressed copies are gone with the form
        assertTrue(form.files.isEmpty())
        assertFalse(app.externalCacheDir!!.listFiles()!!.any { it.name.endsWith(".jpg") })
    }

    @Test
    fun closingWhileTheAttachmentsCompressLetsTheSubmitFinishAndStillDeletesTheCopies() {
        val form = openByScreenshot()
        form.findViewById<EditText>(R.id.etOpinion).setText("closed early")
        cell(form, R.id.rvOpinionType, 0).performClick()
        submit(form)
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        form.findViewById<View>(R.id.ivClose).performClick()
        // the compressed copy arrives after the close, goes up with the feedback, and is deleted
        idleUntil { ShadowToast.getTextOfLatestToast() == "意见反馈成功" }
        assertTrue("closed early" in backEnd("zmas/feedback"))
        assertFalse(app.externalCacheDir!!.listFiles()!!.any { it.name.endsWith(".jpg") })
    }

    @Test
    fun submitRefusesAnEmptyTextThenAMissingType() {
        val form = openByScreenshot()
        submit(form)
        assertEquals("请输入意见", ShadowToast.getTextOfLatestToast())
        form.findViewById<EditText>(R.id.etOpinion).setText(" ")
        // tapping the chosen type again clears it
        cell(form, R.id.rvOpinionType, 0).performClick()
        cell(form, R.id.rvOpinionType, 0).performClick()
        submit(form)
        assertEquals("请选择类型", ShadowToast.getTextOfLatestToast())
        assertNull(ShadowAlertDialog.getLatestDialog())
    }
}
