package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivitro.starunion.starKnight.R;

/**
 * A title, a message, an optional content layout and up to two buttons, shown over the activity
 * on top (ActivityStack). A positive listener that returns true closes the dialog; the negative
 * button always closes it.
 */
public class MessageDialog {
    private final String title;
    private final String message;
    private BaseDialogLayout<MessageDialog> contentLayout;
    private boolean cancelOutside = true;
    private boolean cancelable = true;
    private String positiveText;
    private OnClickListener positiveListener;
    private String negativeText;
    private Dialog dialog;

    public interface OnClickListener {
        boolean onClick(MessageDialog dialog, View view);
    }

    private MessageDialog(String title, String message) {
        this.title = title;
        this.message = message;
    }

    public static MessageDialog newInstance(String title, String message) {
        return new MessageDialog(title, message);
    }

    public MessageDialog setContentLayout(BaseDialogLayout<MessageDialog> layout) {
        contentLayout = layout;
        return this;
    }

    public MessageDialog setCancelOutside(boolean cancelOutside) {
        this.cancelOutside = cancelOutside;
        return this;
    }

    public MessageDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public MessageDialog setPositiveButton(String text, OnClickListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    public MessageDialog setNegativeButton(String text) {
        negativeText = text;
        return this;
    }

    /** Shows the dialog over the top activity; nothing happens without one. */
    public MessageDialog show() {
        Activity activity = ActivityStack.currentActivity();
        if (activity == null || activity.isFinishing()) return this;
        View root = LayoutInflater.from(activity).inflate(R.layout.dialog_message, null);
        ((TextView) root.findViewById(R.id.message_title)).setText(title);
        ((TextView) root.findViewById(R.id.message_text)).setText(message);
        if (contentLayout != null) {
            ViewGroup content = root.findViewById(R.id.message_content);
            View view = LayoutInflater.from(activity).inflate(contentLayout.getLayoutId(), content, false);
            content.addView(view);
            contentLayout.onBind(this, view);
        }
        bindButton(root.findViewById(R.id.message_positive), positiveText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positiveListener == null || positiveListener.onClick(MessageDialog.this, v)) dismiss();
            }
        });
        bindButton(root.findViewById(R.id.message_negative), negativeText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        dialog = new Dialog(activity);
        dialog.setContentView(root);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable && cancelOutside);
        dialog.show();
        return this;
    }

    private static void bindButton(TextView button, String text, View.OnClickListener listener) {
        button.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        button.setText(text);
        button.setOnClickListener(listener);
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (isShowing()) dialog.dismiss();
    }
}
