package unnamed;

import android.app.AlertDialog;
import android.content.Context;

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
        return show(context, "正在测试...");
    }

    public static LogStressTester show(Context context, String message) {
        AlertDialog dialog = new AlertDialog.Builder(context).setMessage(message).setCancelable(false).create();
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
