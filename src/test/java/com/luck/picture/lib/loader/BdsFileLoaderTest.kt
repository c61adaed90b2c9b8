package com.luck.picture.lib.loader

import com.luck.picture.lib.entity.LocalMedia
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Picked videos are prepared: a non-mp4 video becomes an mp4 in the app's storage folder (the source goes), an mp4 keeps its file. */
@RunWith(RobolectricTestRunner::class)
class BdsFileLoaderTest {
    private val dir = RuntimeEnvironment.getApplication().cacheDir

    private fun media(name: String, mime: String) =
        LocalMedia(File(dir, name).apply { writeBytes(ByteArray(32) { 7 }) }.path, mime, name)

    @Test
    fun videosArePreparedAndTheBatchSucceeds() {
        val photo = media("a.jpg", "image/jpeg")
        val mp4 = media("b.mp4", "video/mp4")
        val other = media("c.3gp", "video/3gpp")
        val source = other.path
        val events = mutableListOf<String>()
        BdsFileLoader.getInstance().dealChooseFiles(listOf(photo, mp4, other), object : BdsFileLoader.IFileDealLoaderListener {
            override fun onStart() { events.add("start") }
            override fun onProgress(progress: Int) { events.add("progress $progress") }
            override fun onSuccess(list: List<LocalMedia>) { events.add("success ${list.size}") }
            override fun onFailed(e: Exception) { events.add("failed ${e.message}") }
        })
        assertEquals(listOf("start", "progress 100", "success 3"), events)
        assertEquals("video/mp4", other.mimeType)
        assertTrue(other.androidQToPath.endsWith(".mp4") && File(other.androidQToPath).length() == 32L)
        assertFalse(File(source).exists())
        assertEquals("b.mp4", mp4.fileName)
    }

    @Test
    fun aMissingVideoFails() {
        val gone = LocalMedia(File(dir, "gone.avi").path, "video/avi", "gone.avi")
        var failure: String? = null
        BdsFileLoader.getInstance().dealChooseFiles(listOf(gone), object : BdsFileLoader.IFileDealLoaderListener {
            override fun onStart() {}
            override fun onProgress(progress: Int) {}
            override fun onSuccess(list: List<LocalMedia>) { failure = "success" }
            override fun onFailed(e: Exception) { failure = e.message }
        })
        assertEquals("文件不存在", failure)
    }
}
