/*
 * Shows a bug-report dialog at the bottom of the screen when its route is called, but only while a
 * session is active. The user types a description and may tick a screenshot box, and submit stays
 * disabled until the trimmed text is non-empty. With a screenshot, the screen is captured, halved,
 * saved under the session directory and uploaded from an executor task, after which the history
 * entry, progress dismissal, toast and dialog close are posted to the main thread. Without one,
 * the history entry is saved at once with a null link.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.brivitro.framework.zdialog.ZTPDialog;
import com.brivitro.framework.zmas.R;
import com.brivitro.framework.zmas.power.bean.PowerBean;
import com.brivitro.router.RouterRequest;
import com.brivitro.router.ZTPRouterProtocol;
import com.brivitro.router.annotation.Router;

import java.io.File;

@Router(path = "https://zmas.brivitro.com/test/bugreport")
public class BugReportRouter implements ZTPRouterProtocol {

    /**
     * Set true by the show listener and false by the dismiss listener in showDialog; static, so it
     * is shared by every router instance.
     */
    public static boolean dialogShowing    = false;
    /**
     * Bound to the main looper, so work posted here runs on the UI thread, which dialogs and
     * toasts need.
     */
    public final  Handler handler          = new Handler(Looper.getMainLooper());

    /**
     * 上传报告
     *
     * @param dialogView DialogView
     */
    private void uploadReport(String savePath, String message, LogStressTester progressDialog,
                              DialogView dialogView) {
        // The local file is deleted right after uploadFile returns, whatever it returned, so the
        // screenshot exists on disk only for the upload.
        File file = new File(savePath);
        // BUG提交不设置失败监听，不论成功与否都直接提示用户成功
        String sysUrl = PowerSessionManager.getInstance().uploadFile(file);
        file.delete();
        // History, progress and dialog calls are posted to the main-thread handler because this
        // method is called from a task submitted to TaskExecutor, not directly from the click.
        handler.post(() -> {
            PowerSessionManager.getInstance().saveHistory(new PowerBean.History(
                    SdkConfig.getInstance().getAppId(),
                    PowerSessionManager.getInstance().getSessionId(),
                    new PowerBean.History.Detail(message, sysUrl)
            ));
            progressDialog.dismiss();
            Toast.makeText(ApplicationHolder.getInstance().getContext(), "问题提交完成", Toast.LENGTH_SHORT).show();
            dialogView.dismiss();
        });
    }

    private void submitReport(EditText etInfo, CheckBox cbScreenShot, DialogView dialogView, View view)
    {
        // Both branches below dismiss this progress dialog, one directly and one inside
        // uploadReport's posted block.
        LogStressTester progressDialog = LogStressTester.show(ApplicationHolder.getInstance().getContext(), "正在提交...");
        String message = etInfo.getText().toString().trim();
        if (cbScreenShot.isChecked()) {
            Bitmap bitmap = ScreenUtils.captureScreen(ApplicationHolder.getInstance().getContext());
            bitmap = FileUtils.scaleBitmap(bitmap, 0.5f);
            // The file name is the current time in milliseconds plus .jpg, placed in a bug folder
            // inside the session directory, e.g. 1234567890123.jpg.
            String savePath = FileUtils.saveBitmap(bitmap, PowerSessionManager.getInstance().getSessionDir() + File.separator + "bug", System.currentTimeMillis() + ".jpg", 20);
            LogUtils.debug("Lego_ZMAS_ZTest", "Bug截屏保存地址：" + savePath);
            TaskExecutor.getInstance().submit(() -> uploadReport(savePath, message, progressDialog, dialogView));
        } else {
            PowerSessionManager.getInstance().saveHistory(new PowerBean.History(
                    SdkConfig.getInstance().getAppId(),
                    PowerSessionManager.getInstance().getSessionId(),
                    new PowerBean.History.Detail(message, null)
            ));
            progressDialog.dismiss();
            Toast.makeText(ApplicationHolder.getInstance().getContext(), "问题提交完成", Toast.LENGTH_SHORT).show();
            dialogView.dismiss();
        }
    }

    private void bindDialogView(DialogView dialogView, View view) {
        final Button btSubmit = view.findViewById(R.id.btSubmit);
        CheckBox cbScreenShot = view.findViewById(R.id.cbScreenShot);
        EditText etInfo = view.findViewById(R.id.etInfo);
        etInfo.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enabled only when the text has at least one non-whitespace character; for
                // example "  " disables the button.
                btSubmit.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
            }
        });
        btSubmit.setOnClickListener((vv) -> submitReport(etInfo, cbScreenShot, dialogView, vv));
    }

    private void showDialog()
    {
        // Built with the application context, 80% of the screen width, fully opaque and anchored
        // to the bottom; bindDialogView wires its views when the builder binds them.
        ZTPDialog.Builder builder = new ZTPDialog.Builder(ApplicationHolder.getInstance().getContext());
        builder.setLayout(R.layout.window_zmas_sdk_test_bug_register_layout);
        builder.setWidthRatio(0.8f);
        builder.setAlpha(1f);
        builder.setGravity(Gravity.BOTTOM);
        builder.setOnBindView((dialogView, view) -> bindDialogView(dialogView, view));
        builder.setOnDismissListener(dialogView -> dialogShowing = false);
        builder.setOnShowListener(dialogView -> dialogShowing = true);
        builder.show();
    }

    @Override
    public void onHandler(Context context, RouterRequest request) {
        if (!PowerSessionManager.getInstance().isSessionActive()) return;
        // Opens the dialog after 300 ms by default, or immediately when the request's _sensor
        // parameter is exactly "true"; a missing parameter compares unequal and gets the delay.
        handler.postDelayed(
                this::showDialog,
                TextUtils.equals(request.params.get("_sensor"), "true") ? 0 : 300L
        );

    }
}
