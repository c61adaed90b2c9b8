package unnamed

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Environment
import android.os.Looper
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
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
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowNetworkInfo
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ImageFileDownloaderTest {
    private val server = MockWebServer()
    private val events = mutableListOf<String>()
    private val callback = object : ImageFileDownloader.DownloadCallback {
        override fun onStart() { events.add("start") }
        override fun onSuccess(path: String) { events.add("success $path") }
        override fun onError(error: String) { events.add("error $error") }
        override fun onProgress(progress: Float) { events.add("progress $progress") }
    }

    @Before
    fun start() {
        server.start()
        val app = RuntimeEnvironment.getApplication()
        ImageViewerConfig.getInstance().context = Robolectric.buildActivity(Activity::class.java).setup().get()
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true,
                NetworkInfo.State.CONNECTED))
    }

    @After
    fun stop() = server.shutdown()

    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        } while (!done() && System.currentTimeMillis() < end)
    }

    private fun answerPrompt(which: Int) {
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(which).performClick()
        ShadowAlertDialog.reset()
    }

    @Test
    fun offWifiAsksThenDownloadsThroughZNetAndCachesThePath() {
        server.enqueue(MockResponse().setBody("picture bytes"))
        val url = server.url("/a.png").toString()
        ImageFileDownloader.getInstance().loadImage(url, callback)
        assertTrue(events.isEmpty())
        answerPrompt(DialogInterface.BUTTON_POSITIVE)
        idleUntil { events.any { it.startsWith("success") } }

        val file = File(Environment.getExternalStorageDirectory(), "imageviewer/" + UrlHelper.toKey(url))
        assertEquals(listOf("start", "progress 1.0", "success ${file.path}"), events)
        assertEquals("picture bytes", file.readText())

        events.clear()
        ImageFileDownloader.getInstance().loadImage(url, callback)
        assertEquals(listOf("success ${file.path}"), events)
        assertEquals(1, server.requestCount)
    }

    @Test
    fun declinedPromptReportsCancelAndSendsNothing() {
        ImageFileDownloader.getInstance().loadImage(server.url("/b.png").toString(), callback)
        answerPrompt(DialogInterface.BUTTON_NEGATIVE)
        idleUntil { events.isNotEmpty() }
        assertEquals(listOf("error cancel"), events)
        assertEquals(0, server.requestCount)
    }
}
