package unnamed;

import android.app.Activity;

import java.io.File;

/**
 * One download in front: FileDownloader reports to its callback, which hands progress, file and
 * failure on to the UI listener (the progress dialog's) when there is one.
 */
public class UpgradeRequest {
    public final Activity activity;
    public final String appId;
    public DownloadCallback progressUIListener;
    public DownloadInterceptor downloadInterceptor;

    public final FileDownloader.DownloadListener callback = new FileDownloader.DownloadListener() {
        @Override
        public void onSuccess(File file) {
            if (progressUIListener != null) progressUIListener.onSuccess(file);
        }

        @Override
        public void onProgress(String url, long current, long total) {
            if (progressUIListener != null) {
                progressUIListener.onProgress(total > 0 ? (int) (current * 100 / total) : -1, current, total);
            }
        }

        @Override
        public void onError(int code, String s) {
            if (progressUIListener != null) progressUIListener.onFailure(DownloadError.of(code), s);
        }
    };

    public UpgradeRequest(Activity activity, String appId) {
        this.activity = activity;
        this.appId = appId;
    }

    public void setOnProgressUIListener(DownloadCallback listener) {
        this.progressUIListener = listener;
    }

    public void setDownloadInterceptor(DownloadInterceptor interceptor) {
        this.downloadInterceptor = interceptor;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getAppId() {
        return appId;
    }

    public FileDownloader.DownloadListener getCallback() {
        return callback;
    }
}
