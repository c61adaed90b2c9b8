package unnamed;

import android.os.Build;

import com.brivitro.framework.network.ZNet;
import com.brivitro.framework.zmas.cat.net.bean.UploadBean;

import java.io.IOException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.Response;

public class LogUploader {

  public String baseUrl = "https://collector.example";
  public String logUrl = "https://collector-log.example";
  public static LogUploader instance;

  /**
   * The instance is created lazily on the first call, with no locking.
   */
  public static  LogUploader getInstance() {
    if (instance == null) {
      instance = new LogUploader();
    }
    return instance;
  }

  /**
   * This points both endpoints at the same proxy. It only affects requests made after the call.
   */
  public void useTestEnvironment() {
    baseUrl = "https://collector-proxy.example";
    logUrl = "https://collector-proxy.example";
  }

  public String getBaseUrl() {
    return baseUrl;
  }

  /**
   * Returns true only when the HTTP status is successful and the parsed body reports success. An
   * IOException is logged and yields false. The result is logged in every case.
   */
  public final boolean postLogs(String url, List<?> logs) {
    String userId = ZmasConfig.getInstance().getUserId();
    boolean success = false;
    try {
      Response response = ZNet.postString()
          .url(url + "/mobile/metricLog")
          .addHeader("X-FORWARDED-FOR", "")
          .addHeader("_domain", ZmasConfig.getInstance().getAppId())
          .addHeader("_system", "Android-" + Build.VERSION.RELEASE)
          .addHeader("_systemVersion", AppInfoUtils.getVersionName())
          .addHeader("_uid", null != userId ? userId : "")
          .addHeader("_model", ModelUtils.toHeaderValue(DeviceInfo3.getBrandAndModel()))
          .addHeader("_channel", ZmasConfig.getInstance().getChannel())
          .content(JsonUtils2.toJson(logs))
          .mediaType(MediaType.parse("application/json")).execute();

      if (response != null && response.isSuccessful() ) {
        com.brivitro.framework.zmas.base.net.bean.Response reponseBody = JsonUtils2.fromJson(response.body().string(),
            com.brivitro.framework.zmas.base.net.bean.Response.class);
        if (reponseBody != null && reponseBody.isSuccess()) {
          success = true;
        }
      }
    } catch (IOException e) {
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
