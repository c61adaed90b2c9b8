package unnamed

import com.brivitro.framework.network.ZNet
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** ZNet's recording client and the log uploader, as the start (ConfigLoader) installs them. */
@RunWith(RobolectricTestRunner::class)
class HealthNetworkTest {
    private fun backEnd(path: String) = java.net.URL(System.getProperty("starknight.backend") + path).readText()

    @Test
    fun startedAppRecordsItsOwnTrafficForTheNetworkMonitor() {
        assertTrue(ZNet.getInstance().okHttpClient.networkInterceptors.any { it is RequestInterceptor })
        val url = System.getProperty("starknight.backend") + "health/upload/probe"
        ZNet.get().url(url).execute().close()
        assertTrue(RequestRecordCache.getInstance().all.any { it.url == url })
        // the image viewer's cache is ready from the start
        DiskCache.putString("health-probe", "1")
        assertTrue(DiskCache.getString("health-probe") == "1")
    }

    @Test
    fun analyticsLogsAreBatchedAndUploadedWithTheirHeaders() {
        assertNotNull(LogUploader.getInstance().scheduler)
        ZmasConfig.getInstance().setReportEnabled(true)
        ZmasLogger.getInstance().logToCat("health-log-1", "order", "Order", 1)
        ZmasLogger.getInstance().logToCat("health-log-2", "order", "Order", 2)
        // the scheduled round
        LogUploader.getInstance().uploadPending()
        val sent = backEnd("health/upload/log/mobile/metricLog")
        assertTrue(sent, "health-log-1" in sent && "health-log-2" in sent)
        assertTrue(sent, "\"_domain\":[\"com.brivitro.starunion.starKnight\"]" in sent)
        assertFalse(RealtimeLogger.getInstance().cachedLogs.any { it.data == "health-log-1" })
    }
}
