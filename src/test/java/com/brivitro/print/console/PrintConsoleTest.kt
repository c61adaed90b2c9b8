package com.brivitro.print.console

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.os.Looper
import com.brivitro.print.console.database.ConsoleDatabase
import com.brivitro.print.console.database.model.ConsoleTemplate
import com.brivitro.print.console.database.repository.*
import com.brivitro.print.console.exception.ErrorCode
import com.brivitro.print.console.exception.JsParseException
import com.brivitro.print.console.exception.TemplateException
import com.brivitro.print.console.ext.w
import com.brivitro.print.console.model.ConsoleSafeData
import com.brivitro.print.console.model.ExceptionInfo
import com.brivitro.print.console.model.LogInfo
import com.brivitro.print.console.model.NoteType
import com.brivitro.print.console.parser.ConsoleSafePrintDataParser
import com.brivitro.print.core.models.SheetModel
import com.brivitro.print.transmit.Print
import com.brivitro.print.transmit.PrintsConfigManager
import com.brivitro.print.transmit.bean.PrintCompleteStatus
import com.brivitro.print.transmit.bean.print.PrintComplete
import com.brivitro.print.transmit.bean.print.PrintSend
import com.brivitro.print.transmit.callback.PrintCallback
import com.google.gson.JsonParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothDevice
import java.io.ByteArrayOutputStream
import java.util.Base64
import java.util.Collections
import java.util.UUID

/**
 * The print console as the app starts it (MyApplication's initPrintConsole, whose placeholder ISV
 * code the console server refuses), applied here with an ISV code the server holds data for.
 */
@RunWith(RobolectricTestRunner::class)
class PrintConsoleTest {
    private val console = PrintConsole.getInstance()
    private val order = """{"site":"Hangzhou Hub","billCode":"ZT100200300","receiver":{"name":"Li Lei","phone":"13800000000"},"remark":"fragile"}"""

    /** The console server's stand-in, as the JVM's listener started it (outside Robolectric's sandbox). */
    private fun server(method: String, vararg args: String): Any? = ClassLoader.getSystemClassLoader().loadClass("backend.ConsoleBackEnd")
        .methods.single { it.name == method }.invoke(null, *args)

    private fun uploaded(failMsg: String) = (server("logs") as List<*>).count { JsonParser.parseString(it as String).asJsonObject.get("failMsg")?.asString == failMsg }

    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** Today's print log entries, read back from the log files. */
    private fun logs(): List<LogInfo> {
        val read = Collections.synchronizedList(mutableListOf<LogInfo>())
        var done = false
        console.logManager.r(arrayOf(System.currentTimeMillis())) { read.addAll(it as List<LogInfo>); done = true }
        waitFor("the logs") { done }
        return read
    }

    private fun applyIsv() {
        console.apply(ISV)
        waitFor("the ISV's store") {
            runBlocking(Dispatchers.IO) { queryTemplateByIsvCode(ISV).size >= 2 && queryCurrentIsv() == ISV &&
                console.getFontTypeface(ISV) != null && console.getBoldFontTypeface(ISV) != null } // the two fonts come down side by side
        }
    }

    @Before
    fun startRefusedTheAppsPlaceholderCode() {
        waitFor("the start's refusal in the logs") { logs().any { it.isvCode == "YOUR_ISV_CODE" && it.node == NoteType.ISV.type } }
        // the logs outlive a test: wait too until this start's apply is answered, so that its refusal can't clear a code applied here
        val scope = PrintConsole::class.java.getDeclaredField("scope").apply { isAccessible = true }.get(console) as kotlinx.coroutines.CoroutineScope
        waitFor("the start's apply answered") { scope.coroutineContext[kotlinx.coroutines.Job]!!.children.none() }
    }

    @After
    fun tearDown() {
        PrintsConfigManager.PRINT_INTERVALS_MIN = PrintsConfigManager.PRINT_INTERVALS_MIN_REAL
        unnamed.BluetoothManager.getConnections().keys.forEach { unnamed.BluetoothConnector.disconnect(it) }
    }

    @Test
    fun applyStoresConfigTemplatesAndIsvAcrossRestartsAndResets() {
        applyIsv()
        assertEquals(ISV, console.currentIsvCode)
        assertNotNull(runBlocking(Dispatchers.IO) { console.getBoldFontTypeface(ISV) })
        ConsoleDatabase.getInstance().close() // the next query opens the store again from its file
        // as after a restart, no ISV in memory (here by the server's refusal of another code): init takes the stored one
        console.apply("YOUR_ISV_CODE")
        waitFor("the refusal") { console.currentIsvCode == null }
        assertEquals(ISV, console.init().currentIsvCode)
        runBlocking(Dispatchers.IO) {
            assertEquals(ISV, queryCurrentIsv())
            assertEquals(listOf(ISV), queryIsvCodes().map { it.isvCode })
            assertEquals("3", queryTemplateByIsvCodeAndCode(ISV, WAYBILL)!!.version)
            assertTrue(queryConsoleConfig(ISV)!!.openUpload)
            assertTrue(resetTemplates())
            assertTrue(queryTemplateByIsvCode(ISV).isEmpty())
        }
    }

    @Test
    fun applyFetchesChangedTemplatesAndDropsThoseTheServerNoLongerHas() {
        applyIsv()
        runBlocking(Dispatchers.IO) { saveTemplateAsync(ConsoleTemplate(ISV, "OLD", version = "1")).await() }
        server("putTemplate", ISV, "BAG_LABEL", "2", """{"pageWidth":576,"pageHeight":300,"items":[]}""")
        console.apply(ISV)
        waitFor("the new version") { runBlocking(Dispatchers.IO) { queryTemplateByIsvCodeAndCode(ISV, "BAG_LABEL")?.version == "2" } }
        waitFor("the old template gone") { runBlocking(Dispatchers.IO) { queryTemplateByIsvCodeAndCode(ISV, "OLD") == null } }
        assertEquals(listOf("3"), runBlocking(Dispatchers.IO) { queryTemplateByIsvCode(ISV).filter { it.code == WAYBILL }.map { it.version } })
    }

    @Test
    fun printsAnOrderThroughItsTemplateInTheIsvsFontsAndLogsIt() {
        applyIsv()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        PrintsConfigManager.PRINT_INTERVALS_MIN = 100
        val mac = "00:11:22:33:55:01"
        val device = ShadowBluetoothDevice.newInstance(mac).also { shadowOf(it).setName("HM-A300-C1") }
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(setOf(device))
        val sink = shadowOf(device.createRfcommSocketToServiceRecord(UUID.randomUUID())).outputStreamSink
        val received = ByteArrayOutputStream()
        // the socket's pipe throws once the thread that last wrote to it has ended: reading ends there
        Thread { val buf = ByteArray(4096); while (true) { val n = try { sink.read(buf) } catch (e: java.io.IOException) { break }; if (n > 0) synchronized(received) { received.write(buf, 0, n) } } }
            .apply { isDaemon = true }.start()
        // the app connects a printer through the library (the printer screen's connect) before it prints
        unnamed.BluetoothScanner.getInstance().setApplication(RuntimeEnvironment.getApplication()).connect2(mac)
        waitFor("the printer connected") { unnamed.ConnectedDevices.get().contains(mac) }
        val sent = Collections.synchronizedList(mutableListOf<PrintSend>())
        var complete: PrintComplete? = null
        Print.with(mac).addPrintCallback(object : PrintCallback {
            override fun onPrintStart(id: String) {}
            override fun onPrintSend(printSend: PrintSend) { sent.add(printSend) }
            override fun onPrintComplete(printComplete: PrintComplete) { complete = printComplete }
        }).autoPrintIntervals(false).setPrintIntervals(200)
            .addData(listOf(ConsoleSafeData(ISV, WAYBILL, order, "ORDER-1")), ConsoleSafePrintDataParser()).print()

        waitFor("the job's end") { complete != null }
        assertEquals(PrintCompleteStatus.SUCCESS, complete!!.status)
        waitFor("the send") { sent.isNotEmpty() }
        val cpcl = synchronized(received) { String(received.toByteArray(), charset("GBK")) }
        listOf("TEXT 24 0 20 126 To: Li Lei 13800000000\r\n", " ZT100200300\r\n", "MA,ZT100200300\r\n", "Note: fragile\r\n", "PRINT\r\n")
            .forEach { assertTrue("missing $it in\n$cpcl", cpcl.contains(it)) }
        assertTrue(Regex("BARCODE 128 1 2 100 40 \\d+ ZT100200300").containsMatchIn(cpcl))
        val sheet = sent.single().sheet.data as SheetModel
        assertNotNull(sheet.fontTypeface)
        assertNotNull(sheet.boldFontTypeface)

        waitFor("the print's log entry") { logs().any { it.node == NoteType.PRINT.type && it.status == 1 } }
        val entry = logs().single { it.node == NoteType.PRINT.type }
        assertEquals(mac, entry.printerMacAddress)
        assertEquals("3", entry.templateVersion)
        assertEquals("ORDER-1", entry.businessOrder)
        assertTrue(String(Base64.getDecoder().decode(entry.printCommand), charset("GBK")).contains("ZT100200300"))
    }

    @Test
    fun logsGoUpInTheBackgroundOnceADayOrAsTheyAreWritten() {
        console.setLogConfig(LogConfig().setLogUploadStrategy(LogUploadStrategy.BACKGROUND)).init() // as the app sets it
        val tag = UUID.randomUUID().toString()
        LogInfo(NoteType.UNKNOWN.type, ISV).w { failMsg = "before $tag" }
        waitFor("the entry written") { logs().any { it.failMsg == "before $tag" } }
        applyIsv() // today's entries so far go up once the ISV is accepted
        waitFor("today's entries uploaded") { uploaded("before $tag") == 1 }
        LogInfo(NoteType.UNKNOWN.type, ISV).w { failMsg = "later $tag" }
        waitFor("the entry written") { logs().any { it.failMsg == "later $tag" } }
        console.apply(ISV)
        Thread.sleep(500)
        assertEquals(0, uploaded("later $tag"))

        console.setLogConfig(LogConfig().setLogUploadStrategy(LogUploadStrategy.REAL_TIME).setLogUploadEncryptEnabled(false)).init()
        LogInfo(NoteType.UNKNOWN.type, ISV).w { failMsg = "now $tag" }
        waitFor("both entries uploaded") { uploaded("later $tag") > 0 && uploaded("now $tag") > 0 }
        Thread.sleep(300)
        assertEquals(listOf(1, 1), listOf(uploaded("later $tag"), uploaded("now $tag")))
        val uploaded = runBlocking(Dispatchers.IO) { queryLogDataUploadedByLog(System.currentTimeMillis()) }.map { it.printNo }
        assertTrue(logs().filter { it.failMsg?.endsWith(tag) == true }.all { it.printNo in uploaded })
    }

    @Test
    fun parserErrorsAndTemplateFailuresAreToldAndLogged() {
        val failures = Collections.synchronizedList(mutableListOf<ExceptionInfo>())
        console.addExceptionCallback { failures.add(it) }
        val parser = ConsoleSafePrintDataParser()
        // not stored here: fetched from the server, which has no such template
        assertThrows(TemplateException::class.java) { parser.parse(ConsoleSafeData(ISV, "NOPE", order, "O"), null) }
        assertThrows(JsParseException::class.java) { parser.parse(ConsoleSafeData(ISV, WAYBILL, "not json", "O"), null) }
        // one sheet per element of an array
        assertEquals(2, parser.parse(ConsoleSafeData(ISV, WAYBILL, "[$order,$order]", "O"), null).sheets.size)
        server("putTemplate", ISV, "BROKEN", "1", """{"pageWidth":576,"pageHeight":100,"items":[{"type":"circle"}]}""")
        assertTrue(parser.parse(ConsoleSafeData(ISV, "BROKEN", order, "O"), null).sheets.isEmpty())

        // the start's own refusal of its ISV code may be told later: only this ISV's count
        waitFor("the failures told") { failures.count { it.isvCode == ISV } == 2 }
        waitFor("the failures logged") {
            logs().map { it.node to it.failCode }.containsAll(listOf(
                NoteType.TEMPLATE_GET.type to 2001, NoteType.JS.type to ErrorCode.JS_PARSE_FAIL.code,
                NoteType.PRINT.type to ErrorCode.TEMPLATE_PARSE_FAIL.code
            ))
        }
    }

    private companion object {
        const val ISV = "SK_DEMO_ISV"
        const val WAYBILL = "WAYBILL_76X130"
    }
}
