package unnamed

import com.brivitro.framework.zmas.base.net.interceptor.data.NetWorkInfoBean
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import okio.GzipSink
import okio.buffer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TrafficRecordingTest {
    private val server = MockWebServer()
    private val seen = mutableListOf<NetWorkInfoBean>()
    private val listener = NetworkListener { seen.add(it) }
    // the client as NetworkModuleInitializer builds it for ZNet
    private val client = OkHttpClient.Builder().addNetworkInterceptor(RequestInterceptor()).build()

    @Before
    fun start() {
        server.start()
        NetworkInterceptor.getInstance().addListener(listener)
    }

    @After
    fun stop() {
        NetworkInterceptor.getInstance().removeListener(listener)
        server.shutdown()
    }

    @Test
    fun eachRequestAndResponseIsRecordedAndListed() {
        val json = """{"ok":true,"items":[1,2]}"""
        val gzip = Buffer().also { GzipSink(it).buffer().use { sink -> sink.writeUtf8(json) } }
        server.enqueue(MockResponse().setBody(gzip).setHeader("Content-Encoding", "gzip")
            .setHeader("Content-Type", "application/json").setHeader("X-Srv", "a"))
        val request = Request.Builder().url(server.url("/api?x=1")).header("X-Trace", "t1")
            .post("""{"q":1}""".toRequestBody("application/json".toMediaType())).build()
        // the caller still reads the (transparently unzipped) body
        assertEquals(json, client.newCall(request).execute().body!!.string())

        val info = seen.single()
        assertEquals(server.url("/api?x=1").toString(), info.url)
        assertEquals("POST", info.method)
        assertEquals("t1", info.requestHeaders["X-Trace"])
        assertEquals(mapOf("q" to 1.0), info.body)
        assertEquals("a", info.responseHeader["X-Srv"])
        assertEquals(mapOf("ok" to true, "items" to listOf(1.0, 2.0)), info.result)
        assertTrue(info.success)
        assertEquals((json + "\n").length.toLong(), info.size)
        assertTrue(info.costTime >= 0 && info.createTime > 0)
    }

    @Test
    fun nonTextBodyPassesThroughUnrecordedAndErrorsAreNotSuccess() {
        val png = byteArrayOf(-119, 80, 78, 71, 0, 1)
        server.enqueue(MockResponse().setBody(Buffer().write(png)).setResponseCode(404)
            .setHeader("Content-Type", "image/png"))
        val response = client.newCall(Request.Builder().url(server.url("/img")).build()).execute()
        assertArrayEquals(png, response.body!!.bytes())

        val info = seen.single()
        assertEquals("GET", info.method)
        assertEquals(0L, info.size)
        assertNull(info.result)
        assertTrue(!info.success)
    }
}
