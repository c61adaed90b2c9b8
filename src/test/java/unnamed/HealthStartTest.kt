package unnamed

import android.Manifest
import android.content.Context
import android.os.Environment
import android.os.Looper
import com.brivitro.starunion.starKnight.MainActivity
import java.time.Duration
import android.telephony.TelephonyManager
import com.brivitro.operation.service.InitializeService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment

/** The app health jobs, run from the start (InitializeService's deferred init). */
@RunWith(RobolectricTestRunner::class)
class HealthStartTest {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun runDeferredInit() {
        ApplicationInit.getInstance().initialized = false
        InitTaskManager.getInstance().tasks.removeAll { it is CrashReportInitializer }
        Robolectric.buildService(InitializeService::class.java).create().get()
            .runInitialization()
    }

    /** What the back ends' stand-in holds under path, read over HTTP (it runs outside the sandbox). */
    private fun backEnd(path: String) = java.net.URL(System.getProperty("starknight.backend") + path).readText()

    private fun putConfig(json: String) {
        val url = java.net.URL(System.getProperty("starknight.backend") +
            "health/config/com.brivitro.starunion.starKnight/com.brivitro.framework.zmas.config")
        (url.openConnection() as java.net.HttpURLConnection).run {
            requestMethod = "PUT"; doOutput = true
            outputStream.use { it.write(json.toByteArray()) }
            check(responseCode == 200)
        }
    }

    /** Runs block with System.exit refused (the crash handler ends the process after its work). */
    private fun exitRefused(block: () -> Unit) {
        val old = System.getSecurityManager()
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: java.security.Permission) {}
            override fun checkPermission(perm: java.security.Permission, context: Any?) {}
            override fun checkExit(status: Int) = throw SecurityException("exit $status")
        })
        try { block() } catch (e: SecurityException) { } finally { System.setSecurityManager(old) }
    }

    private fun waitFor(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!what() && System.currentTimeMillis() < end) Thread.sleep(50)
    }

    @Test
    fun activationCheckRunsWithTheSerialAndIsRefused() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        val tm = app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        shadowOf(tm).setDeviceId("SN-HEALTH-1")
        runDeferredInit()
        // one second after the start the unknown serial is asked about, then registered
        waitFor { "\"registered\":[\"SN-HEALTH-1\"" in backEnd("health/activation") }
        assertTrue("\"asked\":[\"SN-HEALTH-1\"" in backEnd("health/activation"))
        assertTrue("\"registered\":[\"SN-HEALTH-1\"" in backEnd("health/activation"))
        // a registered device is still refused: not activated
        assertFalse(AppStatusClient().checkStatus(app))
        assertFalse(DeviceConfig.checkPassed)
        assertFalse(ActivationConfig.activated)
    }

    @Test
    fun crashWritesItsReportFileAndRecordAndThePreviousHandlerStillRuns() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val passedOn = mutableListOf<Throwable>()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> passedOn.add(e) }
        runDeferredInit()
        val handler = Thread.getDefaultUncaughtExceptionHandler()!!
        assertSame(CrashManager.getInstance(), handler)
        // a throwable without a stack trace is still written and passed on
        val crash = IllegalStateException("boom").apply { stackTrace = emptyArray() }
        exitRefused { handler.uncaughtException(Thread.currentThread(), crash) }
        assertSame(crash, passedOn.single())
        val file = CrashFileUtils.getCrashDir(app).listFiles()!!.single()
        assertTrue(file.readText().startsWith("Thread start"))
        val record = DiskCache.getString(file.name.removeSuffix(".txt"))!!
        assertTrue(record, "java.lang.IllegalStateException" in record && "boom" in record)
        // at the next start the kept crash is uploaded and removed
        CrashReporter.create(true, app, "app").uploadAll()
        assertTrue("boom" in backEnd("health/upload/crash"))
        assertFalse(file.exists())
    }

    @Test
    fun remoteConfigIsReadWithDefaultsUpdatedFromTheCentreAndTurnsCrashCaptureOff() {
        putConfig("{\"cat\":{\"maxStartTime\":5000.0},\"crashv2\":{\"enable\":0}}")
        val previous = Thread.UncaughtExceptionHandler { _, _ -> }
        Thread.setDefaultUncaughtExceptionHandler(previous)
        runDeferredInit()
        val config = RemoteConfig.getInstance()
        assertEquals(5000L, config.maxStartTime)
        assertFalse(config.isCrashEnable)
        assertSame(previous, Thread.getDefaultUncaughtExceptionHandler())
        // kept for the next start
        assertTrue("5000" in DiskCache.getString("ZMAS_PACKAGE_CACHE_KEY")!!)
        // an empty config brings the defaults back; an out-of-range value is dropped
        putConfig("{\"cat\":{\"maxStoreNumber\":500}}")
        config.watchConfig("com.brivitro.starunion.starKnight")
        assertEquals(20000L, config.maxStartTime)
        assertEquals(2000L, config.maxStoreNumber)
        assertTrue(config.isCrashEnable)
        // a value that is not a number gives the default too
        putConfig("{\"cat\":{\"maxStartTime\":\"soon\"}}")
        config.watchConfig("com.brivitro.starunion.starKnight")
        assertEquals(20000L, config.maxStartTime)
    }

    @Test
    fun appStartAndPageRenderTimesAreMeasuredAndReported() {
        // the timers were queued at the start (ConfigLoader) and start with the deferred init
        runDeferredInit()
        val page = Robolectric.buildActivity(MainActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        waitFor { "MainActivity" in backEnd("health/upload/page_render") }
        assertTrue("MainActivity" in backEnd("health/upload/page_render"))
        // the app start time goes with the analytics events (the scheduled round)
        EventUploader.getInstance().uploadPending()
        assertTrue("startupTime" in backEnd("health/upload/event"))
        page.destroy()
        // the page trail kept for crash reports
        assertTrue(PagePathManager.getInstance().pathString.endsWith(MainActivity::class.java.name))
        assertTrue("onDestroyed" in PagePathManager.getInstance().pageActionsJson)
    }

    @Test
    fun analyticsEventsOfTheSessionAreBatchedAndUploaded() {
        val page = Robolectric.buildActivity(MainActivity::class.java).setup()
        // a stay in the foreground ends when the app goes to the background
        page.pause().stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        EventUploader.getInstance().uploadPending()
        val sent = backEnd("health/upload/event")
        assertTrue(sent, "type\\\":\\\"start" in sent)
        assertTrue(sent, "durationTime" in sent)
        page.destroy()
    }

    /** Runs block in the power session an earlier run kept (restored as the start does), then ends it. */
    private fun inPowerSession(block: () -> Unit) {
        // the timer an earlier start scheduled stops (its round could catch a page half built): the tests run the round
        ScheduledTaskManager::class.java.getDeclaredField("scheduler").apply { isAccessible = true }
            .get(ScheduledTaskManager.getInstance())?.let { (it as java.util.concurrent.ExecutorService).shutdownNow() }
        ZmasPowerStore.getInstance().put("session_id", "S-HEALTH")
        PowerSessionManager.getInstance().init()
        try { block() } finally {
            ZmasPowerStore.getInstance().clearAll()
            PowerSessionManager.getInstance().init()
        }
    }

    private fun idleUntil(what: () -> Boolean) = waitFor { shadowOf(Looper.getMainLooper()).idle(); what() }

    @Test
    fun performanceSampleIsTakenAndUploadedOnItsSchedule() = inPowerSession {
        assertTrue(ScheduledTaskManager.getInstance().tasks.any { it is PowerReporter })
        val page = Robolectric.buildActivity(MainActivity::class.java).setup()
        // the scheduled round
        ScheduledTaskManager.getInstance().runTasks()
        waitFor { "txKb" in backEnd("health/upload/monitor/ws/post") }
        val sent = backEnd("health/upload/monitor/ws/post")
        assertTrue(sent, "S-HEALTH" in sent && "fps" in sent && "memory" in sent && "cpu" in sent && "rxKb" in sent)
        // the screenshot is saved in the session's folder and uploaded
        val shots = java.io.File(PowerSessionManager.getInstance().sessionDir, "image")
        idleUntil { shots.listFiles()?.any { backEndFile(it.name) != null } == true }
        val shot = shots.listFiles()!!.single()
        assertTrue(shot.readBytes().contentEquals(backEndFile(shot.name)))
        assertTrue(PowerSessionManager.getInstance().history.isNotEmpty())
        page.destroy()
    }

    private fun backEndFile(name: String) = try {
        java.net.URL(System.getProperty("starknight.backend") + "health/file/" + name).readBytes()
    } catch (e: java.io.IOException) { null }

    @Test
    fun pageVisitsAreTrackedWithTheirPageNames() = inPowerSession {
        val page = Robolectric.buildActivity(MainActivity::class.java).setup()
        waitFor { "pageName" in backEnd("health/upload/monitor/ws/post") }
        assertTrue(MainActivity::class.java.name in backEnd("health/upload/monitor/ws/post"))
        assertTrue(GsonUtils.toJson(PowerSessionManager.getInstance().history).contains(MainActivity::class.java.name))
        // a page's @PageName names it
        PageNameScanner.getInstance().putPageName(MainActivity::class.java.name, "home", "main")
        page.pause().resume()
        waitFor { "home" in backEnd("health/upload/monitor/ws/post") }
        assertTrue("home" in backEnd("health/upload/monitor/ws/post"))
        PageNameScanner.getInstance().pageInfoByName.clear()
        page.destroy()
    }

    @Test
    fun bugReportRouteTakesTheReportWithItsScreenshot() = inPowerSession {
        val page = Robolectric.buildActivity(MainActivity::class.java).setup()
        assertTrue(com.brivitro.router.ZRouter.open("https://zmas.brivitro.com/test/bugreport?_sensor=true"))
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        val submit = dialog.findViewById<android.widget.Button>(com.brivitro.framework.zmas.R.id.btSubmit)
        assertFalse(submit.isEnabled)
        dialog.findViewById<android.widget.EditText>(com.brivitro.framework.zmas.R.id.etInfo).setText("printer jams")
        dialog.findViewById<android.widget.CheckBox>(com.brivitro.framework.zmas.R.id.cbScreenShot).isChecked = true
        submit.performClick()
        idleUntil { "printer jams" in GsonUtils.toJson(PowerSessionManager.getInstance().history) }
        val history = GsonUtils.toJson(PowerSessionManager.getInstance().history)
        val url = Regex("\"url\":\"([^\"]+)\"").find(history)!!.groupValues[1]
        assertTrue(java.net.URL(url).readBytes().isNotEmpty())
        assertFalse(dialog.isShowing)
        page.destroy()
    }

    @Test
    fun closeRouteSendsTheSessionAndEndsIt() {
        val page = Robolectric.buildActivity(MainActivity::class.java).setup()
        inPowerSession {
            PowerSessionManager.getInstance().saveHistory(mapOf("probe" to "close-1"))
            assertTrue(com.brivitro.router.ZRouter.open("https://zmas.brivitro.com/test/close"))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
            idleUntil { !PowerSessionManager.getInstance().isSessionActive }
            assertTrue("close-1" in backEnd("health/upload/monitor/ws/close"))
            assertEquals("功耗任务关闭成功！", shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).message)
            assertTrue(PowerSessionManager.getInstance().history.isEmpty())
        }
        // with no session there is nothing to close
        com.brivitro.router.ZRouter.open("https://zmas.brivitro.com/test/close")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertEquals("当前暂无任务事项！", shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).message)
        page.destroy()
    }

    @Test
    fun screenshotTakenByTheUserIsPickedUpAndHandedToItsListener() {
        val shots = java.util.concurrent.LinkedBlockingQueue<String>()
        ScreenshotMonitor.getInstance().setOnScreenShotListener { shots.add(it ?: "null") }
        // a watcher left from an earlier test's app watches that app's folder
        ScreenshotWatcher.getInstance().observer?.stopWatching()
        ScreenshotWatcher.getInstance().observer = null
        runDeferredInit()
        java.io.File(ScreenshotWatcher.getScreenshotDir(), "Screenshot_1.png").writeBytes(byteArrayOf(1, 2, 3))
        // the kernel's close-after-write event (Robolectric's file observer reports only create/modify/delete)
        ScreenshotWatcher.getInstance().observer!!.onEvent(android.os.FileObserver.CLOSE_WRITE, "Screenshot_1.png")
        val copy = shots.poll(5, java.util.concurrent.TimeUnit.SECONDS)
        assertEquals(java.io.File(app.cacheDir, "zmas/shot/Screenshot_1.png").absolutePath, copy)
        assertTrue(byteArrayOf(1, 2, 3).contentEquals(java.io.File(copy!!).readBytes()))
    }
}
