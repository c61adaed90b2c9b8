package unnamed;

import android.app.Activity;

/** Takes over the UI of a download in front: it gets the download's callback instead of the dialog. */
public interface DownloadInterceptor {
    void intercept(Activity activity, String appId, FileDownloader.DownloadListener callback);
}
