package com.brivitro.framework.network

import com.brivitro.framework.network.cookie.CookieJarImpl
import com.brivitro.framework.network.cookie.store.PersistentCookieStore
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NetworkClientTest {

    /** ZNet's client as NetworkModuleInitializer configures it: persistent cookies, one retry. */
    private fun client() = OkHttpClient.Builder()
        .cookieJar(CookieJarImpl(PersistentCookieStore(RuntimeEnvironment.getApplication())))
        .addInterceptor(RetryIntercepter(1))
        .build()

    @Test
    fun serverErrorIsRetriedOnceAndCookiesOutliveTheClient() {
        val server = MockWebServer()
        server.enqueue(MockResponse().setResponseCode(503))
        server.enqueue(MockResponse().setHeader("Set-Cookie", "sid=abc; Max-Age=3600").setBody("in"))
        server.enqueue(MockResponse().setResponseCode(503))
        server.enqueue(MockResponse().setResponseCode(503))
        val url = server.url("/login")

        assertEquals("in", client().newCall(Request.Builder().url(url).build()).execute().body!!.string())
        assertEquals(2, server.requestCount)
        assertNull(server.takeRequest().getHeader("Cookie"))
        server.takeRequest()

        // a new client, as after a restart: the cookie is still sent; a second failure is returned
        assertEquals(503, client().newCall(Request.Builder().url(server.url("/me")).build()).execute().code)
        assertEquals("sid=abc", server.takeRequest().getHeader("Cookie"))
        assertEquals(4, server.requestCount)
        server.shutdown()
    }
}
