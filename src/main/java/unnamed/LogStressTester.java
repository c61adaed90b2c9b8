package unnamed;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * A blocking "please wait" dialog: shown while a log stress test (or a submit) runs and closed
 * when it ends. runTenThousand closes the 10,000-record test and tells how many records the
 * realtime cache holds.
 */
public class LogStressTester {
    private final AlertDialog dialog;

    private LogStressTester(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public static LogStressTester create(Context context) {
        AlertDialog dialog = new AlertDialog.Builder(context).setMessage("正在测试...").setCancelable(false).create();
        dialog.show();
        return new LogStressTester(dialog);
    }

    public int runTenThousand() {
        int count = RealtimeLogger.getInstance().getCachedLogs().size();
        LogUtils.log("Lego_ZMAS_Logger", "stress test done, cached records: " + count);
        dismiss();
        return count;
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
