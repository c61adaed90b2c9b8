package com.brivitro.framework.push

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Looper
import com.brivitro.framework.push.base.LegoPushMessageActivity
import com.brivitro.framework.push.base.bean.PushMessage
import com.brivitro.operation.push.PushMessageReceiver
import com.brivitro.renretia.flutter.channel.ChannelMethods
import com.brivitro.starunion.starKnight.MainActivity
import com.google.gson.Gson
import com.google.gson.JsonObject
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.util.ReflectionHelpers
import unnamed.AppHolder
import unnamed.CacheStore
import unnamed.GetBadgeListener
import unnamed.MessagesListener
import unnamed.MqttManager
import unnamed.PushRegisterListener
import unnamed.ReadListener
import unnamed.SetBadgeListener
import java.time.Duration

/** Push, from the start: registration, MQTT messages, clicks, the message list and badges, logout. */
@RunWith(RobolectricTestRunner::class)
class PushTest {
    private val app = RuntimeEnvironment.getApplication()
    private val holder = AppHolder.getInstance()
    private val http = OkHttpClient()
    private val root = System.getProperty("starknight.backend")!!

    private fun waitUntil(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 40000
        while (!cond()) {
            assertTrue("timed out: $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** The back office sends a message to this device through the push server. */
    private fun send(extras: String): String {
        val body = Gson().toJson(mapOf("registrationId" to holder.registrationId, "title" to "T", "content" to "C", "extras" to extras))
        http.newCall(Request.Builder().url(root + "push/send").post(body.toRequestBody("application/json".toMediaType())).build()).execute().use {
            return Gson().fromJson(it.body!!.string(), JsonObject::class.java)["result"].asString
        }
    }

    private fun receipts() = http.newCall(Request.Builder().url(root + "push/receipts").build()).execute().use {
        Gson().fromJson(it.body!!.string(), JsonObject::class.java)["result"].asJsonArray.map { r -> r.asJsonObject }
    }

    private fun online() = http.newCall(Request.Builder().url(root + "push/online").build()).execute().use {
        Gson().fromJson(it.body!!.string(), JsonObject::class.java)["result"].asJsonArray.map { c -> c.asString }
    }

    /** The registration the push server keeps for an id (the app's register body), null when it doesn't know the id. */
    private fun serverRegistration(id: String?) = http.newCall(Request.Builder().url(root + "push/devices").build()).execute().use {
        Gson().fromJson(it.body!!.string(), JsonObject::class.java)["result"].asJsonObject[id]?.asJsonObject
    }

    /**
     * MqttManager is one per process: an attempt of an earlier test class's app still in flight keeps
     * it "connecting" and the start's connect returns; once that ends, a second connect gets through.
     */
    private fun registered() {
        waitUntil("registered") { holder.registrationId != null }
        var since = System.currentTimeMillis()
        waitUntil("connected") {
            if (System.currentTimeMillis() - since > 10000) {
                MqttManager.getInstance().connect()
                since = System.currentTimeMillis()
            }
            MqttManager.getInstance().isConnected && holder.registrationId in online()
        }
    }

    @Before
    fun reset() {
        PushMessageReceiver.messageCount = 0
    }

    /** The MQTT session outlives the test's app (MqttManager is a singleton): the next app starts its own. */
    private val activities = mutableListOf<ActivityController<out Activity>>()

    private fun <T : Activity> started(controller: ActivityController<T>): T = controller.also { activities.add(it) }.get()

    @After
    fun disconnect() {
        activities.forEach { it.pause().stop().destroy() }
        var quiet = 0
        waitUntil("disconnected for a second") {
            MqttManager.getInstance().disconnect()
            quiet = if (MqttManager.getInstance().isConnected) 0 else quiet + 1
            quiet > 50
        }
    }

    @Test
    fun startRegistersAndConnectsMqtt() {
        registered()
        assertTrue(holder.isMqttEnabled)
        assertEquals(holder.registrationId, holder.pushHelper.registerId)
        assertTrue(MqttManager.getInstance().isInitialized)
    }

    @Test
    fun mqttMessageRaisesBadgeAndReachesDart() {
        val activity = started(Robolectric.buildActivity(MainActivity::class.java).setup())
        registered()
        val msgId = send("{\"page\":\"order\",\"id\":7}")
        val dart = activity.flutterEngine.dartExecutor
        waitUntil("arrived") { dart.received(ChannelMethods.CALL_STATE_CHANNEL).isNotEmpty() }
        val sent = dart.received(ChannelMethods.CALL_STATE_CHANNEL).single()
        assertEquals(ChannelMethods.ON_NOTIFICATION_ARRIVED, sent.method)
        assertEquals("order", (sent.arguments as Map<*, *>)["page"])
        assertEquals(1, holder.badgeCount)
        // the notification shown for it: title and content in place; its click comes back as opened
        val nm = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val shown = shadowOf(nm).allNotifications.last()
        assertEquals("T", shadowOf(shown).contentTitle)
        assertEquals("C", shadowOf(shown).contentText)
        shown.contentIntent.send()
        waitUntil("opened") { dart.received(ChannelMethods.CALL_STATE_CHANNEL).size == 2 }
        assertEquals(ChannelMethods.ON_NOTIFICATION_OPENED, dart.received(ChannelMethods.CALL_STATE_CHANNEL)[1].method)
        assertEquals(0, holder.badgeCount)
        waitUntil("receipt") { receipts().any { it["msgId"].asString == msgId } }
        val receipt = receipts().last { it["msgId"].asString == msgId }
        assertEquals("mqtt", receipt["channel"].asString)
        assertEquals("trace$msgId", receipt["traceId"].asString)
    }

    @Test
    fun clickOpensAppThroughLegoPushMessageActivity() {
        val main = started(Robolectric.buildActivity(MainActivity::class.java).setup())
        registered()
        val click = Robolectric.buildActivity(LegoPushMessageActivity::class.java,
            Intent(app, LegoPushMessageActivity::class.java).putExtra("notificationExtras", "{\"msgId\":\"m-9\",\"legoChannel\":\"2\",\"page\":\"wallet\"}"))
            .create().also { activities.add(it.start().resume()) }.get()
        assertTrue(click.isFinishing)
        waitUntil("opened") { main.flutterEngine.dartExecutor.received(ChannelMethods.CALL_STATE_CHANNEL).isNotEmpty() }
        val sent = main.flutterEngine.dartExecutor.received(ChannelMethods.CALL_STATE_CHANNEL).single()
        assertEquals(ChannelMethods.ON_NOTIFICATION_OPENED, sent.method)
        assertEquals("wallet", (sent.arguments as Map<*, *>)["page"])
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // the badge does not go below zero
        assertEquals(0, PushMessageReceiver.messageCount)
        waitUntil("receipt") { receipts().any { it["msgId"].asString == "m-9" } }
        val receipt = receipts().last { it["msgId"].asString == "m-9" }
        assertEquals(listOf("huawei", 2, holder.registrationId), listOf(receipt["channel"].asString, receipt["type"].asInt, receipt["registrationId"].asString))
    }

    @Test
    fun messageListReadAndServerBadge() {
        registered()
        val helper = holder.pushHelper
        val first = send("{}").toLong()
        send("{}")
        var unread: List<PushMessage>? = null
        var badge = -1
        var read = false
        val errors = mutableListOf<String>()
        val badgeListener = object : GetBadgeListener {
            override fun onSuccess(b: Int) { badge = b }
            override fun onFailure(msg: String) { errors.add(msg) }
        }
        helper.getAllMessage(false, null, object : MessagesListener {
            override fun onSuccess(messages: List<PushMessage>) { unread = messages }
            override fun onFailure() { errors.add("list") }
        })
        waitUntil("list") { unread != null }
        assertTrue(unread!!.size >= 2)
        helper.readMessage(listOf(" $first "), object : ReadListener() {
            override fun onSuccess() { read = true }
            override fun onFailure(msg: String) { errors.add(msg) }
        })
        waitUntil("read") { read }
        helper.getServerBadge(badgeListener)
        waitUntil("badge") { badge >= 0 }
        assertEquals(unread!!.size - 1, badge)
        val setListener = object : SetBadgeListener {
            override fun onSuccess() { badge = -1 }
            override fun onFailure(msg: String) { errors.add(msg) }
        }
        helper.setServerBadge(5, setListener)
        waitUntil("set") { badge == -1 }
        helper.getServerBadge(badgeListener)
        waitUntil("badge 5") { badge == 5 }
        // a negative badge and a non-numeric id are refused before any request
        helper.setServerBadge(-1, setListener)
        helper.readMessage(listOf("x"), object : ReadListener() {
            override fun onSuccess() {}
            override fun onFailure(msg: String) { errors.add("read: $msg") }
        })
        assertEquals("请输入合法数字", errors[0])
        assertTrue(errors[1].startsWith("read: "))
    }

    @Test
    fun failedRegistrationRetriesAfterAMinute() {
        val failures = mutableListOf<String>()
        val saved = System.getProperty("starknight.backend")
        System.setProperty("starknight.backend", "http://127.0.0.1:1/")
        val helper = try { PushHelper(app, true) } finally { System.setProperty("starknight.backend", saved) }
        helper.register(emptyList(), object : PushRegisterListener {
            override fun getUserId() = "u1"
            override fun onSuccess(registerId: String) {}
            override fun onFailure(msg: String) { failures.add(msg) }
        })
        waitUntil("first failure") { failures.size == 1 }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59))
        Thread.sleep(300)
        assertEquals(1, failures.size)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        waitUntil("retry") { failures.size == 2 }
    }

    @Test
    fun xiaomiPhoneRegistersWithItsRegId() {
        registered()
        ReflectionHelpers.setStaticField(Build::class.java, "MANUFACTURER", "Xiaomi")
        val info = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!
        info.metaData = android.os.Bundle().apply { putString("XIAOMI_PUSH_APPID", "2882 303"); putString("XIAOMI_PUSH_APPKEY", "5551") }
        try {
            holder.pushHelper = PushHelper(app, true)
            waitUntil("xiaomi registered") { serverRegistration(holder.registrationId)?.get("pushBrand")?.asString == "xiaomi" }
            assertNotNull(AppHolder.pushRegId)
            assertEquals(AppHolder.pushRegId, serverRegistration(holder.registrationId)!!["pushRegId"].asString)
        } finally {
            ReflectionHelpers.setStaticField(Build::class.java, "MANUFACTURER", "unknown")
            AppHolder.pushBrand = null
            AppHolder.pushRegId = null
        }
    }

    @Test
    fun dartGetsThePushIdAndLogoutResetsBadgeAndPushState() {
        val activity = started(Robolectric.buildActivity(MainActivity::class.java).setup())
        registered()
        // the id Dart gets is the one the push server knows the device by
        val pushId = activity.flutterEngine.dartExecutor.invokeMethod(ChannelMethods.EXTRA_CHANNEL, ChannelMethods.GET_JPUSH_ID, null).value as Map<*, *>
        assertNotNull(serverRegistration(pushId["registerJPushId"] as String))
        CacheStore.getInstance().putString("userId", "u1")
        PushMessageReceiver.messageCount = 3
        holder.setBadgeCount(app, 3)
        val id = holder.registrationId
        val reply = activity.flutterEngine.dartExecutor.invokeMethod(ChannelMethods.EXTRA_CHANNEL, ChannelMethods.LOGOUT, null)
        assertTrue(reply.done)
        assertEquals(0, holder.badgeCount)
        assertEquals(0, PushMessageReceiver.messageCount)
        assertNull(CacheStore.getInstance().getString("userId"))
        assertNull(holder.registrationId)
        waitUntil("unregistered on the server") { serverRegistration(id) == null }
        waitUntil("disconnected") { !MqttManager.getInstance().isConnected }
    }
}
