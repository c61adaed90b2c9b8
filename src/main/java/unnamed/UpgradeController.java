/*
 * Coordinates an app upgrade: startUpgrade builds a destination path from the upgrade directory
 * and the URL's file name, then hands off to SilentDownloader or starts a visible download with
 * FileDownloader. A visible download without an interceptor shows a non-cancelable dialog holding
 * a progress view, whose DownloadListener posts results back through mainHandler. The static
 * accessors let those tasks reach the handler, app id, dialog and message path. dialogFragment is
 * the shared state, set by showUpgradeDialog and used by dismissDialog.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.brivitro.framework.upgrade.R;
import com.brivitro.framework.upgrade.dialog.UpgradeDialogFragment;
import com.brivitro.framework.upgrade.dialog.UpgradeProgressView;
import com.brivitro.framework.upgrade.entity.SilentTaskInfo;
import com.brivitro.framework.upgrade.entity.UpgradeBean;

import java.text.DecimalFormat;

/**
 * des: 更新相关控制器类
 */
public class UpgradeController {

  public UpgradeDialogFragment dialogFragment;
  public FileDownloader downloader;
  public SilentDownloader updateService;
  /**
   * Bound to the main looper so tasks posted from download callbacks run on the UI thread.
   */
  public final Handler mainHandler = new Handler(Looper.getMainLooper());
  public static final DecimalFormat SIZE_FORMAT = new DecimalFormat("0.00");

  public String appId;

  public static DecimalFormat getSizeFormat() {
    return SIZE_FORMAT;
  }

  public static Handler getHandler(UpgradeController controller) {
    return controller.mainHandler;
  }

  public static String getAppId(UpgradeController controller) {
    return controller.appId;
  }

  public static void dismissFragment(UpgradeController controller) {
    controller.dismissDialog();
  }

  public static void showMessageOf(UpgradeController controller, Context context, String message) {
    controller.showMessage(context, message);
  }

  public UpgradeController(Context context, String appId) {
    this.appId = appId;
    downloader = FileDownloader.getInstance();
    updateService = new SilentDownloader(context);
  }

  /**
   * Stops both the silent and the visible download.
   */
  public void cancel() {
    cancelSilentTask();
    if(downloader != null) {
      downloader.cancel();
    }
  }

  public void cancelSilentTask() {
    if(updateService != null) {
      updateService.cancel();
    }
  }

  /**
   * Returns only what updateService reports for isExpired on the given task.
   */
  public boolean runSilentTask(SilentTaskInfo task) {
    return updateService.isExpired(task);
  }

  public final UpgradeProgressView createProgressView(Activity activity, UpgradeBean bean, UpgradeRequest request) {
    UpgradeProgressView view = new UpgradeProgressView(activity);
    view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    // Registers the listener on the request so progress and results for this download reach this
    // view.
    request.setOnProgressUIListener(new DownloadListener(this, view, bean, activity));
    return view;
  }

  public final void dismissDialog() {
    if (dialogFragment != null) {
      dialogFragment.dismiss();
    }
  }

  public final void showMessage(Context context, String message) {
    // Messages go to the facade's message listener when one is registered, otherwise to
    // UpgradeUtils.notifyMessage.
    if(UpgradeFacade.getInstance().getMessageListener() != null) {
      UpgradeFacade.getInstance().getMessageListener().onMessage(4, message);
    } else {
      UpgradeUtils.notifyMessage(context, message);
    }
  }

  public void startDownload(Activity activity, UpgradeBean bean, String destPath, boolean silent) {
    if (silent) {
      UpgradeUtils.logMessage("开始静默下载");
      updateService.startSilentDownload(bean, destPath);
    } else {
      UpgradeUtils.logMessage("开始普通下载");
      UpgradeRequest request = new UpgradeRequest(activity, appId);
      DownloadInterceptor interceptor = UpgradeFacade.getInstance().getDownloadInterceptor();
      // With an interceptor, no dialog is shown here and the interceptor receives the request's
      // callback instead; the download below starts in both branches.
      if (interceptor != null) {
        request.setDownloadInterceptor(interceptor);
        interceptor.intercept(request.getActivity(), request.getAppId(), request.getCallback());
      } else {
        showUpgradeDialog(activity, bean, createProgressView(activity, bean, request));
      }
      // Starts after the dialog or interceptor is set up, using the same request callback that
      // carries the progress listener.
      downloader.download(bean.getDownloadUrl(), destPath, request.getCallback());
    }
  }

  /**
   * 开始更新
   *
   * @param context 上下文
   * @param bean 升级信息实体
   * @param silent 是否静默下载
   */
  public void startUpgrade(Activity context, UpgradeBean bean, boolean silent) {
    startDownload(context, bean, getDownloadPath(context, bean.getDownloadUrl()), silent);
  }

  public String getDownloadPath(Activity activity, String url) {
    return buildDownloadPath(activity.getApplicationContext(), url);
  }

  public String buildDownloadPath(Context context, String url) {
    // The directory path and file name are joined with no separator added.
    return UpgradeUtils.getUpgradeDirPath(context) + UpgradeUtils.getFileName(url);
  }

  @Nullable public SilentTaskInfo getSilentTaskInfo() {
    return updateService.getTaskInfo();
  }

  public final void showUpgradeDialog(Activity activity, UpgradeBean bean, UpgradeProgressView progressView) {
    // The title embeds the upgrade's version in the downloading string.
    String title = String.format(activity.getString(R.string.downloading), bean.getVersion());
    //如果是非强制更新，那么可以取消
    String leftBtnText = !bean.isMustUpdate() ? activity.getString(R.string.cancel_download) : "";

    dialogFragment = new UpgradeDialogFragment();
    dialogFragment.setTitle(title);
    dialogFragment.setCustomView(progressView);
    dialogFragment.setNegativeButton("", null);
    // The only labelled button is the positive one, worded as cancel-download for optional
    // upgrades and empty for mandatory ones; pressing it dismisses the dialog and cancels the
    // download through the facade.
    dialogFragment.setPositiveButton(leftBtnText, new UpgradeDialogFragment.ActionListener() {
      @Override public void onAction(@NonNull UpgradeDialogFragment dialog) {
        dialog.dismiss();
        UpgradeFacade.getInstance().cancelDownload();
      }
    });

    //点击布局之外的地方，键盘返回按钮均不消失
    dialogFragment.setCancelOnOutsideTouch(false);

    dialogFragment.setCancelable(false);

    // Shown only for a FragmentActivity, since it needs the support FragmentManager.
    if (activity instanceof FragmentActivity) {
      dialogFragment.showDialog(((FragmentActivity)activity).getSupportFragmentManager());
    }
  }

}
