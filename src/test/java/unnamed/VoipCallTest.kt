package unnamed

import android.Manifest
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import com.brivitro.renretia.flutter.channel.ChannelMethods
import com.brivitro.starunion.starKnight.MainActivity
import com.dortanex.core.AppStateHelper
import com.dortanex.core.LOCAL_CALL_STATE
import com.dortanex.core.LocalCallLog
import com.dortanex.core.SVSDK_ERR_DEF
import io.flutter.plugin.common.MethodCall
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo

/**
 * Calls from Dart through ExtraPlugin: the call back end grants the call-out, the call SDK logs in
 * to the call server (stand-ins in stubs/backend, over Ice on loopback) and calls out, and the call
 * state comes back to Dart on the call-state channel.
 */
@RunWith(RobolectricTestRunner::class)
class VoipCallTest {
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val dart = activity.flutterEngine.dartExecutor

    init {
        shadowOf(activity.application).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE)
        // Robolectric's default network is EDGE, which can't carry a voice call: the phone is on Wi-Fi
        shadowOf(activity.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
    }

    private fun sent(): List<MethodCall> = dart.received(ChannelMethods.CALL_STATE_CHANNEL)

    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (!done()) {
            shadowOf(Looper.getMainLooper()).idle()
            check(System.currentTimeMillis() < end) { "no $what; Dart got ${sent().map { it.method + ":" + it.arguments }}" }
            Thread.sleep(10)
        }
    }

    private fun call(callee: String) {
        val reply = dart.invokeMethod(ChannelMethods.EXTRA_CHANNEL, ChannelMethods.MAKE_CALL,
            mapOf("callerNum" to "13800000001", "calleeNum" to callee, "cityName" to "北京", "billCodeList" to "YT100"))
        assertTrue(reply.done)
        assertNull(reply.value)
    }

    private fun talking(callee: String) {
        call(callee)
        waitFor("talking") { sent().any { it.method == ChannelMethods.SET_CALL_STATE && it.arguments == 4 } }
    }

    private fun ended() = sent().any { it.method == ChannelMethods.FINISH_CALL }

    /** The call SDK outlives a test: a call left up would refuse the next test's call-out. */
    @After
    fun releaseLeftCall() {
        if (!UserInfo.getInstance().isActive) return
        EndCallHandler.releaseCall()
        waitFor("the release") { ended() }
    }

    @Test
    fun makeCallFromDartReachesTalking() {
        talking("13900000001")
        val events = sent().map { it.method to it.arguments }
        assertEquals(ChannelMethods.SET_CALL_STATE to 1, events.first())
        // the peer's alert (CALLRINGING) reaches Dart as 0: MakeCallHandler maps only calling and talking
        assertEquals(listOf(1, 0, 4), events.filter { it.first == ChannelMethods.SET_CALL_STATE }.map { it.second })
        assertTrue(events.contains(ChannelMethods.ON_PEER_ACCEPT to null))
        assertFalse(AppStateHelper.getInstance().isAppBackground())
    }

    @Test
    fun callRefusedByServerReachesDartWithItsError() {
        call("12345678")
        waitFor("the refusal") { sent().any { it.method == ChannelMethods.END_CALL } }
        val code = sent().first { it.method == ChannelMethods.END_CALL }.arguments as Int
        assertEquals(201, code)
        assertEquals("您拨打的号码不存在", activity.getString(ErrorMessageMapper.getErrorStringId(SVSDK_ERR_DEF.valueOf(code))))
    }

    @Test
    fun endCallFromDartReleasesIt() {
        talking("13900000002")
        val reply = dart.invokeMethod(ChannelMethods.EXTRA_CHANNEL, ChannelMethods.END_CALL_REQUEST, null)
        assertTrue(reply.done)
        waitFor("the end") { ended() }
    }

    @Test
    fun releaseFromPeerEndsCall() {
        talking("13900000003")
        val root = System.getProperty("starknight.backend")!!
        val body = "{\"number\":\"13900000003\"}".toRequestBody("application/json".toMediaType())
        OkHttpClient().newCall(Request.Builder().url(root + "voip/peer/hangup").post(body).build()).execute().use {
            assertEquals("{\"released\":true}", it.body!!.string())
        }
        waitFor("the end") { ended() }
    }

    @Test
    fun localCallLogRecordsEachCall() {
        val start = System.currentTimeMillis()
        talking("13900000004")
        dart.invokeMethod(ChannelMethods.EXTRA_CHANNEL, ChannelMethods.END_CALL_REQUEST, null)
        waitFor("the end") { ended() }
        var logs: List<LocalCallLog>? = null
        waitFor("the call log") {
            if (logs == null) UserInfo.getInstance().getCallLog(start - 1, System.currentTimeMillis() + 1) { logs = it }
            logs?.any { it.peerNum == "13900000004" } == true
        }
        val log = logs!!.first { it.peerNum == "13900000004" }
        assertEquals(LOCAL_CALL_STATE.CALLOUT_TALKING, log.state)
        assertTrue(log.startTime >= start)
    }
}
