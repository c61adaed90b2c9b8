/*
 * After a failed download, runs on the main thread to report the retry string through the
 * controller's message path and then dismiss its dialog if one exists.
 */
package unnamed;

import com.brivitro.framework.upgrade.R;

public class FailureTask implements Runnable {
    public final DownloadListener listener;

    public FailureTask(DownloadListener listener) {
      this.listener = listener;
    }

    @Override public void run() {
      UpgradeController.showMessageOf(listener.controller, listener.activity, listener.activity.getString(R.string.try_again));
      UpgradeController.dismissFragment(listener.controller);
    }
}
