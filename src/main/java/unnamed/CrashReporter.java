package unnamed;

import android.content.Context;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Uploads the crashes CrashManager kept: each crash file with its DiskCache record goes to the
 * upload host's "crash" collector (RemoteConfig.getUploadHost), off the main thread; what was
 * taken is removed, what failed stays for the next start.
 */
public class CrashReporter {
    private final boolean debug;
    private final Context context;
    private final String appId;

    private CrashReporter(boolean debug, Context context, String appId) {
        this.debug = debug;
        this.context = context;
        this.appId = appId;
    }

    public static CrashReporter create(boolean debug, Context context, String appId) {
        return new CrashReporter(debug, context, appId);
    }

    public void start() {
        new Thread(this::uploadAll, "crash-reporter").start();
    }

    void uploadAll() {
        File[] files = CrashFileUtils.getCrashDir(context).listFiles((dir, name) -> name.endsWith(".txt"));
        if (files == null) return;
        for (File file : files) {
            String key = file.getName().substring(0, file.getName().length() - 4);
            String record = DiskCache.getString(key);
            if (record == null) continue;
            try {
                Map<String, Object> body = new HashMap<>();
                body.put("appId", appId);
                body.put("record", record);
                body.put("log", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                if (HttpUtils.post(RemoteConfig.getInstance().getUploadHost() + "crash", GsonUtils.toJson(body)) != null) {
                    file.delete();
                    DiskCache.remove(key);
                }
            } catch (Exception e) {
                if (debug) DebugLog.w(CrashManager.TAG, "[ZAMS] -- crash upload failed: " + e);
            }
        }
    }
}
