package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.brivitro.framework.network.ZNet;
import com.brivitro.framework.zmas.base.net.bean.Response;
import com.brivitro.framework.zmas.power.bean.PowerBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * The performance test session: init restores the session kept by an earlier run (its id in
 * ZmasPowerStore), which stays active until stopped. While it is active the scheduled samples run,
 * and each page visit, sample and bug report is kept in the session's history; stop sends the
 * history to the monitor collector and ends the session.
 */
public class PowerSessionManager {
    private static final PowerSessionManager INSTANCE = new PowerSessionManager();
    private static final String KEY_SESSION = "session_id";
    private static final String KEY_HISTORY = "history";
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String sessionId;

    public static PowerSessionManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        sessionId = ZmasPowerStore.getInstance().get(KEY_SESSION, String.class, null);
    }

    public String getSessionId() {
        return sessionId;
    }

    public boolean isSessionActive() {
        return sessionId != null;
    }

    /** The session's own folder (screenshots, bug reports). */
    public String getSessionDir() {
        return new File(ZmasConfig.getInstance().getRootDir(), "zmas/power/" + sessionId).getPath();
    }

    @SuppressWarnings("unchecked")
    public synchronized List<Object> getHistory() {
        return ZmasPowerStore.getInstance().get(KEY_HISTORY, ArrayList.class, new ArrayList<>());
    }

    /** Adds a record (PowerBean's Data, PowerInfo or History) to the session's history. */
    public synchronized void saveHistory(Object record) {
        List<Object> history = getHistory();
        history.add(record);
        ZmasPowerStore.getInstance().put(KEY_HISTORY, history);
    }

    /**
     * Uploads a file to the monitor's file store, blocking: its address there, or null when it
     * could not be sent.
     */
    public String uploadFile(File file) {
        String url = MonitorConfig.healthUrl("file/" + file.getName(), null);
        if (url == null || !file.exists()) return null;
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(file, MediaType.get("image/jpeg"))).build();
        try (okhttp3.Response response = ZNet.getInstance().getOkHttpClient().newCall(request).execute()) {
            Response<?> body = GsonUtils.fromJson(response.body().string(), Response.class);
            return body != null && body.isSuccess() ? String.valueOf(body.getResult()) : null;
        } catch (Exception e) {
            LogUtils.error("Lego_ZMAS_ZTest", "文件上传异常：" + e.getMessage());
            return null;
        }
    }

    /**
     * Sends the session's history to the monitor collector off the main thread; when it is taken
     * the session and its history end (onClose), else onError with the reason, on the main thread.
     */
    public void stop(PowerCloseCallback callback) {
        String json = GsonUtils.toJson(new PowerBean(MonitorConfig.getInstance().getAppId(), "power_close",
                GsonUtils.toJson(getHistory())));
        String url = MonitorConfig.healthUrl("upload/monitor/ws/close", null);
        TaskExecutor.getInstance().submit(() -> {
            String reply = HttpUtils.post(url, json);
            mainHandler.post(() -> {
                if (reply == null) {
                    callback.onError("monitor not reached");
                    return;
                }
                ZmasPowerStore.getInstance().clearAll();
                sessionId = null;
                callback.onClose();
            });
        });
    }
}
