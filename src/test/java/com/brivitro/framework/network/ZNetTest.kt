package com.brivitro.framework.network

import android.os.Looper
import com.brivitro.framework.network.callback.Callback
import com.brivitro.framework.network.callback.DownLoadCallBack
import com.brivitro.framework.network.request.CacheType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.nio.file.Files
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ZNetTest {
    private val server = MockWebServer()

    @Before
    fun start() = server.start()

    @After
    fun stop() = server.shutdown()

    /** Callbacks are posted to the main looper, which is the test's thread: run it until [done]. */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        assertTrue("callback not reached", done())
    }

    private open inner class Result<T> : Callback<T>() {
        val results = mutableListOf<T>()
        var error: Exception? = null
        override fun onResponse(response: T) {
            assertEquals(Looper.getMainLooper().thread, Thread.currentThread())
            results.add(response)
        }
        override fun onError(e: Exception) {
            error = e
        }
    }

    @Test
    fun getAndPostStringReturnParsedResultsOnTheMainThread() {
        server.enqueue(MockResponse().setBody("""{"status":true,"result":{"n":2}}"""))
        server.enqueue(MockResponse().setBody("stored"))
        val get = object : Result<Map<String, Any>>() {}
        ZNet.get().url(server.url("/q").toString()).addParams("k", "v").execute(get)
        waitFor { get.results.isNotEmpty() }
        assertEquals(true, get.results[0]["status"])
        assertEquals(2.0, (get.results[0]["result"] as Map<*, *>)["n"])
        assertEquals("/q?k=v", server.takeRequest().path)

        val post = object : Result<String>() {}
        ZNet.postString().url(server.url("/p").toString()).content("""{"a":1}""")
            .mediaType("application/json".toMediaType()).execute(post)
        waitFor { post.results.isNotEmpty() }
        assertEquals("stored", post.results[0])
        val sent = server.takeRequest()
        assertEquals("POST", sent.method)
        assertEquals("""{"a":1}""", sent.body.readUtf8())
        assertTrue(sent.getHeader("Content-Type")!!.startsWith("application/json"))
    }

    @Test
    fun downloadReportsProgressAndLeavesTheFile() {
        val bytes = ByteArray(10000) { it.toByte() }
        server.enqueue(MockResponse().setBody(Buffer().write(bytes)))
        val dir = Files.createTempDirectory("dl").toFile()
        val progress = mutableListOf<Float>()
        var total = 0L
        var file: File? = null
        ZNet.downLoad().url(server.url("/f").toString()).execute(object : DownLoadCallBack(dir.path, "f.bin") {
            override fun onProgress(p: Float, t: Long) { progress.add(p); total = t }
            override fun onResponse(f: File) { file = f }
            override fun onError(e: Exception) {}
        })
        waitFor { file != null }
        assertEquals(File(dir, "f.bin"), file)
        assertTrue(bytes.contentEquals(file!!.readBytes()))
        assertEquals(10000L, total)
        assertEquals(1.0f, progress.last())
        assertTrue(progress.size > 1)
    }

    @Test
    fun uploadSendsParamsAndTheFile() {
        server.enqueue(MockResponse().setBody("ok"))
        val file = File.createTempFile("upload", ".txt").apply { writeText("file content") }
        val response = ZNet.upLoad().url(server.url("/UploadFile").toString())
            .addParams("group", "private").addFile("uploadfile", "up", file).execute()
        assertTrue(response.isSuccessful)
        val sent = server.takeRequest()
        val body = sent.body.readUtf8()
        assertTrue(sent.getHeader("Content-Type")!!.startsWith("multipart/form-data"))
        assertTrue(body.contains("name=\"group\"") && body.contains("private"))
        assertTrue(body.contains("name=\"uploadfile\"; filename=\"up\"") && body.contains("file content"))
    }

    @Test
    fun cachedRequestIsAnsweredFromTheCacheTheSecondTime() {
        server.enqueue(MockResponse().setBody("first"))
        server.enqueue(MockResponse().setBody("second"))
        val url = server.url("/c").toString()
        val first = object : Result<String>() {}
        ZNet.get().url(url).cache(CacheType.DATA).single(true).execute(first)
        waitFor { first.results.isNotEmpty() }
        val second = object : Result<String>() {}
        ZNet.get().url(url).cache(CacheType.DATA).single(true).execute(second)
        waitFor { second.results.isNotEmpty() }
        assertEquals(listOf("first"), second.results)
        assertEquals(1, server.requestCount)
    }

    @Test
    fun singleRequestMadeTwiceWhileRunningIsSentOnce() {
        server.enqueue(MockResponse().setBody("once").setHeadersDelay(300, TimeUnit.MILLISECONDS))
        server.enqueue(MockResponse().setBody("twice"))
        val url = server.url("/s").toString()
        val a = object : Result<String>() {}
        val b = object : Result<String>() {}
        ZNet.post().url(url).addParams("x", "1").single(true).execute(a)
        ZNet.post().url(url).addParams("x", "1").single(true).execute(b)
        waitFor { a.results.isNotEmpty() && b.results.isNotEmpty() }
        assertEquals(listOf("once"), a.results)
        assertEquals(listOf("once"), b.results)
        assertEquals(1, server.requestCount)
    }

    @Test
    fun cancelByTagAndHttpErrorReachOnError() {
        server.enqueue(MockResponse().setBody("late").setHeadersDelay(2, TimeUnit.SECONDS))
        val cancelled = object : Result<String>() {}
        ZNet.get().url(server.url("/slow").toString()).tag("page").execute(cancelled)
        server.takeRequest()
        ZNet.getInstance().cancelTag("page")
        waitFor { cancelled.error != null }
        assertTrue(cancelled.results.isEmpty())

        // the app's client (NetworkModuleInitializer) retries a failed request once
        repeat(2) { server.enqueue(MockResponse().setResponseCode(500).setBody("boom")) }
        val failed = object : Result<String>() {}
        ZNet.delete().url(server.url("/d").toString()).execute(failed)
        waitFor { failed.error != null }
        assertTrue(failed.error!!.message!!.contains("500"))
        assertTrue(generateSequence { server.takeRequest(100, TimeUnit.MILLISECONDS) }.any { it.method == "DELETE" })
    }
}
