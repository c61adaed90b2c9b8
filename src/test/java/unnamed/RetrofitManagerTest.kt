package unnamed

import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Headers

@RunWith(RobolectricTestRunner::class)
class RetrofitManagerTest {

    interface PingApi {
        @Headers("Domain-Name: ops")
        @GET("v1/ping")
        fun ping(): Call<Map<String, Any>>
    }

    @Test
    fun serviceForAKeySendsConfiguredHeadersAndRewritesTheDomain() {
        val server = MockWebServer()
        server.enqueue(MockResponse().setBody("""{"ok":true}"""))
        val manager = RetrofitManager.getInstance("ops-key")
            .addHeader(RequestHeader("X-App", "starKnight"))
            .addHeader(RequestHeader("X-Blank", " "))
            .addDomainMapping(DomainMapping("ops", server.url("/").toString()))
        // no base url yet: refused, and the manager can still be set up afterwards
        assertThrows(IllegalArgumentException::class.java) { manager.get() }
        manager.baseUrl2("http://api.example/").get()

        val result = manager.createService(PingApi::class.java, "").ping().execute().body()
        assertEquals(true, result!!["ok"])
        val sent = server.takeRequest()
        assertEquals("/v1/ping", sent.path)
        assertEquals("starKnight", sent.getHeader("X-App"))
        assertNull(sent.getHeader("X-Blank"))
        assertNull(sent.getHeader("Domain-Name"))
        server.shutdown()
    }
}
