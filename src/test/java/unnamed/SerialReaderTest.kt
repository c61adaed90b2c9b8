package unnamed

import org.junit.Assert.assertEquals
import org.junit.Test
import java.io.File
import java.nio.charset.StandardCharsets

/** A serial port (a device file here) read in bursts: each burst's chunks, then null as its end. */
class SerialReaderTest {
    @Test
    fun burstsReachTheListenerThenTheEndMarker() {
        val device = File.createTempFile("ttyS", null).apply { deleteOnExit() }
        val heard = ArrayList<String?>()
        val errors = ArrayList<Exception>()
        val handler = ReadListener.DataHandler { _, data, extra ->
            synchronized(heard) { heard.add(data?.let { "$extra:" + StandardCharsets.US_ASCII.decode(it) }) }
            false
        }
        val reader = SerialReader()
        reader.addListener(ReadListener(SerialPort(device), handler, { _, e -> errors.add(e) }, "scale"))
        reader.startReading()
        fun waitFor(count: Int) {
            val until = System.currentTimeMillis() + 5000
            while (synchronized(heard) { heard.size } < count && System.currentTimeMillis() < until) Thread.sleep(10)
        }
        device.appendText("ST,+001.20kg")
        waitFor(2)
        device.appendText("ST,+002.50kg")
        waitFor(4)
        reader.stop()
        assertEquals(listOf("scale:ST,+001.20kg", null, "scale:ST,+002.50kg", null), heard)
        assertEquals(emptyList<Exception>(), errors)
    }
}
