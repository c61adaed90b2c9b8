package com.brivitro.print.transmit

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.graphics.Bitmap
import android.os.Looper
import com.brivitro.print.core.models.*
import com.brivitro.print.core.models.utlis.InverseModel
import com.brivitro.print.core.models.utlis.bitImageOf
import com.brivitro.print.transmit.bean.ParseInfo
import com.brivitro.print.transmit.bean.PrintCompleteStatus
import com.brivitro.print.transmit.bean.Sheet
import com.brivitro.print.transmit.bean.SheetList
import com.brivitro.print.transmit.bean.print.PrintComplete
import com.brivitro.print.transmit.bean.print.PrintSend
import com.brivitro.print.transmit.bean.print.PrintSuccess
import com.brivitro.print.transmit.callback.ParseCallback
import com.brivitro.print.transmit.callback.PrintCallback
import com.brivitro.print.transmit.exception.PrintException
import com.brivitro.print.transmit.parser.IPrintDataParser
import com.brivitro.print.transmit.printer.BluetoothCpclPrinter
import com.brivitro.print.transmit.sealed.FailStrategy
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothDevice
import org.robolectric.shadows.ShadowToast
import unnamed.BluetoothConnector
import unnamed.BluetoothManager
import unnamed.BluetoothScanner
import unnamed.ConnectedDevices
import java.io.ByteArrayOutputStream
import java.util.Collections
import java.util.UUID

/**
 * The print engine driven as the Flutter print handler drives it: Print.with(mac).addData(list,
 * parser).print(). The printer is a paired Bluetooth device; what its socket receives is read
 * from Robolectric's socket shadow.
 */
@RunWith(RobolectricTestRunner::class)
class PrintEngineTest {
    private val received = ByteArrayOutputStream()
    @Volatile private var reading = true
    private val readers = mutableListOf<Thread>()

    /** Records the print events in the order they arrive. */
    private class Recorder : PrintCallback {
        val events: MutableList<Any> = Collections.synchronizedList(mutableListOf<Any>())
        val successTimes: MutableList<Long> = Collections.synchronizedList(mutableListOf<Long>())
        override fun onPrintStart(id: String) { events.add("start") }
        override fun onPrintSend(printSend: PrintSend) { events.add(printSend) }
        override fun onPrintSuccess(printSuccess: PrintSuccess) { events.add(printSuccess); successTimes.add(System.currentTimeMillis()) }
        override fun onPrintFail(e: PrintException) { events.add(e) }
        override fun onPrintComplete(printComplete: PrintComplete) { events.add(printComplete) }
        inline fun <reified T> of() = synchronized(events) { events.filterIsInstance<T>() }
    }

    /** One label per word: text, line, inverse text, barcode, QR code and a small image. */
    private val parser = object : IPrintDataParser<String> {
        override fun parse(data: String, printer: BluetoothCpclPrinter?) = SheetList(data, listOf(Sheet(sheet(data), data)))
    }

    private fun sheet(word: String, vararg extra: BaseModel) = SheetModel(
        576, 800, listOf(
            TextModel(Point(10, 10), word, TextFontSize.Size24),
            LineModel(Point(0, 100), Point(576, 100), 2),
            InverseModel(Point(10, 120), Point(200, 150), TextInverseType.Type1, TextModel(Point(10, 120), "INV", TextFontSize.Size24)),
            BarcodeModel(Point(10, 200), "ZT123456", OneBarcodeType.Code128, BarcodeWidthToNarrowRatio.Ratio2, 0, 80, 1, AlignmentNew.TopStart, Typesetting.Horizontal),
            QRCodeModel(Point(300, 200), "https://q/$word", QRCodeErrorCorrectionLevel.Middle, Typesetting.Horizontal),
            ImageModel(Point(10, 400), bitImageOf(16, 4) { x, _ -> x < 8 })
        ) + extra
    )

    @Before
    fun setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        PrintsConfigManager.PRINT_INTERVALS_MIN = 100
    }

    @After
    fun tearDown() {
        // stop the jobs and the socket readers the test started and wait for their end, so that none runs on
        // (and throws into the app's crash handler, which ends the JVM) after the test
        Print.prints.values.forEach { it.cancel() }
        waitFor("the print jobs' end") { Print.prints.values.none { it.isPrinting() } }
        reading = false
        readers.forEach { it.interrupt(); it.join(1000) }
        BluetoothManager.getConnections().keys.forEach { BluetoothConnector.disconnect(it) }
        PrintsConfigManager.PRINT_INTERVALS_MIN = PrintsConfigManager.PRINT_INTERVALS_MIN_REAL
    }

    /** Pairs printers with these names; the socket every device opens is read into [received]. */
    private fun pair(vararg names: Pair<String, String>) {
        val devices = names.map { (mac, name) ->
            ShadowBluetoothDevice.newInstance(mac).also { shadowOf(it).setName(name) }
        }
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(devices.toSet())
        val sink = shadowOf(devices[0].createRfcommSocketToServiceRecord(UUID.randomUUID())).outputStreamSink
        readers += Thread {
            val buf = ByteArray(4096)
            while (reading) {
                val n = try { sink.read(buf) } catch (e: Exception) { if (reading) runCatching { Thread.sleep(5) }; 0 }
                if (n > 0) synchronized(received) { received.write(buf, 0, n) }
            }
        }.apply { isDaemon = true }.also { it.start() }
        // the app connects a printer through the library (the printer screen's connect)
        BluetoothScanner.getInstance().setApplication(RuntimeEnvironment.getApplication()).connect2(devices[0].address)
        waitFor("the printer connected") { ConnectedDevices.get().contains(devices[0].address) }
    }

    private fun text() = synchronized(received) { String(received.toByteArray(), charset("GBK")) }

    private fun waitFor(what: String, seconds: Int = 15, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (!done()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun printsSheetsOnPairedPrinterWithCallbacks() {
        val mac = "00:11:22:33:44:01"
        pair(mac to "HM-A300-0A1B")
        val recorder = Recorder()
        Print.with(mac).addPrintCallback(recorder).showPreviewRect(false).setPreviewEnabled(false)
            .orderlyDataEnabled(true).autoPrintIntervals(false).setPrintIntervals(300)
            .addData(listOf("ONE", "TWO"), parser).print()

        waitFor("the job's end") { recorder.of<PrintComplete>().isNotEmpty() }
        waitFor("both sheets") { text().split("PRINT\r\n").size == 3 }
        val cpcl = text()
        // HM-A300: "\r\n" endings, the maker's offset of 36 dots on an 800-dot page, CG images
        listOf(
            "! 0 200 200 800 1\r\nPAGE-WIDTH 576\r\n", "TEXT 24 0 10 46 ONE\r\n", "TEXT 24 0 10 46 TWO\r\n",
            "LINE 0 136 576 136 2\r\n", "TEXT 24 0 10 156 INV\r\nINVERSE-LINE 10 156 200 156 30\r\n",
            "BARCODE 128 1 2 80 10 236 ZT123456\r\n", "BARCODE QR 300 236 M 2 U 6\r\nMA,https://q/ONE\r\nENDQR\r\n",
            "CG 2 4 10 436 ", "FORM\r\nPRINT\r\n"
        ).forEach { assertTrue("missing $it in\n$cpcl", cpcl.contains(it)) }
        assertTrue(cpcl.indexOf("ONE") < cpcl.indexOf("TWO"))
        assertFalse(cpcl.replace("\r\n", "").contains("\n"))

        assertTrue(recorder.events.contains("start"))
        assertEquals(listOf(1, 2), recorder.of<PrintSuccess>().map { it.successNum })
        assertEquals(listOf("ONE", "TWO"), recorder.of<PrintSend>().map { it.sheet.extra1 })
        val complete = recorder.of<PrintComplete>().single()
        assertEquals(PrintCompleteStatus.SUCCESS, complete.status)
        assertEquals(2, complete.totalNum)
        assertEquals(2, complete.allAnySuccessNum)
        assertTrue(recorder.successTimes[1] - recorder.successTimes[0] >= 300)
        assertFalse(Print.with(mac).isCanceled())
        assertTrue(Print.with(mac).isEmpty())
    }

    @Test
    fun noPairedPrinterIsToldAndNothingParsed() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(emptySet<BluetoothDevice>())
        Print.with("00:11:22:33:44:02").addData(listOf("ONE"), parser).print()
        shadowOf(Looper.getMainLooper()).idle()
        // the start's own toast (the console's refusal) may come later
        assertTrue(ShadowToast.showedToast("请先连接打印机"))
        assertEquals(0, Print.with("00:11:22:33:44:02").size())
    }

    @Test
    fun pauseResumeCancelAndClear() {
        val mac = "00:11:22:33:44:03"
        pair(mac to "JLP352-77")
        val recorder = Recorder()
        val print = Print.with(mac).addPrintCallback(recorder).autoPrintIntervals(false).setPrintIntervals(1500)
        print.addData(listOf("A", "B", "C"), parser).print()
        waitFor("first sheet") { recorder.of<PrintSuccess>().size == 1 }
        print.pause()
        waitFor("pause") { recorder.of<PrintComplete>().isNotEmpty() }
        assertEquals(PrintCompleteStatus.PAUSE, recorder.of<PrintComplete>().single().status)
        assertTrue(print.isPaused())
        assertFalse(print.isCanceled())
        waitFor("the unsent sheets kept") { print.realSize() == 2 }

        print.setPrintIntervals(200).print()
        waitFor("the rest") { recorder.of<PrintComplete>().size == 2 }
        assertEquals(PrintCompleteStatus.SUCCESS, recorder.of<PrintComplete>()[1].status)
        assertEquals(listOf(1, 2, 3), recorder.of<PrintSuccess>().map { it.successNum })
        waitFor("three sheets written") { text().split("FORM\n").size - 1 == 3 }

        val parseEnds = java.util.concurrent.atomic.AtomicInteger()
        print.addParseCallback(object : ParseCallback {
            override fun onParseBegin(printerId: String) {}
            override fun onParseStart(parseInfo: ParseInfo) {}
            override fun onParseSuccess(parseInfo: ParseInfo) {}
            override fun onParseFail(parseInfo: ParseInfo, exception: Exception) {}
            override fun onParseComplete(parseInfo: ParseInfo) {}
            override fun onParseEnd(printerId: String) { parseEnds.incrementAndGet() }
        })
        // printing was resumed, so new data prints without another print()
        print.setPrintIntervals(1500).addData(listOf("D", "E"), parser)
        waitFor("next job's first sheet") { recorder.of<PrintSuccess>().size == 4 }
        // both sheets parsed: E is queued or waits in the running batch, so nothing is added after the clear
        waitFor("the job's parse") { parseEnds.get() > 0 }
        print.cancel()
        waitFor("cancel") { recorder.of<PrintComplete>().size == 3 }
        assertEquals(PrintCompleteStatus.CANCEL, recorder.of<PrintComplete>()[2].status)
        assertTrue(print.isCanceled())
        // a sheet not yet sent when the job is cancelled is not printed; clear drops what stays queued
        print.clear()
        assertTrue(print.isEmpty())
        Thread.sleep(300)
        assertFalse(text().contains(Regex("TEXT 24 0 10 \\d+ E\r?\n")))
    }

    @Test
    fun previewDrawsSheetsInsteadOfSending() {
        val mac = "00:11:22:33:44:04"
        pair(mac to "HM-A300-PV")
        val bitmaps = Collections.synchronizedList(mutableListOf<Bitmap>())
        val print = Print.with(mac).setPreviewEnabled(true).setPreviewCallback { bitmaps.add(it.bitmap) }
        print.preview()
        print.addData(listOf(Sheet(sheet("P1")), Sheet(sheet("P2"))))
        waitFor("previews") { bitmaps.size == 2 }
        assertEquals(576, bitmaps[0].width)
        assertEquals(800, bitmaps[0].height)
        assertTrue(print.isEmpty())
        Thread.sleep(200)
        assertEquals("", text())
    }

    @Test
    fun printersShareSheetsAndTakeOverAFailedPrintersSheets() {
        val macs = listOf("00:11:22:33:44:05", "00:11:22:33:44:06")
        pair(macs[0] to "XT423-1", macs[1] to "HM-A310-2")
        val lost = "00:11:22:33:44:07" // not paired: each write to it fails
        val recorder = Recorder()
        Prints.with(macs + lost).addPrintCallback(recorder).setFailStrategy(FailStrategy.SaveGlobal)
            .autoPrintIntervals(false).setPrintIntervals(200)
            .addData(listOf(Sheet(sheet("S1")), Sheet(sheet("S2")), Sheet(sheet("S3")), Sheet(sheet("S4")), Sheet(sheet("S5")), Sheet(sheet("S6"))))
            .print()
        waitFor("all six sheets", 30) { recorder.of<PrintSuccess>().size == 6 }
        val fails = recorder.of<PrintException>()
        assertTrue(fails.isNotEmpty() && fails.all { it.printerId == lost && it.code == -1 })
        val byPrinter = recorder.of<PrintSuccess>().groupBy { it.printerId }
        assertEquals(macs.toSet(), byPrinter.keys)
        assertTrue(byPrinter.values.all { it.size >= 2 })
        waitFor("all six sheets received") { (1..6).all { text().contains(Regex(" S$it\r?\n")) } }
        val cpcl = text()
        // Robolectric gives every device one socket: each printer's sheets are checked in the commands it sent
        byPrinter.forEach { (mac, sheets) -> sheets.map { String(it.command, charset("GBK")) }.forEach {
            // HM-A310 ends its lines in "\r\n", XT423 in "\n"
            assertEquals(it, mac == macs[1], it.endsWith("PRINT\r\n") && !it.replace("\r\n", "").contains("\n"))
            assertEquals(it, mac == macs[0], !it.contains("\r"))
        } }
        assertTrue(cpcl.contains("EG ")) // XT423 takes EG images
    }

    @Test
    fun modelFitsTextAndUnencodableTextBecomesAnImage() {
        val mac = "00:11:22:33:44:08"
        pair(mac to "QR-380A-5")
        val recorder = Recorder()
        Print.with(mac).addPrintCallback(recorder).autoPrintIntervals(false).setPrintIntervals(200)
            .toImageWhenNotTextFontSizeSupported(false)
            .addData(listOf(Sheet(SheetModel(576, 600, listOf(
                TextModel(Point(0, 0), "大字", TextFontSize.Size120),
                TextModel(Point(0, 300), "مرحبا", TextFontSize.Size24),
                InverseModel(Point(0, 450), Point(300, 480), TextInverseType.Type1, TextModel(Point(0, 450), "مرحبا", TextFontSize.Size24))
            ))))).print()
        waitFor("the sheet") { recorder.of<PrintComplete>().isNotEmpty() }
        val cpcl = text()
        // QR-380A: Size120 remapped to Size96 (font 24 x4), offset 16 + top 12 on a 600-dot page
        assertTrue(cpcl, cpcl.contains("SETMAG 4 4\nTEXT 24 0 0 28 大字\nSETMAG 0 0\n"))
        // Arabic has no GBK code: drawn as an EG image where the text was
        assertTrue(cpcl, Regex("EG \\d+ \\d+ 0 328 [0-9A-F]+\n").containsMatchIn(cpcl))
        assertFalse(cpcl.contains("TEXT 24 0 0 328"))
        // inverse text too (the QR-380A's inverse type draws no band)
        assertTrue(cpcl, Regex("EG \\d+ \\d+ 0 478 [0-9A-F]+\n").containsMatchIn(cpcl))
    }
}
