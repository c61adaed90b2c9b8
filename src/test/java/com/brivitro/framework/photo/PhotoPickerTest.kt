package com.brivitro.framework.photo

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import android.widget.VideoView
import androidx.recyclerview.widget.RecyclerView
import com.brivitro.framework.photo.ui.PhotoSelectActivity
import com.brivitro.framework.photo.ui.PreViewFragment
import com.brivitro.framework.photo.ui.TackPictureActivity
import com.brivitro.framework.photo.ui.edit.IMGEditActivity
import com.brivitro.framework.photo.ui.video.VideoPlayActivity
import com.brivitro.renretia.flutter.channel.ChannelMethods
import com.brivitro.starunion.starKnight.MainActivity
import io.flutter.plugins.webviewflutter.SkWebViewHelper
import java.io.File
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowVideoView
import unnamed.CaptureManager
import unnamed.InterceptAction
import unnamed.MediaFilter
import unnamed.PhotoConfigManager
import unnamed.SelectMode

/** The picker, its preview, editor, camera and video screens, started as their callers start them, over a gallery of three photos and a video. */
@RunWith(RobolectricTestRunner::class)
class PhotoPickerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val controllers = mutableListOf<ActivityController<*>>()
    private val host = launch(Activity::class.java, null)
    private val config = PhotoConfigManager.getInstance()
    private var result: Pair<List<String>, Boolean>? = null
    private val asked = mutableListOf<InterceptAction>()
    private lateinit var a: String
    private lateinit var b: String
    private lateinit var big: String
    private lateinit var video: String

    @Before
    fun gallery() {
        Robolectric.setupContentProvider(FakeMediaStore::class.java, MediaStore.AUTHORITY)
        a = add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "Camera/a.png", "image/png", 1, 300)
        b = add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "Download/b.jpg", "image/jpeg", 2, 200)
        big = add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "Camera/big.jpg", "image/jpeg", 1, 100, 4096)
        video = add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "Camera/v.mp4", "video/mp4", 1, 250)
        config.setMaxFileSize(1000)
        config.setResultListener { paths, original -> result = paths to original }
        config.setInterceptor { asked.add(it); false }
    }

    @After
    fun release() {
        config.release()
        controllers.forEach { it.close() }
    }

    private fun <T : Activity> launch(type: Class<T>, intent: Intent?): T =
        Robolectric.buildActivity(type, intent).also { controllers.add(it) }.setup().get()

    private fun add(table: Uri, name: String, mime: String, bucket: Int, modified: Long, size: Int = 64): String {
        val file = File(app.cacheDir, name).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(size) { 1 }) }
        app.contentResolver.insert(table, ContentValues().apply {
            put(MediaStore.MediaColumns.DATA, file.path)
            put(MediaStore.MediaColumns.MIME_TYPE, mime)
            put(MediaStore.MediaColumns.BUCKET_ID, bucket)
            put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, file.parentFile!!.name)
            put(MediaStore.MediaColumns.DATE_MODIFIED, modified)
            put(MediaStore.MediaColumns.DURATION, 65000L)
        })
        return file.path
    }

    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done() || System.currentTimeMillis() > end) return
            Thread.sleep(10)
        }
    }

    private fun openPicker(from: Activity = host): PhotoSelectActivity {
        if (from == host) config.start(host)
        val picker = launch(PhotoSelectActivity::class.java, shadowOf(from).nextStartedActivity)
        idleUntil { grid(picker).adapter!!.itemCount > 0 }
        return picker
    }

    private fun grid(picker: Activity) = picker.findViewById<RecyclerView>(R.id.recyclerView)

    private fun cell(picker: Activity, position: Int): View {
        val rv = grid(picker)
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 480, 2000)
        return rv.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun select(picker: Activity, vararg positions: Int) = positions.forEach {
        cell(picker, it).findViewById<View>(R.id.selectView).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun preview(picker: PhotoSelectActivity): PreViewFragment {
        shadowOf(Looper.getMainLooper()).idle()
        return picker.supportFragmentManager.fragments.last() as PreViewFragment
    }

    private fun click(parent: View, id: Int) {
        parent.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun multiPickSendsChosenPathsAndAsksTheInterceptorOverCountOrSize() {
        config.setMaxCount(2)
        val picker = openPicker()
        // All media, newest first: a, the video, b, big
        select(picker, 3, 0, 2, 1)
        assertEquals(listOf(InterceptAction.FILE_MAX_SIZE, InterceptAction.MAX_COUNT), asked)
        assertEquals("发送(2/2)", picker.findViewById<TextView>(R.id.btSend).text.toString())
        click(picker.window.decorView, R.id.btSend)
        assertEquals(listOf(a, b) to false, result)
        assertTrue(picker.isFinishing)
        assertEquals(9, config.config.maxCount)
    }

    @Test
    fun singlePickFromAnotherFolderReturnsTheClickedPhoto() {
        config.setSelectMode(SelectMode.SINGLE)
        config.setMediaFilter(MediaFilter.PHOTO)
        val picker = openPicker()
        assertEquals(3, grid(picker).adapter!!.itemCount)
        click(picker.window.decorView, R.id.llFolder)
        val folders = shadowOf(app).latestPopupWindow.contentView as RecyclerView
        folders.measure(0, 0); folders.layout(0, 0, 480, 800)
        assertEquals(3, folders.adapter!!.itemCount)
        folders.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        idleUntil { grid(picker).adapter!!.itemCount == 1 }
        assertEquals("Download", picker.findViewById<TextView>(R.id.tvFolder).text.toString())
        cell(picker, 0).performClick()
        idleUntil { result != null }
        assertEquals(listOf(b) to false, result)
        assertTrue(picker.isFinishing)
    }

    @Test
    fun previewOfAllSelectsTheShownPageAndSendsItWithTheOriginalFlag() {
        val picker = openPicker()
        cell(picker, 2).performClick()
        val page = preview(picker)
        assertEquals("3/4", page.positionText.text.toString())
        click(page.rootView, R.id.llArtwork)
        click(page.rootView, R.id.llSelect)
        assertEquals("发送(1/9)", page.sendButton.text.toString())
        click(page.rootView, R.id.btSend)
        assertEquals(listOf(b) to true, result)
    }

    @Test
    fun previewOfTheSelectionSendsTheShownPageOnceAllAreDeselected() {
        val picker = openPicker()
        select(picker, 0, 2)
        click(picker.window.decorView, R.id.btPreView)
        val page = preview(picker)
        click(page.rootView, R.id.llSelect)
        page.viewPager.currentItem = 1
        click(page.rootView, R.id.llSelect)
        assertEquals(0, page.viewModel.selectedList.value!!.size)
        click(page.rootView, R.id.btSend)
        assertEquals(listOf(b) to false, result)
    }

    @Test
    fun editedPhotoReplacesTheItemAndIsSent() {
        val picker = openPicker()
        cell(picker, 0).performClick()
        val page = preview(picker)
        click(page.rootView, R.id.btEdit)
        val started = shadowOf(picker).nextStartedActivityForResult
        val editor = launch(IMGEditActivity::class.java, started.intent)
        click(editor.window.decorView, R.id.btSend)
        val saved = shadowOf(editor).resultIntent.getStringExtra("IMAGE_SAVE_PATH")!!
        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)
        assertTrue(File(saved).readBytes().contentEquals(File(a).readBytes()))
        shadowOf(picker).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(editor).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(saved, page.previewAdapter.data[0].path)
        click(page.rootView, R.id.btSend)
        assertEquals(listOf(saved) to false, result)
    }

    @Test
    fun videoPlaysFullScreenFromThePreviewAndClosesWhenDone() {
        val picker = openPicker()
        cell(picker, 1).performClick()
        click(preview(picker).viewPager, R.id.ivPlayer)
        val player = launch(VideoPlayActivity::class.java, shadowOf(picker).nextStartedActivity)
        val view = shadowOf(player.findViewById<VideoView>(R.id.videoView))
        assertEquals(video, view.videoURIString)
        assertEquals(ShadowVideoView.START, view.currentVideoState)
        view.onCompletionListener.onCompletion(null)
        assertTrue(player.isFinishing)
    }

    @Test
    @Config(shadows = [ShadowFileImageDecoder::class])
    fun cameraPhotoIsWrittenAddedToTheGalleryAndHandedOn() {
        var captured: String? = null
        CaptureManager.getInstance().start(host) { captured = it }
        val path = CaptureManager.getInstance().imagePath
        val screen = launch(TackPictureActivity::class.java, shadowOf(host).nextStartedActivity)
        val camera = shadowOf(screen).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)
        val output = camera.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // The camera writes the file that the FileProvider Uri names
        assertEquals("com.brivitro.starunion.starKnight.fileProvider", output.authority)
        File(path).writeBytes(File("src/main/res/drawable/icon_point_c.png").readBytes())
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null)
        assertEquals(path, captured)
        assertTrue(File(path).length() > 0)
        // The gallery's three photos and the camera's
        assertEquals(4, app.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.MediaColumns.TITLE), null, null, null)!!.use { it.count })
        val scan = shadowOf(app).broadcastIntents.last { it.action == Intent.ACTION_MEDIA_SCANNER_SCAN_FILE }
        assertEquals(Uri.fromFile(File(path)), scan.data)
        assertTrue(screen.isFinishing)
        assertNull(CaptureManager.getInstance().callback)
    }

    @Test
    fun dartChoosesPhotosWithItsCountAndGetsThePaths() {
        val main = launch(MainActivity::class.java, null)
        val reply = main.flutterEngine.dartExecutor.invokeMethod(ChannelMethods.EXTRA_CHANNEL, ChannelMethods.CHOOSE_PHOTO,
            mapOf("maxSelectNum" to 1, "videoEnable" to false))
        assertFalse(reply.done)
        assertEquals(1, config.config.maxCount)
        val picker = openPicker(main)
        assertEquals(3, grid(picker).adapter!!.itemCount)
        select(picker, 1, 0)
        click(picker.window.decorView, R.id.btSend)
        val images = (reply.value as Map<*, *>)["keyImageListToFlutter"] as List<*>
        assertEquals(listOf(b), images.map { (it as Map<*, *>)["compressPath"] })
    }

    @Test
    fun webPageFilePickAnswersTheChooserWithTheUriOrNull() {
        val main = launch(MainActivity::class.java, null)
        val answers = mutableListOf<List<Uri>?>()
        val picked = Uri.fromFile(File(a))
        for (code in listOf(Activity.RESULT_OK, Activity.RESULT_CANCELED)) {
            SkWebViewHelper.startChooseActivityAPIAfter21({ answers.add(it?.toList()) }, null)
            val pick = shadowOf(main).nextStartedActivityForResult
            assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
            assertEquals(SkWebViewHelper.REQUEST_CHOOSE_FILE, pick.requestCode)
            shadowOf(main).receiveResult(pick.intent, code, Intent().setData(picked))
        }
        assertEquals(listOf(listOf(picked), null), answers)
    }
}
