/*
 * Router handler that, 300 ms after being invoked, stops the active power session and shows the
 * outcome in dialogs on the current activity. With no active session it only shows a notice.
 * Otherwise a loading dialog stays up until PowerSessionManager calls back with onClose or
 * onError.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.brivitro.framework.zdialog.ZTPDialog;
import com.brivitro.router.RouterRequest;
import com.brivitro.router.ZTPRouterProtocol;
import com.brivitro.router.annotation.Router;

/**
 * 功耗关闭框架路由
 *
 */
@Router(path = "https://zmas.brivitro.com/test/close")
public class CloseTaskRouter implements ZTPRouterProtocol {
    /**
     * Bound to the main looper, so closeTask and its dialogs run on the main thread whatever
     * thread calls onHandler.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    private void closeTask() {
        // The activity is read when the delayed task runs, not when the route is handled.
        final Activity activity = ApplicationHolder.getInstance().getCurrentActivity();
        if (!PowerSessionManager.getInstance().isSessionActive()) {
            final ZTPDialog.Builder noTaskBuilder = new ZTPDialog.Builder(activity);
            noTaskBuilder.setMessage("当前暂无任务事项！");
            noTaskBuilder.setPositiveButton("确定", DismissibleDialog::dismiss);
            noTaskBuilder.show();
            return;
        }
        final LoadingDialog loading = LoadingDialog.show(activity, "正在关闭...");
        PowerSessionManager.getInstance().stop(new PowerCloseCallback() {
            // Each callback dismisses the loading dialog before showing its own result dialog;
            // onError also shows the text it receives in result.
            @Override
            public void onError(String result) {
                loading.dismiss();
                final ZTPDialog.Builder errBuilder = new ZTPDialog.Builder(activity);
                errBuilder.setMessage("功耗任务关闭异常：" + result);
                errBuilder.setPositiveButton("确定", DismissibleDialog::dismiss);
                errBuilder.show();
            }

            @Override
            public void onClose() {
                loading.dismiss();
                final ZTPDialog.Builder successBuilder = new ZTPDialog.Builder(activity);
                successBuilder.setMessage("功耗任务关闭成功！");
                successBuilder.setPositiveButton("确定", DismissibleDialog::dismiss);
                successBuilder.show();
            }
        });
    }

    @Override
    public void onHandler(Context appContext, RouterRequest request) {
        mainHandler.postDelayed(() -> closeTask(), 300);
    }
}
