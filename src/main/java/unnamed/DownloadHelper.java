package unnamed;

import android.app.DownloadManager;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.brivitro.framework.upgrade.entity.SilentTaskInfo;

import java.io.File;

/** The silent download's DownloadManager task and its record kept across restarts. */
public class DownloadHelper {
    public static final String TASK_KEY = "SILENT_TASK_INFO";

    @Nullable
    public static SilentTaskInfo loadTaskInfo() {
        String json = PrefsHelper.getString(TASK_KEY);
        return json.isEmpty() ? null : SilentTaskInfo.fromJson(json);
    }

    public static void saveTaskInfo(SilentTaskInfo info) {
        PrefsHelper.putString(TASK_KEY, info.toJson());
    }

    public static void clearTaskInfo() {
        PrefsHelper.remove(TASK_KEY);
    }

    /** Hands back the task's DownloadManager status, or -1 when the task is unknown. */
    public static void queryStatus(DownloadManager dm, long id, DownloadStatusCallback<Integer> callback) {
        int status = -1;
        Cursor cursor = dm.query(new DownloadManager.Query().setFilterById(id));
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
            }
            cursor.close();
        }
        callback.onResult(status);
    }

    public static void removeTask(DownloadManager dm, long id) {
        dm.remove(id);
    }

    /** Queues the file's download to dest, on Wi-Fi only unless mobile data is allowed. */
    public static long enqueue(DownloadManager dm, String url, String dest, boolean allowMobile) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setDestinationUri(Uri.fromFile(new File(dest)));
        request.setAllowedNetworkTypes(allowMobile
                ? DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE
                : DownloadManager.Request.NETWORK_WIFI);
        return dm.enqueue(request);
    }
}
