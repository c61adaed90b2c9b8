/*
 * Receives download callbacks and posts a Runnable for each to the controller's main-looper
 * Handler, so the progress view, dialog and messages are always touched on the main thread
 * whichever thread reports. A success posts SuccessTask only when an upgrade bean is present; a
 * failure always posts FailureTask.
 */
package unnamed;

import android.app.Activity;

import com.brivitro.framework.upgrade.dialog.UpgradeProgressView;
import com.brivitro.framework.upgrade.entity.UpgradeBean;

import java.io.File;

public class DownloadListener implements DownloadCallback {
    public final UpgradeController controller;
    public final UpgradeProgressView progressView;
    public final UpgradeBean bean;
    public final Activity activity;
    public DownloadListener(UpgradeController controller, UpgradeProgressView progressView, UpgradeBean bean, Activity activity) {
      this.controller = controller;
      this.progressView = progressView;
      this.bean = bean;
      this.activity = activity;
    }

    @Override public void onSuccess(File file) {
      if(bean != null) {
        UpgradeController.getHandler(controller).post(new SuccessTask(this, file));
      }
    }

    @Override public void onFailure(DownloadError error, String message) {
      UpgradeController.getHandler(controller).post(new FailureTask(this));
    }

    @Override public void onProgress(int progress, long current, long total) {
      // Only updates with positive sizes and progress 0–99 are forwarded; 100% and unknown totals
      // are dropped.
      if(total > 0 && current > 0 && progress >= 0 && progress < 100) {
        // Bytes become megabytes with two decimals, e.g. 5,242,880 of 20,971,520 gives
        // "5.00M/20.00M".
        String currentString = UpgradeController.getSizeFormat().format(current/1024f/1024f) + "M";
        String totalString = UpgradeController.getSizeFormat().format(total/1024f/1024f) + "M";
        String s = currentString + "/" +totalString;
        UpgradeController.getHandler(controller).post(new ProgressUpdateTask(this, progress, s));
      }
    }
}
