package unnamed;

import java.io.File;

/** What a download reports to its UI: progress in percent and bytes, the file, or the failure. */
public interface DownloadCallback {
    void onSuccess(File file);

    void onFailure(DownloadError error, String message);

    void onProgress(int progress, long current, long total);
}
