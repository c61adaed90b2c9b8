package unnamed;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Client of the config centre: watch reads a namespace's config at once (on the caller's thread)
 * and again every PERIOD_MS, handing each reply to the listener. The centre is at the setting
 * starknight.backend + "health/config/".
 */
public class ConfigCenter {
    static final long PERIOD_MS = 10 * 60 * 1000;
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).build();
    private static final Timer timer = new Timer("config-center", true);

    public static void watch(String appId, String namespace, ConfigListener listener) {
        fetch(appId, namespace, listener);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                fetch(appId, namespace, listener);
            }
        }, PERIOD_MS, PERIOD_MS);
    }

    @SuppressWarnings("unchecked")
    static void fetch(String appId, String namespace, ConfigListener listener) {
        String root = System.getProperty("starknight.backend");
        if (root == null) {
            listener.onError("no config centre set");
            return;
        }
        Request request = new Request.Builder().url(root + "health/config/" + appId + "/" + namespace).build();
        try (Response response = client.newCall(request).execute()) {
            String body = response.body() == null ? null : response.body().string();
            if (!response.isSuccessful()) {
                listener.onError(response.code() + " " + body);
                return;
            }
            listener.onUpdate(GsonUtils.fromJson(body, Map.class));
        } catch (Exception e) {
            listener.onError(String.valueOf(e));
        }
    }
}
