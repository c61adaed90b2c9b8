/*
 * Sends buffered log records as JSON to a collector over HTTP. start schedules uploadPending on
 * one background thread. uploadPending takes batches from RealtimeLogger, posts each one through
 * postLogs, and removes a batch only after a successful post, stopping at the first failure.
 * postLogs builds its headers from ZmasConfig and device details.
 */
package unnamed;

import android.os.Build;

import com.brivitro.framework.network.ZNet;
import com.brivitro.framework.zmas.cat.net.bean.UploadBean;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.Response;

public class LogUploader {

  /**
   * Both URLs are computed when the instance is created, so the starknight.backend property only
   * takes effect if it is set before the first getInstance call.
   */
  public String baseUrl = healthUrl("https://collector.example");
  public String logUrl = healthUrl("https://collector-log.example");
  public boolean testMode;
  public ScheduledExecutorService scheduler;
  public static LogUploader instance;

  public static  LogUploader getInstance() {
    if (instance == null) {
      instance = new LogUploader();
    }
    return instance;
  }

  /**
   * When the backend property is set, this yields the same values as the defaults, because
   * healthUrl ignores its argument in that case.
   */
  public void useTestEnvironment() {
    baseUrl = healthUrl("https://collector-proxy.example");
    logUrl = healthUrl("https://collector-proxy.example");
  }

  /** The log collector: the setting starknight.backend + "health/upload/log" when set, else the given address. */
  static String healthUrl(String defaultUrl) {
    String backend = System.getProperty("starknight.backend");
    return backend != null ? backend + "health/upload/log" : defaultUrl;
  }

  /** Test mode sends to the test environment's collector. */
  public void setTestMode(boolean testMode) {
    this.testMode = testMode;
    // Passing false only stores the flag; URLs already switched to the test environment stay
    // switched.
    if (testMode) {
      useTestEnvironment();
    }
  }

  /**
   * Uploads the waiting log records in batches of the config centre's upload number, once per its
   * timer period; a batch that fails stays for the next round.
   */
  public synchronized void start() {
    // Later calls do nothing. The timer period is read only once here, so later changes to it do
    // not alter the schedule.
    if (scheduler != null) return;
    scheduler = Executors.newSingleThreadScheduledExecutor();
    long period = RemoteConfig.getInstance().getTimerPeriod();
    scheduler.scheduleWithFixedDelay(this::uploadPending, period, period, TimeUnit.MILLISECONDS);
  }

  public void uploadPending() {
    List<TrackEntity> batch;
    // Loops until nextBatch returns an empty list; the size limit is re-read from RemoteConfig for
    // each batch.
    while (!(batch = RealtimeLogger.getInstance().nextBatch((int) RemoteConfig.getInstance().getUploadNumber())).isEmpty()) {
      // A failed batch is not removed, so the same records are offered again on the next run.
      if (!postLogs(logUrl, batch)) return;
      RealtimeLogger.getInstance().remove(batch);
    }
  }

  public String getBaseUrl() {
    return baseUrl;
  }

  public final boolean postLogs(String url, List<?> logs) {
    String userId = ZmasConfig.getInstance().getUserId();
    boolean success = false;
    try {
      // The path /mobile/metricLog is appended to the given URL, and a null user id is sent as an
      // empty _uid header.
      Response response = ZNet.postString()
          .url(url + "/mobile/metricLog")
          .addHeader("X-FORWARDED-FOR", "")
          .addHeader("_domain", ZmasConfig.getInstance().getAppId())
          .addHeader("_system", "Android-" + Build.VERSION.RELEASE)
          .addHeader("_systemVersion", AppInfoUtils.getVersionName())
          .addHeader("_uid", null != userId ? userId : "")
          .addHeader("_model", ModelUtils.toHeaderValue(DeviceUtils.getBrandAndModel()))
          .addHeader("_channel", ZmasConfig.getInstance().getChannel())
          .content(GsonUtils.toJson(logs))
          .mediaType(MediaType.parse("application/json")).execute();

      // An HTTP success alone is not enough: the body must also parse to a Response whose
      // isSuccess() returns true.
      if (response != null && response.isSuccessful() ) {
        com.brivitro.framework.zmas.base.net.bean.Response reponseBody = GsonUtils.fromJson(response.body().string(),
            com.brivitro.framework.zmas.base.net.bean.Response.class);
        if (reponseBody != null && reponseBody.isSuccess()) {
          success = true;
        }
      } else if (response != null) {
        response.close();
      }
    } catch (IOException e) {
      // A network failure is logged and leaves success false; the finally block logs the result
      // for every outcome.
      LogUtils.error("Lego_ZMAS_Cat_DB_UpLoad_Network", "data upload error:" + e.getMessage());
    } finally {
      LogUtils.info("Lego_ZMAS_Cat_DB_UpLoad_Network", "data upload result: " + success);
    }
    return success;
  }

  public boolean uploadToUrl(String url, List<UploadBean> logs) {
    return postLogs(url, logs);
  }

  public boolean upload(List<UploadBean> logs) {
    return postLogs(logUrl, logs);
  }
}
