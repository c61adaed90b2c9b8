/*
 * Sets up networking and reporting at startup. The constructor reads the environment, the
 * reporting switch and the report interval from an InitConfig once; init then prepares the disk
 * cache, builds and installs the shared OkHttp client, and configures and starts the monitors,
 * uploaders and session managers. Each uploader and session singleton receives its test-mode flag
 * before its start call.
 */
package unnamed;

import com.brivitro.framework.network.RetryIntercepter;
import com.brivitro.framework.network.ZNet;
import com.brivitro.framework.network.cookie.CookieJarImpl;
import com.brivitro.framework.network.cookie.store.PersistentCookieStore;
import com.brivitro.framework.network.https.HttpsUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class NetworkModuleInitializer implements Initializer {

    public final boolean testMode;
    public final boolean reportEnabled;
    public final int reportIntervalSeconds;

    public final HttpsUtils.SSLParams sslParams = HttpsUtils.getSslSocketFactory(null, null, null);

    public NetworkModuleInitializer(InitConfig config) {
        // Environments 0 and 1 both turn on test mode; any other value leaves it off.
        testMode = config.getEnvironment() == 0 || config.getEnvironment() == 1;
        reportEnabled = config.isReportEnabled();
        reportIntervalSeconds = config.getReportInterval();
    }

    @Override
    public void init() throws Throwable {
        LogUtils.log("功能模块初始化启动...");

        // The disk cache is set up from the application context before the HTTP client is built.
        DiskCache.init(ApplicationHolder.getInstance().getContext());

        //OkHttp
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .readTimeout(10000L, TimeUnit.MILLISECONDS)
                .writeTimeout(10000L, TimeUnit.MILLISECONDS)
                .cookieJar(new CookieJarImpl(new PersistentCookieStore(ApplicationHolder.getInstance().getContext())))
                .addInterceptor(new RetryIntercepter(1))
                .eventListenerFactory(EventListenerProvider.factory())
                .addNetworkInterceptor(new RequestInterceptor());
        // The installed client has 10-second connect, read and write timeouts, cookies kept in a
        // persistent store, a RetryIntercepter built with 1, an event listener factory, and a
        // network-level RequestInterceptor.
        ZNet.initClient(builder.build());

        // The report interval read in the constructor is handed to MonitorConfig.
        MonitorConfig.getInstance().setFlags(reportIntervalSeconds);
        NetworkInterceptor.getInstance().setEnabled(reportEnabled);
        // Test mode is set before each start call, so it is already in place when the uploader
        // begins.
        EventUploader.getInstance().setTestMode(testMode);
        EventUploader.getInstance().start();
        LogUploader.getInstance().setTestMode(testMode);
        LogUploader.getInstance().start();
        SessionManager.getInstance().setTestMode(testMode);
        SessionManager.getInstance().start();

        // Scheduled tasks start only after the uploaders and session manager above have started.
        ScheduledTaskManager.getInstance().start();

        PowerSessionManager.getInstance().init();

    }

}
