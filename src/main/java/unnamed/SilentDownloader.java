/*
 * Runs one background download through the system DownloadManager and persists its id and start
 * time through DownloadHelper, so a later instance can reload them. On construction a saved task
 * is reloaded and dropped if the manager reports it finished. startSilentDownload registers a
 * completion receiver, then keeps a live task younger than a day or replaces an expired or absent
 * one. The receiver clears the task and unregisters itself once the matching download has a file,
 * and cancel removes the download, clears the record and unregisters. taskInfo and
 * completeReceiver are the state all these paths read and reset.
 */
package unnamed;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.brivitro.framework.upgrade.entity.SilentTaskInfo;
import com.brivitro.framework.upgrade.entity.UpgradeBean;

public class SilentDownloader {

    /**
     * 1天过期
     */
    public static long EXPIRE_MS = 86400000L;

    public Context context;

    public DownloadManager downloadManager;
    public BroadcastReceiver completeReceiver;

    @Nullable
    public SilentTaskInfo taskInfo;

    public SilentDownloader(Context context) {
        try {
            this.context = context;
            downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

            // A saved task is cleared only when its status is reported as successful; any other
            // state keeps it.
            taskInfo = DownloadHelper.loadTaskInfo();
            // 已保存的任务若已下载完成，清除保存的任务
            if (taskInfo != null) {
                DownloadHelper.queryStatus(downloadManager, taskInfo.downloadId, new DownloadStatusCallback<Integer>() {
                    @Override
                    public void onResult(Integer state) {
                        if (state == DownloadManager.STATUS_SUCCESSFUL) {
                            DownloadHelper.clearTaskInfo();
                            taskInfo = null;
                        }
                    }
                });
            }
        } catch (Throwable t) {
            // A failure during setup is only printed and may leave downloadManager null, in which
            // case startSilentDownload returns early.
            t.printStackTrace();
        }
    }

    /**
     * 取消静默下载任务，清空下载记录
     */
    public void cancel() {
        // Logs -1 as the id when there is no task.
        UpgradeUtils.logMessage("取消静默下载任务，id：" + getTaskId());
        // With no task nothing happens, and the receiver is not unregistered either.
        if (taskInfo != null) {
            if (downloadManager != null) {
                DownloadHelper.removeTask(downloadManager, getTaskId());
            }
            DownloadHelper.clearTaskInfo();
            taskInfo = null;

            unregisterCompleteReceiver();
        }
    }

    public boolean isExpired(SilentTaskInfo info) {
        if (info == null) return false;
        // The task counts as expired once a full day has passed since downloadTime. A task started
        // 86,400,000 ms ago is expired, one started 86,399,999 ms ago is not, and a null task
        // never is.
        return System.currentTimeMillis() - info.downloadTime >= EXPIRE_MS;
    }

    /**
     * 生成新的下载任务
     */
    public final void createTask(UpgradeBean upgradeBean, String destinationUri, boolean allowOnMobile) {
        // The enqueue passes upgradeBean.allowMobileBackgroundDownload directly, while the saved
        // task stores the negation of the allowOnMobile argument.
        long downloadId = DownloadHelper.enqueue(downloadManager,
                upgradeBean.getDownloadUrl(),
                destinationUri,
                upgradeBean.allowMobileBackgroundDownload
        );
        UpgradeUtils.logMessage("创建新的静默下载任务，id：" + String.valueOf(downloadId));
        // The new task is persisted right away, so a later instance's constructor can pick it up.
        taskInfo = new SilentTaskInfo(downloadId, System.currentTimeMillis(), !allowOnMobile);
        DownloadHelper.saveTaskInfo(taskInfo);
    }

    /**
     * 如果已有持久化下载id，判断是否下载过期
     */
    public void startSilentDownload(UpgradeBean upgradeBean, String destinationUri) {
        // Returns before registering the receiver if the manager was not obtained or no bean was
        // given.
        if (downloadManager == null) return;
        if (upgradeBean == null) return;

        // 动态注册广播接收下载完成的消息
        registerCompleteReceiver();

        boolean allowOnMobile = upgradeBean.allowMobileBackgroundDownload;

        if (taskInfo != null) {
            // The expired download is removed before its replacement is queued, so only one silent
            // task is tracked.
            if (isExpired(taskInfo)) {// 如果已有下载进程但超时，删除旧的下载，生成新的下载
                UpgradeUtils.logMessage("已有下载进程但超时，删除旧的下载，生成新的下载");
                DownloadHelper.removeTask(downloadManager, taskInfo.downloadId);
                createTask(upgradeBean, destinationUri, allowOnMobile);
            } else {
                UpgradeUtils.logMessage("已有下载进程但未超时，不生成新的下载");
            }
        } else {
            // 创建新的下载任务
            createTask(upgradeBean, destinationUri, allowOnMobile);
        }
    }

    /**
     * 没有下载任务时返回-1
     */
    public long getTaskId() {
        // The receiver also treats -1 as "no id", so the two sentinels never match each other.
        return taskInfo != null ? taskInfo.downloadId : -1;
    }

    @Nullable
    public SilentTaskInfo getTaskInfo() {
        return taskInfo;
    }

    /**
     * Inner class so it can read and reset the outer taskInfo and unregister itself.
     */
    public class CompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (TextUtils.equals(intent.getAction(), DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                if (downloadId != -1 && downloadManager != null && taskInfo != null) {
                    long oldSilentTaskId = getTaskId();
                    // Completion counts only for this instance's id and only when the manager
                    // returns a URI for the downloaded file. Any other download, or one with no
                    // file, leaves the task and the receiver in place.
                    if (downloadId == oldSilentTaskId && downloadManager.getUriForDownloadedFile(oldSilentTaskId) != null) {
                        UpgradeUtils.logMessage("广播监听到静默下载完成，id：" + String.valueOf(oldSilentTaskId));
                        DownloadHelper.clearTaskInfo();
                        taskInfo = null;

                        unregisterCompleteReceiver();
                    }
                }
            }
        }
    }

    public final void registerCompleteReceiver() {
        // The null check keeps registration to one receiver until unregisterCompleteReceiver
        // resets the field.
        if (completeReceiver == null) {
            UpgradeUtils.logMessage("注册静默下载完成的广播");
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            completeReceiver = new CompleteReceiver();
            context.registerReceiver(completeReceiver, intentFilter);
        }
    }

    public final void unregisterCompleteReceiver() {
        if (completeReceiver != null) {
            UpgradeUtils.logMessage("注销静默下载完成的广播");
            context.unregisterReceiver(completeReceiver);
            // Resetting to null lets a later startSilentDownload register a fresh receiver.
            completeReceiver = null;
        }
    }

}
