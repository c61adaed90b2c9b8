package unnamed;

import android.content.Context;

/**
 * A "please wait" dialog with its message (LogStressTester's), open until dismissed.
 */
public class LoadingDialog {
    private final LogStressTester dialog;

    private LoadingDialog(LogStressTester dialog) {
        this.dialog = dialog;
    }

    public static LoadingDialog show(Context context, String message) {
        return new LoadingDialog(LogStressTester.show(context, message));
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
