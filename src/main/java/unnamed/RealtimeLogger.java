package unnamed;

import com.brivitro.framework.network.ZNet;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.Response;

/**
 * Keeps the log records waiting for upload, oldest first.
 */
public class RealtimeLogger {
    private static final RealtimeLogger INSTANCE = new RealtimeLogger();
    private final List<TrackEntity> pending = new ArrayList<>();
    private final ExecutorService uploader = Executors.newSingleThreadExecutor();
    private int retryTimes = 1;
    private long expireMillis = Long.MAX_VALUE;
    private int maxUploadCount = Integer.MAX_VALUE;

    public static RealtimeLogger getInstance() {
        return INSTANCE;
    }

    public synchronized void insert(TrackEntity entity) {
        pending.add(entity);
    }

    public synchronized List<TrackEntity> takeAll() {
        List<TrackEntity> all = new ArrayList<>(pending);
        pending.clear();
        return all;
    }

    public synchronized List<TrackEntity> getCachedLogs() {
        return new ArrayList<>(pending);
    }

    /**
     * Drops the records older than expireMillis or without a module, and keeps the upload's
     * settings: tries per request and records per request. Returns how many records stay.
     */
    public synchronized int verify(int retryTimes, long expireMillis, int maxUploadCount) {
        this.retryTimes = retryTimes;
        this.expireMillis = expireMillis;
        this.maxUploadCount = maxUploadCount;
        long oldest = System.currentTimeMillis() - expireMillis;
        pending.removeIf(e -> e.getReportTime() < oldest || e.getModuleId() == null);
        return pending.size();
    }

    /**
     * Posts the cached records to the log server off the caller's thread, maxUploadCount a
     * request; a sent batch leaves the cache, a failed one stays for the next upload.
     */
    public void upload() {
        uploader.execute(() -> {
            List<TrackEntity> batch;
            while (!(batch = nextBatch()).isEmpty()) {
                if (!post(batch)) return;
                synchronized (this) {
                    pending.removeAll(batch);
                }
            }
        });
    }

    /** The oldest records waiting, at most count of them. */
    public synchronized List<TrackEntity> nextBatch(int count) {
        return new ArrayList<>(pending.subList(0, Math.min(count, pending.size())));
    }

    public synchronized void remove(List<TrackEntity> sent) {
        pending.removeAll(sent);
    }

    private synchronized List<TrackEntity> nextBatch() {
        return new ArrayList<>(pending.subList(0, Math.min(maxUploadCount, pending.size())));
    }

    private boolean post(List<TrackEntity> batch) {
        String url = ZmasConfig.getInstance().apiUrl("https://collector-log.example") + "/mobile/metricLog";
        for (int i = 0; i < retryTimes; i++) {
            try (Response response = ZNet.postString().url(url)
                    .addHeader("_domain", String.valueOf(ZmasConfig.getInstance().getAppId()))
                    .content(GsonUtils.toJson(batch))
                    .mediaType(MediaType.parse("application/json")).execute()) {
                if (response.isSuccessful()) return true;
            } catch (Exception e) {
                LogUtils.logTaggedError("Lego_ZMAS_Cat_Upload", "upload error: " + e.getMessage());
            }
        }
        return false;
    }
}
