/*
 * Posts event reports to a reporting endpoint when enabled. Each event's type and value are
 * wrapped as a JSON string inside an envelope carrying appKey, appType and env. Sending is
 * scheduled 300 ms later through a Handler on the main looper.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.brivitro.framework.network.ZNet;
import com.brivitro.framework.network.callback.Callback;

import java.util.HashMap;
import java.util.Map;

public class ReportManager {

  public String appType;
  public String appKey;
  public boolean enabled;
  public String env = "pro";

  public static volatile ReportManager instance;
  public final Handler mainHandler = new Handler(Looper.getMainLooper());

  /**
   * Double-checked locking; the volatile field makes the fully constructed instance visible to
   * other threads.
   */
  public static ReportManager getInstance() {
    if (instance == null) {
      synchronized (ReportManager.class) {
        if (instance == null) {
          instance = new ReportManager();
        }
      }
    }
    return instance;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public boolean isEnabled() {
    return this.enabled;
  }

  public void reportNetwork(Map<String, Object> map) {
    report("network", map);
  }

  public final void report(final String type, final Map<String, Object> value) {
    // The enabled flag is checked when report is called, not when the delayed task runs.
    if (!enabled) {
      return;
    }
    mainHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        // appKey, appType and env are read when the task runs, so setters called within the 300 ms
        // delay still take effect.
        Map<String, Object> params = new HashMap<String, Object>(3);
        params.put("appKey", appKey);
        params.put("type", appType);
        params.put("env", env);

        Map<String, Object> data = new HashMap<String, Object>(2);
        data.put("type", type);
        data.put("value", value);
        // The inner map is stored as a JSON string. For example, reportNetwork(m) sets content to
        // {"type":"network","value":...}, which is then encoded again inside the outer JSON.
        params.put("content", GsonUtils.toJson(data));

        ZNet.postString().url("https://report-hub.example/ws/post")
          .content(GsonUtils.toJson(params))
          .execute(new Callback<Object>() {
            @Override
            public void onError(Exception e) {
              String toast = "失败" + e.getMessage();
            }

            @Override
            public void onResponse(Object response) {
              String toast = "成功" + response.toString();
            }
          });
      }
    }, 300);
  }

  public void setAppKey(String appKey) {
    this.appKey = appKey;
  }

  public void setEnv(String env) {
    this.env = env;
  }

  public void setAppType(String type) {
    this.appType = type;
  }
}
