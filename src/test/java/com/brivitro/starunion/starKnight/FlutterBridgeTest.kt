package com.brivitro.starunion.starKnight

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.app.framework.mvvm.dialog.ProgressDialog
import com.brivitro.operation.utils.ZLogUploader
import com.brivitro.renretia.flutter.channel.ChannelMethods
import com.brivitro.renretia.flutter.plugin.ChannelDeliveryOperationData
import com.brivitro.renretia.flutter.plugin.ChannelDeliveryOperationResult
import com.pelbera.flutter.face_collect.BDFHomeActivity
import io.flutter.embedding.engine.dart.DartExecutor
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import unnamed.CallStateController
import unnamed.ExtraPlugin
import unnamed.LogFileWriter
import unnamed.LoginVerifyActivity
import unnamed.StorageDirectory
import unnamed.UpgradeFacade
import unnamed.ZmasConfig

/** The Flutter bridge, played from the Dart side through the stand-in engine of a started MainActivity. */
@RunWith(RobolectricTestRunner::class)
class FlutterBridgeTest {
    private val controller: ActivityController<MainActivity> = Robolectric.buildActivity(MainActivity::class.java).setup()
    private val activity = controller.get()
    private val dart: DartExecutor = activity.flutterEngine.dartExecutor

    private fun call(method: String, args: Any? = null) = dart.invokeMethod(ChannelMethods.EXTRA_CHANNEL, method, args)

    /** Answers the activity that a call started for result, as that activity would. */
    private fun answer(expected: Class<*>, resultCode: Int, data: Intent?): Intent {
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(expected.name, started.intent.component!!.className)
        shadowOf(activity).receiveResult(started.intent, resultCode, data)
        return started.intent
    }

    @Test
    fun deepLinkToRunningActivityReachesDart() {
        assertSame(CallStateController.instance, activity.flutterEngine.plugins.get(CallStateController::class.java))
        assertTrue(activity.flutterEngine.plugins.get(ExtraPlugin::class.java) != null)
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/x")))
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("starknight://order?id=7")))
        val sent = dart.received(ChannelMethods.CALL_STATE_CHANNEL)
        assertEquals(listOf(ChannelMethods.ON_DEEP_LINK), sent.map { it.method })
        assertEquals("starknight://order?id=7", sent[0].arguments)
    }

    @Test
    fun dartGetsEnvironmentAndVersion() {
        val env = call(ChannelMethods.GET_ENVIRONMENT).value as Map<*, *>
        assertEquals(listOf("release", "inhouse", "fat"), listOf(env["buildType"], env["channel"], env["environment"]))
        assertEquals("1.5.9", (call(ChannelMethods.GET_VERSION).value as Map<*, *>)["version"])
    }

    @Test
    fun loginVerifyResultGoesBackToDart() {
        val reply = call(ChannelMethods.GET_LOGIN_VERIFY, mapOf("verifyUrl" to "https://verify.example/p"))
        assertFalse(reply.done)
        val page = answer(LoginVerifyActivity::class.java, Activity.RESULT_OK, Intent().putExtra("verifyId", "v-42"))
        assertEquals("https://verify.example/p", page.getStringExtra(LoginVerifyActivity.EXTRA_URL))
        assertEquals("v-42", (reply.value as Map<*, *>)["verifyId"])
    }

    @Test
    fun livenessCheckReturnsImageOrCancelled() {
        val ok = call(ChannelMethods.LIVENESS_VERIFY)
        answer(BDFHomeActivity::class.java, Activity.RESULT_OK, Intent().putExtra("image", "aW1n"))
        assertEquals("aW1n", (ok.value as Map<*, *>)["image"])

        val cancelled = call(ChannelMethods.LIVENESS_VERIFY)
        answer(BDFHomeActivity::class.java, Activity.RESULT_CANCELED, null)
        assertEquals("canceled", cancelled.errorCode)
    }

    @Test
    fun activityResultsReachOnlyTheirCallOnce() {
        val first = call(ChannelMethods.LIVENESS_VERIFY)
        val firstFace = shadowOf(activity).nextStartedActivityForResult.intent
        val verify = call(ChannelMethods.GET_LOGIN_VERIFY, mapOf("verifyUrl" to "https://verify.example/p"))
        answer(LoginVerifyActivity::class.java, Activity.RESULT_OK, Intent().putExtra("verifyId", "v-1"))
        assertTrue(verify.done)
        assertFalse(first.done)

        val second = call(ChannelMethods.LIVENESS_VERIFY)
        shadowOf(activity).receiveResult(firstFace, Activity.RESULT_FIRST_USER, null)
        assertTrue(first.notImplemented)
        // the first call has its reply: the next result of the same request code is the second's
        answer(BDFHomeActivity::class.java, Activity.RESULT_OK, Intent().putExtra("image", "aW1n"))
        assertEquals("aW1n", (second.value as Map<*, *>)["image"])
    }

    @Test
    fun flutterLogReachesAppLogWithItsModule() {
        LogFileWriter.getInstance().release()
        ZmasConfig.getInstance().setUploadEnabled(true)
        assertNull(call(ChannelMethods.LOG, mapOf("msg" to "order page opened", "module" to "order")).value)
        call(ChannelMethods.LOG, mapOf("msg" to "no module"))
        LogFileWriter.getInstance().flush()
        ZmasConfig.getInstance().setUploadEnabled(false)
        val lines = File(StorageDirectory.getDirectory(), "logs").listFiles()!!.single().readLines()
        assertTrue(lines.any { "[order]" in it && it.endsWith("order page opened") })
        assertTrue(lines.any { "[Flutter]" in it && it.endsWith("no module") })
    }

    @Test
    fun userInfoReachesUpgradeAndLogUpload() {
        call(ChannelMethods.SET_USER_INFO, mapOf("userId" to "u7", "userName" to "Li", "mobile" to "13800000000", "orgCode" to "A1"))
        assertEquals("u7|Li|13800000000", ZLogUploader.logCommonPrefix)
        val upgrade = UpgradeFacade.getInstance()
        assertEquals(listOf("u7", "13800000000", "A1"), listOf(upgrade.userId, upgrade.params["ud_mobile"], upgrade.params["ud_orgCode"]))

        call(ChannelMethods.SET_USER_INFO, null)
        assertEquals("", ZLogUploader.logCommonPrefix)
        assertEquals("", upgrade.userId)
    }

    @Test
    fun unknownMethodIsNotImplemented() {
        assertTrue(call("noSuchMethod").notImplemented)
    }

    @Test
    fun submittedOperationGetsDartAnswer() {
        var answer: ChannelDeliveryOperationResult? = null
        dart.setDartHandler(ChannelMethods.CALL_STATE_CHANNEL) { call ->
            val data = call.arguments as Map<*, *>
            mapOf("status" to true, "message" to "ok", "deliveryOrderNo" to data["deliveryNo"], "isMainOrder" to true, "quantity" to 3)
        }
        CallStateController.get()!!.submitOperation(ChannelDeliveryOperationData("sign", "pda", "SF100")) { answer = it }
        assertEquals(ChannelDeliveryOperationResult(true, "ok", "SF100", null, true, 3, null), answer)

        dart.setDartHandler(ChannelMethods.CALL_STATE_CHANNEL) { throw IllegalStateException("dart failed") }
        answer = ChannelDeliveryOperationResult(true, "", null, null, false, null, null)
        CallStateController.getInstance()!!.submitOperation(ChannelDeliveryOperationData("sign", "pda", "SF101")) { answer = it }
        assertNull(answer)
    }

    @Test
    fun handlerProgressWaitingAndToastsShowOnTheHost() {
        val view = object : unnamed.MethodCallHandler(activity, io.flutter.plugin.common.MethodCall("x", null)) {}
            .createTask(DartExecutor.Reply())
        fun dialog(): ProgressDialog? {
            shadowOf(Looper.getMainLooper()).idle()
            return activity.fragmentManager.findFragmentByTag("ProgressDialog") as ProgressDialog?
        }
        view.showProgress("printing")
        assertTrue(dialog()!!.dialog.isShowing)
        view.dismiss()
        assertNull(dialog())
        view.showWaiting(3000)
        assertFalse(dialog()!!.isCancelable)
        view.toast("saved")
        assertEquals("saved", ShadowToast.getTextOfLatestToast())
    }
}
