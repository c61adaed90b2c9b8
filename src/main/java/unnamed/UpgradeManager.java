/*
 * Checks for a new app version and then, based on the result, installs an already-downloaded
 * package, hands off to a custom listener, skips a weak update, downloads silently, or shows an
 * update dialog; downloads go through an UpgradeController. The result of the last successful
 * check is kept in upgradeBean, and the download, hot-fix and cleanup methods read it, so they do
 * nothing until a check has succeeded. A timestamp stored under "FRIST_MUSTUPDATE_TIME", with -1
 * meaning unset, links the report, install and mobile-download prompt paths. It also reports the
 * installed version once per version.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivitro.framework.upgrade.R;
import com.brivitro.framework.upgrade.entity.GrayScale;
import com.brivitro.framework.upgrade.entity.SilentTaskInfo;
import com.brivitro.framework.upgrade.entity.UpgradeBean;

/**
 * 主要任务：发起网络请求检测版本更新信息、下载安装包
 */
public class UpgradeManager {

    /**
     * Issues both the version-check and the report requests; each caller cancels its own kind of
     * pending request before starting a new one.
     */
    public final VersionRequester versionChecker;
    public final UpgradeController downloadManager;
    public String fileProviderAuthority;
    /**
     * Set in checkVersion's success callback; it stays null until then, and every method that
     * reads it through getUpgradeBean skips its work while it is null.
     */
    @Nullable
    public UpgradeBean upgradeBean;

    /**
     * 构造方法
     */
    public UpgradeManager(Application context, int status, boolean enableLog) {
        // The status goes into a static field of UpgradeUtils, so it is shared across instances
        // and the last manager constructed sets it.
        UpgradeUtils.upgradeStatus = status;
        versionChecker = new VersionRequester(status, enableLog);
        // Built from the package name, e.g. "com.example.app" becomes
        // "com.example.app.fileProvider"; the same string is given to the download controller and
        // later to the install dialog, so both use one authority.
        fileProviderAuthority = context.getPackageName() + ".fileProvider";
        downloadManager = new UpgradeController(context, fileProviderAuthority);
    }

    /**
     * 暂停下载
     */
    public void suspendDownload() {
        if (downloadManager != null)
            downloadManager.cancel();
    }

    /**
     * 恢复下载
     */
    public void resumeDownload() {
        if (downloadManager != null)
            downloadManager.cancelSilentTask();
    }

    @Nullable
    public SilentTaskInfo getSilentTaskInfo() {
        return downloadManager.getSilentTaskInfo();
    }

    /**
     * 上报升级后的信息
     */
    public void uploadReportData() {
        // Returns without a network call when UpgradeUtils reports the version as already
        // uploaded; the success callback below stores the current version name under
        // "UPLOAD_VERSION".
        if (UpgradeUtils.isUploadedVersion()) {
            return;
        }
        UpgradeUtils.logMessage("发起网络请求上报数据");
        versionChecker.cancelUploadRequest();
        versionChecker.reportVersion(new VersionRequester.RequestCallback<Boolean>() {

            @Override
            public void onFailure(@Nullable String errorMessage) {
                UpgradeUtils.logMessage("上报数据失败，原因：" + errorMessage);
            }

            @Override
            public void onSuccess(@NonNull Boolean result) {
                // Records the reported version and resets the forced-update timestamp to -1, so
                // the next forced update starts a fresh countdown in promptMobileDownload; the
                // upgrade directory is cleared on a background executor.
                PrefsHelper.putString("UPLOAD_VERSION", AppContext.getVersionName());
                PrefsHelper.putLong("FRIST_MUSTUPDATE_TIME", -1L);
                UpgradeUtils.logMessage("上报数据成功");
                ExecutorHelper.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        UpgradeUtils.clearUpgradeDir(AppContext.getContext());
                    }
                });
            }
        });
    }

    /**
     * 加载热更新文件
     */
    public void reloadHotFix() {
        applyHotFixList();
    }

    /**
     * 发起网络请求检测版本更新
     *
     * @param grayScale 灰度发布范围
     * @param silent    true只进行静默更新
     */
    public void checkVersion(final Activity activity, final String debug, final GrayScale grayScale, final boolean silent, final boolean noHint) {
        final boolean silentUpgrade = silent;
        final boolean canToast = noHint;
        UpgradeUtils.logMessage("开始发起网络请求检测版本更新");
        versionChecker.cancelCheckRequest();
        versionChecker.requestVersion(debug, grayScale, new VersionRequester.RequestCallback<UpgradeBean>() {
            @Override
            public void onFailure(@Nullable String errorMessage) {
                UpgradeUtils.logMessage("检测版本更新失败, 原因：" + errorMessage);
                // Failures reach the user through notifyMessage, which prefers the facade's
                // message listener over a plain notification.
                notifyMessage(activity, errorMessage);
            }

            @Override
            public void onSuccess(@NonNull UpgradeBean result) {
                // Stored before processing so that later startDownload, startSilentDownload and
                // applyHotFixList calls work on this result.
                upgradeBean = result;
                processUpgradeBean(activity, upgradeBean, silentUpgrade, canToast);
            }
        });
    }

    /**
     * 处理版本检测成功后的逻辑
     *
     * @param upgradeBean   版本数据
     * @param silentUpgrade 是否开启应用启动提示下载
     */

    public final void processUpgradeBean(Activity activity, UpgradeBean upgradeBean, boolean silentUpgrade, boolean canToast) {
        // An empty download URL means there is no newer package; non-silent checks then report
        // "latest version" to the custom listener or as a notification, and in both cases the
        // hot-fix list is applied.
        if (!TextUtils.isEmpty(upgradeBean.getDownloadUrl())) {
            UpgradeUtils.logMessage("发现新版本，版本信息：" + upgradeBean.toString());
            handleUpdate(activity, upgradeBean, silentUpgrade, canToast);
        } else {
            UpgradeUtils.logMessage("已是最新版本");
            if (!silentUpgrade) {
                String noUpdateToast = activity.getString(R.string.latest_version);
                if (UpgradeFacade.getInstance().getCustomUpdateListener() != null) {
                    UpgradeFacade.getInstance().getCustomUpdateListener().onNoUpdate(noUpdateToast);
                } else {
                    UpgradeUtils.notifyMessage(activity, noUpdateToast);
                }
            }
            applyHotFixList();
        }
    }

    /**
     * Passes the hot-fix list from the last checked result to the facade's handler; does nothing
     * when no check has succeeded or no handler is registered.
     */
    public final void applyHotFixList() {
        if (getUpgradeBean() != null) {
            HotFixHandler hotFixHandler = UpgradeFacade.getInstance().getHotFixHandler();
            if (hotFixHandler != null) {
                hotFixHandler.handleHotFixList(getUpgradeBean().getHotFixList());
            }
        }
    }

    public final void notifyMessage(Context context, final String message) {
        if (UpgradeFacade.getInstance().getMessageListener() != null) {
            UpgradeFacade.getInstance().getMessageListener().onMessage(1, message);
        } else {
            UpgradeUtils.notifyMessage(context, message);
        }
    }

    /**
     * 根据配置，下载、弹框提示
     *
     * @param upgradeBean   版本信息
     * @param silentUpgrade 是否开启应用启动提示下载
     * @param noHint        是否提示用户
     */
    public final void handleUpdate(final Activity activity, final UpgradeBean upgradeBean, final boolean silentUpgrade, final boolean noHint) {
        // Order of precedence: a valid package already on disk wins, then a custom update
        // listener, then a hidden weak update, then a silent download, and finally the update
        // dialog.
        String downloadPath = downloadManager.getDownloadPath(activity, upgradeBean.getDownloadUrl());
        // The file must both exist and pass UpgradeUtils.checkApkFile; a file that fails the check
        // falls through to the download paths.
        if (ApkFiles.exists(downloadPath) && UpgradeUtils.checkApkFile(activity, downloadPath)) {
            UpgradeUtils.logMessage("发现已下载完成的安装包，路径：" + downloadPath);
            // For a forced update the countdown timestamp is reset, because the package is ready
            // to install.
            if (upgradeBean.isMustUpdate()) {
                PrefsHelper.putLong("FRIST_MUSTUPDATE_TIME", -1L);
            }
            UpgradeUtils.showInstallDialog(activity, upgradeBean, downloadPath, fileProviderAuthority, UpgradeFacade.getInstance().getMessageListener());
            return;
        }

        if (UpgradeFacade.getInstance().getCustomUpdateListener() != null) {
            UpgradeUtils.logMessage("自定义更新的接口回调");
            UpgradeFacade.getInstance().getCustomUpdateListener().onUpdate(upgradeBean.isWeakUpdate(), upgradeBean.isMustUpdate(), upgradeBean.getVersionDesc(), upgradeBean.getVersion(), upgradeBean.getDownloadUrl(), upgradeBean.getHotFixList());
            return;
        }

        // When noHint is set, a weak update that is not forced is never shown to the user; only
        // hot fixes are applied.
        if (noHint && upgradeBean.isWeakUpdate() && !upgradeBean.isMustUpdate()) {
            UpgradeUtils.logMessage("弱更新");
            applyHotFixList();
            return;
        }

        // In silent mode a non-forced update downloads only on Wi-Fi and otherwise returns
        // quietly. Without Wi-Fi, a forced update shows the mobile-download prompt in three cases:
        // no silent task exists, the task was Wi-Fi-only, or runSilentTask returns true for a
        // non-Wi-Fi task. Every other case falls through to a silent download.
        if (silentUpgrade) {
            if (upgradeBean.isMustUpdate()) {
                SilentTaskInfo taskInfo = getSilentTaskInfo();
                if (taskInfo != null) {
                    if (taskInfo.downloadWifi) {
                        if (!NetworkUtils.isWifiConnected()) {
                            UpgradeUtils.logMessage("wifi下已有下载进程-非wifi下重启App");
                            resumeDownload();
                            promptMobileDownload(activity, upgradeBean);
                            return;
                        }
                    } else if (downloadManager.runSilentTask(taskInfo) && !NetworkUtils.isWifiConnected()) {
                        UpgradeUtils.logMessage("非wifi下已有下载进程-非wifi下重启App");
                        resumeDownload();
                        promptMobileDownload(activity, upgradeBean);
                        return;
                    }
                } else if (!NetworkUtils.isWifiConnected()) {
                    UpgradeUtils.logMessage("没有下载进程-非wifi下重启App");
                    resumeDownload();
                    promptMobileDownload(activity, upgradeBean);
                    return;
                }
            } else if (!NetworkUtils.isWifiConnected()) {
                return;
            }
            UpgradeUtils.logMessage("静默下载");
            downloadManager.startUpgrade(activity, upgradeBean, true);
            return;
        }
        UpgradeUtils.logMessage("弹出更新提示对话框");
        UpgradeUtils.showUpdateDialog(activity, upgradeBean);
    }

    /**
     * Shows the forced-update dialog on a mobile connection, with a countdown after which the
     * "later" option disappears; the first call stores the current time as the countdown start.
     */
    public final void promptMobileDownload(Activity activity, UpgradeBean upgradeBean) {
        //判断是否第一次强更
        long firstTime = PrefsHelper.getLong("FRIST_MUSTUPDATE_TIME");
        //强制退出程序时间
        long closeApplictionTime = UpgradeFacade.getInstance().getCloseAppTime();
        // -1 means no forced-update prompt has happened since the last reset.
        boolean isFristTime = firstTime == -1L;
        long currentTime = System.currentTimeMillis();
        // Used only after the first prompt; on the first call the condition below ignores it.
        boolean reachCloseApplictionTime = (firstTime + closeApplictionTime) < currentTime;
        String title = String.format(activity.getString(R.string.find_new_version), upgradeBean.getVersion());
        String message = upgradeBean.getVersionDesc();
        String positiveStr = activity.getString(R.string.upgrade_later);
        String negativeStr = activity.getString(R.string.background_download);

        if (isFristTime) {
            PrefsHelper.putLong("FRIST_MUSTUPDATE_TIME", currentTime);
        }
        // A close time of 0, or a countdown that has run out, removes the "later" button by
        // emptying its label, leaving only background download.
        if (closeApplictionTime == 0L || (!isFristTime && reachCloseApplictionTime)) {
            positiveStr = "";
        }
        if (!TextUtils.isEmpty(positiveStr)) {
            // Reuses currentTime to hold the remaining time: the full close time on the first
            // prompt, otherwise the close time minus the elapsed time. For example, a close time
            // of 7,200,000 ms and a first prompt 1,800,000 ms ago leave 5,400,000 ms, which is
            // formatted into the mobile-network hint that replaces the version description.
            currentTime = isFristTime ? closeApplictionTime : closeApplictionTime - (currentTime - firstTime);
            message = String.format(activity.getString(R.string.upgrade_hint_4g), UpgradeUtils.formatDuration(currentTime));
        }
        // Set on the bean passed in, which is the stored upgradeBean when this is reached from
        // checkVersion.
        upgradeBean.allowMobileBackgroundDownload = true;
        UpgradeUtils.showCustomDialog(activity, title, message, positiveStr, negativeStr);
    }

    /**
     * 开始静默下载
     */
    public void startSilentDownload(Activity activity) {
        // Passes true for silent mode here and false in startDownload; both need a prior
        // successful check.
        if (getUpgradeBean() != null) {
            downloadManager.startUpgrade(activity, getUpgradeBean(), true);
        }
    }

    /**
     * 开始下载
     */
    public void startDownload(Activity activity) {
        if (getUpgradeBean() != null) {
            downloadManager.startUpgrade(activity, getUpgradeBean(), false);
        }
    }

    /**
     * 清理数据
     */
    public void cleanup() {
        // Stops the download first, then still applies the stored hot-fix list.
        suspendDownload();
        applyHotFixList();
    }

    @Nullable
    public UpgradeBean getUpgradeBean() {
        return upgradeBean;
    }
}
