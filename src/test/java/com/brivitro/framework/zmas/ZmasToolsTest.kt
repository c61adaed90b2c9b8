package com.brivitro.framework.zmas

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.brivitro.framework.network.ZNet
import com.brivitro.framework.zmas.debug.ZDebugModuleActivity
import com.brivitro.framework.zmas.debug.property.BatteryActivity
import com.brivitro.framework.zmas.debug.property.CpuActivity
import com.brivitro.framework.zmas.debug.property.FpsActivity
import com.brivitro.framework.zmas.debug.property.MemActivity
import com.brivitro.framework.zmas.debug.property.net.NetRequestActivity
import com.brivitro.framework.zmas.debug.tools.AppInfoActivity
import com.brivitro.framework.zmas.debug.tools.AppLogActivity
import com.brivitro.framework.zmas.debug.tools.DeviceInfoActivity
import com.brivitro.framework.zmas.router.logger.ZMASLoggerActivity
import com.brivitro.framework.zmas.router.resource.ZMASResourceActivity
import com.brivitro.framework.zmas.router.resource.ZMASResourceItemActivity
import com.brivitro.framework.zmas.router.resource.ZMASResourceItemInfoActivity
import com.brivitro.router.PickerHostActivity
import com.brivitro.router.RouterTest
import com.brivitro.router.ZRouter
import okhttp3.MediaType.Companion.toMediaType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.util.ReflectionHelpers
import org.robolectric.shadows.ShadowToast
import unnamed.DiskCache
import unnamed.LogFileWriter
import unnamed.RealtimeLogger
import unnamed.RequestRecordCache
import unnamed.StorageDirectory
import java.io.File
import java.util.Locale
import java.util.concurrent.ExecutorService

/** The debug tools' screens, opened by their routes or from the debug menu of the started app. */
@RunWith(RobolectricTestRunner::class)
class ZmasToolsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val backEnd = System.getProperty("starknight.backend")!!

    @Before
    fun start() {
        RouterTest.forgetOlderApps()
        // a log file writer left open on an earlier test's app folder
        LogFileWriter.getInstance().release()
    }

    @After
    fun close() = RouterTest.closeAll()

    /** Opens url through the router from a screen of the app, and the screen it started. */
    private fun <A : Activity> open(url: String, type: Class<A>): A =
        next(RouterTest.build(PickerHostActivity::class.java).setup().get().also { assertTrue(ZRouter.open(url)) }, type)

    /** The screen opener started last, created. */
    private fun <A : Activity> next(opener: Activity, type: Class<A>): A {
        val started = shadowOf(opener).nextStartedActivity
        assertEquals(type.name, started.component!!.className)
        return RouterTest.build(type, started).setup().get()
    }

    private fun text(screen: Any, id: Int) = when (screen) {
        is Activity -> screen.findViewById<TextView>(id)
        else -> (screen as View).findViewById<TextView>(id)
    }.text.toString()

    private fun idleUntil(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 60000
        while (!what() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(what())
    }

    /** Waits until the realtime log's uploader has run everything queued so far. */
    private fun uploaderDone() {
        val field = RealtimeLogger::class.java.getDeclaredField("uploader").apply { isAccessible = true }
        (field.get(RealtimeLogger.getInstance()) as ExecutorService).submit {}.get()
    }

    @Test
    fun debugMenuOpensEachToolAndTheInfoScreensShowThisDeviceAndThisApp() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        val bluetooth = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        bluetooth.enable()
        bluetooth.setName("courier-pda")
        shadowOf(bluetooth).setAddress("00:11:22:AA:BB:CC")
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5f3e9a0c7b2d41e8")
        val wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI")
        shadowOf(wifi).setExtraInfo("\"courier-ap\"")
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(wifi)
        val menu = open(ZDebugModuleActivity.ROUTER_URL, ZDebugModuleActivity::class.java)
        val screens = listOf(R.id.llDevice to DeviceInfoActivity::class.java, R.id.llApp to AppInfoActivity::class.java,
            R.id.llLog to AppLogActivity::class.java, R.id.llHz to FpsActivity::class.java, R.id.llCPU to CpuActivity::class.java,
            R.id.llMemory to MemActivity::class.java, R.id.llBattery to BatteryActivity::class.java,
            R.id.llNet to NetRequestActivity::class.java).map { (id, type) ->
            menu.findViewById<View>(id).performClick()
            next(menu, type)
        }

        val device = screens[0]
        assertEquals(Build.MODEL, text(device, R.id.tvModel))
        assertEquals(Build.VERSION.SDK_INT.toString(), text(device, R.id.tvSdkCode))
        assertEquals("5f3e9a0c7b2d41e8", text(device, R.id.tvDeviceId))
        assertEquals("\"courier-ap\"", text(device, R.id.tvNetworkName))
        assertEquals("WIFI", text(device, R.id.tvNetworkType))
        assertEquals("Yes", text(device, R.id.tvNetworkStatus))
        assertEquals("Yes", text(device, R.id.tvBluetoothStatus))
        assertEquals("courier-pda", text(device, R.id.tvBluetoothName))
        assertEquals("00:11:22:AA:BB:CC", text(device, R.id.tvBluetoothMac))
        assertEquals(Locale.getDefault().toLanguageTag(), text(device, R.id.tvLanguage))

        val appInfo = screens[1]
        val info = app.packageManager.getPackageInfo(app.packageName, 0)
        assertEquals(app.packageName, text(appInfo, R.id.tvPackageName))
        assertEquals(info.applicationInfo!!.loadLabel(app.packageManager).toString(), text(appInfo, R.id.tvName))
        assertEquals(info.versionName, text(appInfo, R.id.tvVersionName))
        assertEquals(info.longVersionCode.toString(), text(appInfo, R.id.tvVersionCode))
        assertEquals(app.applicationInfo.targetSdkVersion.toString(), text(appInfo, R.id.tvMaxSdk))
        assertEquals(app.applicationInfo.dataDir, text(appInfo, R.id.tvPrivatePath))
    }

    @Test
    fun logCentreAddsCountsVerifiesUploadsAndFlushesLogsAndItsStressTestsFinish() {
        val screen = open("http://com.brivitro.framework/zmas/logger/info", ZMASLoggerActivity::class.java)
        fun tap(id: Int) = screen.findViewById<View>(id).performClick()
        val input = screen.findViewById<EditText>(R.id.etLogContent)
        listOf(R.id.btCatLogInfo to "tools-log-info", R.id.btCatLogWarn to "tools-log-warn", R.id.btCatLogError to "tools-log-error")
            .forEach { (button, line) -> input.setText(line); tap(button) }
        tap(R.id.btCatCount)
        val cached = RealtimeLogger.getInstance().cachedLogs
        assertEquals("当前实时日志个数：${cached.size}", ShadowToast.getTextOfLatestToast())
        tap(R.id.btCatCheck)
        assertEquals(listOf("tools-log-info Info", "tools-log-warn Warn", "tools-log-error Error"),
            RealtimeLogger.getInstance().cachedLogs.filter { it.data.startsWith("tools-log-") }.map { "${it.data} ${it.metricKey}" })

        // uploaded to the log server, and no longer waiting
        tap(R.id.btCatUpload)
        uploaderDone()
        val sent = java.net.URL(backEnd + "zmas/mobile/metricLog").readText()
        assertTrue(listOf("tools-log-info", "tools-log-warn", "tools-log-error").all { it in sent })
        assertTrue(RealtimeLogger.getInstance().cachedLogs.none { it.data.startsWith("tools-log-") })
        tap(R.id.btFileFlush)
        val logs = File(StorageDirectory.getDirectory(), "logs")
        fun fileLines() = logs.listFiles()!!.flatMap { it.readLines() }
        assertTrue(fileLines().any { "[ZMASLogger]" in it && "Error" in it && it.endsWith("tools-log-error") })
        tap(R.id.btFileUpload)

        // 100 writer threads, then 100 writers with 100 uploads, then 10,000 records from one thread
        val before = Thread.getAllStackTraces().keys
        tap(R.id.btThreads)
        tap(R.id.btDBClose)
        (Thread.getAllStackTraces().keys - before).filter { it.name.startsWith("Thread-") }.forEach { it.join(60000) }
        uploaderDone()
        tap(R.id.btBatch)
        idleUntil { ShadowToast.showedToast("一万条数据测试完成") }
        assertTrue(!ShadowDialog.getLatestDialog().isShowing)
        LogFileWriter.getInstance().flush()
        val lines = fileLines()
        assertEquals(100, lines.count { it.endsWith("线程数据测试") })
        assertEquals(100, lines.count { it.endsWith("数据状态测试") })
        assertEquals(10000, lines.count { it.endsWith("批量数据测试") })
        // the 10,000 records would go in the app's next upload round: not from this test
        RealtimeLogger.getInstance().takeAll()
    }

    @Test
    fun resourceBrowserCountsCachedPackagesByTypeFetchesTheAppsVersionsAndShowsAPackagesJson() {
        // packages as the package manager caches them, and two versions of this app on the server
        val config = """{"type":"5","app_data":"{\"version\":{\"code\":\"12\"},\"content\":{\"internationalAppName\":{\"ZH_CN\":\"运单配置\"}}}","content":"{\"printer\":\"cpcl\",\"copies\":2}"}"""
        DiskCache.putString("package_cache_key", """{"rn.a":{"type":"4"},"h5.a":{"type":"8"},"cfg.a":$config,"cfg.b":{"type":"5"},"res.a":{"type":"6"},"x":{"type":"9"}}""")
        for (code in listOf("3", "4")) post("zmas/version/rn/publish", """{"bundleId":"${app.packageName}","appKey":"zgp.$code","versionCode":"$code"}""")

        val screen = open("http://com.brivitro.framework/zmas/resource/info", ZMASResourceActivity::class.java)
        val groups = screen.findViewById<RecyclerView>(R.id.rvResource)
        fun rows() = (0 until groups.childCount).map { text(groups.getChildAt(it), R.id.tvInfo) }
        idleUntil { "ZGP RN应用信息(2)" in rows() }
        assertEquals(listOf("ZMAS RN应用信息(1)", "ZGP RN应用信息(2)", "H5小程序信息(1)", "配置信息(2)", "资源信息(1)"), rows())

        // the server's versions, then the cached config packages and one's JSON
        groups.getChildAt(1).findViewById<View>(R.id.tvInfo).performClick()
        val versions = next(screen, ZMASResourceItemActivity::class.java).findViewById<RecyclerView>(R.id.rvResourceInfo)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("AppKey：zgp.3", "AppKey：zgp.4"), (0 until versions.childCount).map { text(versions.getChildAt(it), R.id.tvInfo) })
        groups.getChildAt(3).findViewById<View>(R.id.tvInfo).performClick()
        val items = next(screen, ZMASResourceItemActivity::class.java)
        val list = items.findViewById<RecyclerView>(R.id.rvResourceInfo)
        shadowOf(Looper.getMainLooper()).idle()
        val row = (0 until list.childCount).map { list.getChildAt(it) }.single { text(it, R.id.tvInfo) == "AppKey：cfg.a" }
        assertEquals("AppName：运单配置", text(row, R.id.tvApp))
        assertEquals("Version：12", text(row, R.id.tvVersion))
        row.findViewById<View>(R.id.root).performClick()
        val json = next(items, ZMASResourceItemInfoActivity::class.java)
        assertEquals("运单配置", text(json, R.id.tvTitle))
        assertEquals("{\n    \"printer\": \"cpcl\",\n    \"copies\": 2\n}", text(json, R.id.tvInfo))
    }

    private fun post(path: String, json: String) = ZNet.postString().url(backEnd + path).content(json)
        .mediaType("application/json".toMediaType()).execute().use { assertTrue(it.isSuccessful) }

    @Test
    fun networkMonitorListsTheAppsRecordedRequestsWithDetailAndTrace() {
        // a request of the started app's own client
        val url = backEnd + "zmas/version/rn/query/app?probe=tools"
        post(url.removePrefix(backEnd), """{"bundleId":"tools.probe"}""")
        val record = RequestRecordCache.getInstance().all.last { it.url == url }

        val menu = open(ZDebugModuleActivity.ROUTER_URL, ZDebugModuleActivity::class.java)
        menu.findViewById<View>(R.id.llNet).performClick()
        val monitor = next(menu, NetRequestActivity::class.java)
        val pages = monitor.findViewById<ViewPager>(R.id.view_pager)
        assertEquals(listOf("请求内容", "流量统计", "消耗时间"), (0 until 3).map { pages.adapter!!.getPageTitle(it).toString() })

        // 请求内容: the request's row, and its detail when tapped
        val list = monitor.findViewById<RecyclerView>(R.id.rvRequests)
        val position = RequestRecordCache.getInstance().all.indexOf(record)
        list.scrollToPosition(position)
        shadowOf(Looper.getMainLooper()).idle()
        val row = list.findViewHolderForAdapterPosition(position)!!.itemView
        assertEquals("POST OK $url", text(row, R.id.tvRequest))
        row.performClick()
        val message = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString()
        assertTrue(message, "Cost: ${record.costTime} ms" in message && "\"status\":true" in message)

        // 流量统计 counts it; 消耗时间 lists its time
        pages.currentItem = 1
        assertTrue(text(monitor, R.id.tvCount).toInt() > position)
        pages.currentItem = 2
        assertTrue("${record.costTime} ms  POST $url" in text(monitor, R.id.tvTrace))
    }
}
