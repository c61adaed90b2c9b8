/*
 * Shows a loading dialog built from R.layout.loading_layout with an optional message. The static
 * show methods configure a fresh ProgressBar through its chained private setters, using a
 * background value of 0.5. show() then builds the dialog through ProgressDialog.Builder at
 * wrap-content size. The builder's child-view callback is routed back to the listener, which fills
 * in the message.
 */
package com.app.framework.mvvm.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.app.framework.R;

public class ProgressBar {
    private float percentage;
    private boolean cancelable;
    /**
     * Set only by show(). The static helpers do not keep the ProgressBar, so callers dismiss the
     * ProgressDialog they get back.
     */
    private ProgressDialog dialog;
    private Context context;
    private int layoutRes;
    private OnBindProgressChildViewListener onBindChildViewListener;

    public ProgressBar(Context context) {
        this.context = context;
    }

    private ProgressBar setWindowBackground(float percentage) {
        this.percentage = percentage;
        return this;
    }

    private ProgressBar setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    private ProgressDialog show() {
        // The same flag controls both back-key cancelling and cancelling on an outside touch.
        dialog = new ProgressDialog.Builder(context)
                .setDialogView(this.layoutRes)
                .setWidth(WindowManager.LayoutParams.WRAP_CONTENT)
                .setHeight(WindowManager.LayoutParams.WRAP_CONTENT)
                .setOnBindChildViewListener((dialog, view, position) ->
                        notifyBindChildView(dialog, view, position))
                .setCancelable(cancelable)
                .setCancelableOutSide(cancelable)
                .setWindowBackgroundP(percentage)
                .show();
        return dialog;
    }

    private void notifyBindChildView(IDialog dialog, View childView, int position) {
        if (this.onBindChildViewListener != null) {
            // The dialog and position from the builder callback are dropped; only the child view
            // is forwarded.
            this.onBindChildViewListener.bindChildView(childView);
        }
    }

    private ProgressBar setProgressView(@LayoutRes int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    private ProgressBar setOnBindChildViewListener(OnBindProgressChildViewListener bindChildViewListener) {
        this.onBindChildViewListener = bindChildViewListener;
        return this;
    }

    public static ProgressDialog show(Context context, String msg, boolean cancelable) {
        ProgressBar progressBar = new ProgressBar(context);
        return progressBar.setProgressView(R.layout.loading_layout)
                .setOnBindChildViewListener(childView -> {
                    // An empty or null message leaves the layout's own loading text in place.
                    if (!TextUtils.isEmpty(msg)) {
                        TextView tvLoading = (TextView) childView.findViewById(R.id.tvLoadingMsg);
                        tvLoading.setText(msg);
                    }
                })
                .setCancelable(cancelable)
                .setWindowBackground(0.5f)
                .show();
    }

    public static ProgressDialog show(Context context) {
        // With a null message and not cancelable, the dialog shows the layout's default text and
        // cannot be dismissed by the user.
        return show(context, null);
    }

    public static ProgressDialog show(Context context, String msg) {
        return show(context, msg, false);
    }

    public void dismiss() {
        // Before show() runs, dialog is null and this does nothing.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public interface OnBindProgressChildViewListener {
        void bindChildView(View rootView);
    }
}
