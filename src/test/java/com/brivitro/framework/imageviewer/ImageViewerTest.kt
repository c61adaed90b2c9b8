package com.brivitro.framework.imageviewer

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.util.Pair
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.brivitro.framework.imageviewer.widgets.PhotoView2
import com.brivitro.framework.imageviewer.widgets.video.VideoPlayer2
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.util.DataSource
import unnamed.ImageViewerConfig
import unnamed.ViewerItem

/** The viewer opened as its callers open it (ImageViewerConfig.show), over two photos and a video. */
@RunWith(RobolectricTestRunner::class)
class ImageViewerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val controllers = mutableListOf<ActivityController<*>>()
    private val host = launch(Activity::class.java, null)
    private val png = File("src/main/res/drawable/icon_point_c.png").readBytes()
    private val photo = File(app.cacheDir, "p.png").apply { writeBytes(png) }.path
    private val video = File(app.cacheDir, "v.mp4").apply { writeBytes(ByteArray(64)) }.path
    private val longPressed = mutableListOf<Long>()
    private lateinit var viewer: ImageViewerActivity

    @Before
    fun media() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), ShadowMediaPlayer.MediaInfo(5000, 0))
    }

    @After
    fun release() {
        ImageViewerConfig.getInstance().release()
        controllers.forEach { it.close() }
    }

    private fun <T : Activity> launch(type: Class<T>, intent: Intent?): T =
        Robolectric.buildActivity(type, intent).also { controllers.add(it) }.setup().get()

    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun open(startId: Long): ViewPager2 {
        val config = ImageViewerConfig.getInstance()
        config.setContext(host)
        config.setImages(listOf(ViewerItem(1, photo, null, 0), ViewerItem(2, photo, null, 0), ViewerItem(3, photo, video, 1)))
        config.setStartImage(startId)
        config.setOnItemLongClickListener { longPressed.add(it.id) }
        config.show()
        viewer = launch(ImageViewerActivity::class.java, shadowOf(host).nextStartedActivity)
        idle()
        val dialog = viewer.supportFragmentManager.fragments.single() as ImageViewerDialogFragment
        val root = dialog.dialog!!.window!!.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 480, 800)
        idle()
        return dialog.requireView().findViewById(R.id.viewPage)
    }

    private fun page(pager: ViewPager2, position: Int) =
        (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(position)!!.itemView

    private fun touch(view: View, action: Int, y: Float) {
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, 200f, y, 0))
    }

    @Test
    fun photosShownByIdPageLongPressAndClose() {
        val pager = open(2)
        assertEquals(1, pager.currentItem)
        val photoView = page(pager, 1) as PhotoView2
        photoView.photoView.performLongClick()
        assertEquals(listOf(2L), longPressed)
        val actions = ViewModelProvider(viewer).get(ImageViewerActionViewModel::class.java)
        actions.actionEvent.value = Pair("setCurrentItem", 0)
        idle()
        assertEquals(0, pager.currentItem)
        actions.actionEvent.value = Pair("dismiss", null)
        idle(500)
        assertTrue(viewer.isFinishing)
    }

    @Test
    fun aRotatedViewerKeepsItsPhotosAndPage() {
        open(2)
        viewer = controllers.last().recreate().get() as ImageViewerActivity
        idle()
        val dialog = viewer.supportFragmentManager.fragments.single() as ImageViewerDialogFragment
        val pager = dialog.requireView().findViewById<ViewPager2>(R.id.viewPage)
        assertEquals(3, pager.adapter!!.itemCount)
        assertEquals(1, pager.currentItem)
    }

    @Test
    fun videoPlaysInTheViewerAndDragDismissesItAfterASecondFinger() {
        val pager = open(3)
        val player = page(pager, 2) as VideoPlayer2
        idle(400)
        assertTrue(player.videoPlayer.videoView.isPlaying2)
        touch(player, MotionEvent.ACTION_DOWN, 100f)
        touch(player, MotionEvent.ACTION_POINTER_DOWN, 100f)
        touch(player, MotionEvent.ACTION_UP, 100f)
        touch(player, MotionEvent.ACTION_DOWN, 100f)
        touch(player, MotionEvent.ACTION_MOVE, 100f)
        touch(player, MotionEvent.ACTION_MOVE, 600f)
        assertTrue(player.translationY > 0)
        touch(player, MotionEvent.ACTION_UP, 600f)
        idle(500)
        assertTrue(viewer.isFinishing)
    }
}
