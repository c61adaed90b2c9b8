package com.brivitro.operation.utils

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.view.View
import androidx.core.content.FileProvider
import backend.BackEnd
import com.brivitro.framework.upgrade.dialog.UpgradeDialogFragment
import com.brivitro.framework.upgrade.dialog.UpgradeProgressView
import com.brivitro.framework.upgrade.entity.UpgradeBean
import com.brivitro.renretia.flutter.channel.ChannelMethods
import com.brivitro.starunion.starKnight.MainActivity
import com.google.gson.Gson
import java.io.File
import java.net.URLEncoder
import java.time.Duration
import java.util.Properties
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import unnamed.FileDownloader
import unnamed.UpgradeFacade

/** The upgrade, from the started MainActivity against the upgrade server's stand-in (backend.UpgradeBackEnd). */
@RunWith(RobolectricTestRunner::class)
class UpgradeTest {
    private val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    private val activity = controller.get()
    private val upgrade = UpgradeFacade.getInstance()
    private val downloads = shadowOf(activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
    private val pkg = activity.packageName

    /** A real package: the resource APK the build made for Robolectric. */
    private val apk: ByteArray = Properties().run {
        load(UpgradeTest::class.java.classLoader!!.getResourceAsStream("com/android/tools/test_config.properties"))
        File(getProperty("android_resource_apk")).readBytes()
    }

    /** The upgrade server's console (backend.UpgradeBackEnd). */
    private fun console(method: String, query: String = "", body: ByteArray? = null): String {
        val url = System.getProperty(BackEnd.SETTING) + "upgrade/versions$query"
        val request = Request.Builder().url(url).method(method, body?.toRequestBody()).build()
        return OkHttpClient().newCall(request).execute().use { it.body!!.string() }
    }

    // FileProvider keeps its roots per authority in a static map, and each test has its own folders
    private fun clearFileProviderRoots() =
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()

    @Before
    fun clear() {
        clearFileProviderRoots()
        console("DELETE")
    }

    @After
    fun close() {
        controller.pause().stop().destroy()
        clearFileProviderRoots()
    }

    private fun release(version: String, notes: String, must: Boolean = false, mobile: Boolean = false, rules: Map<String, String> = emptyMap()) {
        val query = "?bundleId=$pkg&version=$version&versionDesc=${URLEncoder.encode(notes, "UTF-8")}&mustUpdate=$must&allowMobile=$mobile" +
            rules.entries.joinToString("") { "&rule.${it.key}=${it.value}" }
        console("POST", query, apk)
    }

    private fun lastCheck() = Gson().fromJson(console("GET", "/checks"), List::class.java).last() as Map<*, *>

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        assertTrue("not reached", done())
    }

    private fun dialog() = activity.supportFragmentManager.findFragmentByTag("Upgrade.UpgradeDialogFragment") as UpgradeDialogFragment?

    private fun dialogWith(positive: String): UpgradeDialogFragment {
        waitFor { dialog()?.positiveButton?.text?.toString() == positive }
        return dialog()!!
    }

    private fun check(manual: Boolean) {
        ShadowToast.reset()
        UpgradeHelper.checkUpgrade(activity, manual)
    }

    private fun network(type: Int) {
        val cm = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED))
    }

    private fun installOffer(): Intent {
        val intent: Intent? = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent!!.action)
        assertEquals("application/vnd.android.package-archive", intent.type)
        assertEquals("$pkg.fileProvider", intent.data!!.authority)
        assertTrue(intent.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        return intent
    }

    @Test
    fun checkShowsTheNewVersionsNotesOrSaysThereIsNone() {
        check(manual = true)
        waitFor { ShadowToast.getTextOfLatestToast() == "已是最新版本" }

        // the program's check: MainActivity's resume, a minute after the last one, on the default mobile network
        release("1.6.0", "faster printing", must = true)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1))
        controller.pause().resume()
        val d = dialogWith("后台下载")
        assertEquals("发现新版本 1.6.0", d.titleView.text.toString())
        assertEquals("faster printing", d.contentView.text.toString())
        // forced: no cancel button, and neither back nor an outside touch closes it
        assertEquals(View.GONE, d.negativeButton.visibility)
        assertFalse(d.isCancelable)
    }

    @Test
    fun downloadInFrontShowsProgressThenOffersTheInstall() {
        release("1.6.0", "notes", must = true)
        check(manual = true)
        dialogWith("立即更新").positiveButton.performClick()
        val progress = upgrade.manager.downloadManager.dialogFragment.customView as UpgradeProgressView
        dialogWith("立即安装").positiveButton.performClick()
        assertTrue(progress.progressBar.progress > 0)
        assertTrue(progress.progressText.text.matches(Regex("\\d+\\.\\d\\dM/\\d+\\.\\d\\dM")))
        val file = File(activity.externalCacheDir, "ztoUpgrade/$pkg-1.6.0.apk")
        assertTrue(apk.contentEquals(file.readBytes()))
        assertTrue(installOffer().data.toString().endsWith("$pkg-1.6.0.apk"))
    }

    @Test
    fun failedDownloadAsksToTryAgainAndCancelStopsTheDownload() {
        val bean = UpgradeBean().apply { version = "1.6.0"; versionDesc = "notes"; downloadUrl = "http://127.0.0.1:1/x.apk" }
        upgrade.manager.upgradeBean = bean
        upgrade.manager.processUpgradeBean(activity, bean, false, false)
        ShadowToast.reset()
        dialogWith("立即更新").positiveButton.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "下载失败，请重试" }

        release("1.6.1", "notes")
        check(manual = true)
        dialogWith("立即更新").positiveButton.performClick()
        // at once, as the local download is quick: the progress dialog's only button cancels
        val progress = upgrade.manager.downloadManager.dialogFragment
        assertEquals("取消下载", progress.positiveText)
        activity.supportFragmentManager.executePendingTransactions()
        progress.positiveButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(dialog())
        assertNull(FileDownloader.getInstance().call)
    }

    @Test
    fun silentDownloadOnWifiThenTheNextCheckOffersTheInstall() {
        network(ConnectivityManager.TYPE_WIFI)
        release("1.6.0", "notes")
        check(manual = false)
        waitFor { downloads.requestCount == 1 }
        val id = upgrade.manager.silentTaskInfo!!.downloadId
        val request = shadowOf(downloads.getRequest(id))
        assertTrue(request.uri.toString().endsWith("/upgrade/apk/$pkg-1.6.0.apk"))
        assertEquals(DownloadManager.Request.NETWORK_WIFI, request.allowedNetworkTypes)
        assertTrue(upgrade.manager.silentTaskInfo!!.downloadWifi)
        assertNull(dialog())

        // DownloadManager finishes: the file is there and the broadcast says so
        File(request.destination.path!!).writeBytes(apk)
        request.status = DownloadManager.STATUS_SUCCESSFUL
        activity.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
        waitFor { upgrade.manager.silentTaskInfo == null }

        check(manual = false)
        dialogWith("立即安装").positiveButton.performClick()
        installOffer()
    }

    @Test
    fun silentTaskIsKeptForADayThenReplacedAndWaitsForTheNetworkTheBeanAllows() {
        network(ConnectivityManager.TYPE_MOBILE)
        release("1.6.0", "notes")
        check(manual = false)
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, downloads.requestCount)

        network(ConnectivityManager.TYPE_WIFI)
        check(manual = false)
        waitFor { downloads.requestCount == 1 }
        val first = upgrade.manager.silentTaskInfo!!
        check(manual = false)
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(first.downloadId, upgrade.manager.silentTaskInfo!!.downloadId)

        first.downloadTime -= 86_400_000L
        check(manual = false)
        waitFor { upgrade.manager.silentTaskInfo!!.downloadId != first.downloadId }
        assertNull(downloads.getRequest(first.downloadId))
    }

    @Test
    fun forcedUpdateOnMobileDataOffersBackgroundDownloadOverMobile() {
        network(ConnectivityManager.TYPE_MOBILE)
        release("1.6.0", "notes", must = true)
        check(manual = false)
        dialogWith("后台下载").positiveButton.performClick()
        waitFor { downloads.requestCount == 1 }
        val request = shadowOf(downloads.getRequest(upgrade.manager.silentTaskInfo!!.downloadId))
        assertNotEquals(0, request.allowedNetworkTypes and DownloadManager.Request.NETWORK_MOBILE)
        assertFalse(upgrade.manager.silentTaskInfo!!.downloadWifi)
    }

    @Test
    fun dartsUserInfoGoesWithTheCheckAndGrayRulesChooseTheVersion() {
        val dart = activity.flutterEngine.dartExecutor
        dart.invokeMethod(ChannelMethods.EXTRA_CHANNEL, ChannelMethods.SET_USER_INFO, mapOf("userId" to "u7", "orgCode" to "A1"))
        release("1.7.0", "for B2 only", rules = mapOf("ud_orgCode" to "B2"))
        release("1.6.0", "for A1", rules = mapOf("ud_orgCode" to "A1"))
        check(manual = true)
        assertEquals("for A1", dialogWith("立即更新").contentView.text.toString())
        val sent = lastCheck()
        val tag = sent["tag"] as Map<*, *>
        assertEquals(listOf("1.5.9", pkg, "u7"), listOf(sent["version"], sent["bundleId"], sent["userCode"]))
        assertEquals(listOf("A1", "289", "u7"), listOf(tag["ud_orgCode"], tag["ud_versionCode"], tag["userId"]))
    }
}
