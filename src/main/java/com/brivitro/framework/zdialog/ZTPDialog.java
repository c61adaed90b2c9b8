package com.brivitro.framework.zdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import unnamed.DialogView;

/**
 * 提示弹窗：标题、消息和取消、确定两个按钮；或一个布局(setLayout)，显示前交给setOnBindView绑定
 */
public class ZTPDialog implements DialogView {
    private final AlertDialog dialog;

    private ZTPDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void dismiss() {
        dialog.dismiss();
    }

    /** Binds the views of the dialog's layout. */
    public interface OnBindViewListener {
        void onBindView(DialogView dialogView, View view);
    }

    public static class Builder {
        private final Context context;
        private final AlertDialog.Builder builder;
        private int layout;
        private float widthRatio;
        private float alpha = 1f;
        private int gravity;
        private OnBindViewListener bindViewListener;
        private DialogButtonListener showListener;
        private DialogButtonListener dismissListener;
        private String negativeText;
        private String positiveText;
        private DialogButtonListener negativeListener;
        private DialogButtonListener positiveListener;

        public Builder(Context context) {
            this.context = context;
            builder = new AlertDialog.Builder(context);
        }

        public Builder setTitle(String title) {
            builder.setTitle(title);
            return this;
        }

        public Builder setLayout(int layout) {
            this.layout = layout;
            return this;
        }

        /** The dialog's width as a part of the screen's. */
        public Builder setWidthRatio(float widthRatio) {
            this.widthRatio = widthRatio;
            return this;
        }

        public Builder setAlpha(float alpha) {
            this.alpha = alpha;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setOnBindView(OnBindViewListener listener) {
            bindViewListener = listener;
            return this;
        }

        public Builder setOnShowListener(DialogButtonListener listener) {
            showListener = listener;
            return this;
        }

        public Builder setOnDismissListener(DialogButtonListener listener) {
            dismissListener = listener;
            return this;
        }

        public Builder setMessage(String message) {
            builder.setMessage(message);
            return this;
        }

        public Builder setNegativeButton(String text, DialogButtonListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text, DialogButtonListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public ZTPDialog show() {
            View view = layout == 0 ? null : LayoutInflater.from(context).inflate(layout, null);
            if (view != null) {
                builder.setView(view);
            }
            AlertDialog alertDialog = builder.create();
            final ZTPDialog dialog = new ZTPDialog(alertDialog);
            setButton(alertDialog, DialogInterface.BUTTON_NEGATIVE, negativeText, negativeListener, dialog);
            setButton(alertDialog, DialogInterface.BUTTON_POSITIVE, positiveText, positiveListener, dialog);
            if (view != null && bindViewListener != null) {
                bindViewListener.onBindView(dialog, view);
            }
            if (showListener != null) {
                alertDialog.setOnShowListener(d -> showListener.onClick(dialog));
            }
            if (dismissListener != null) {
                alertDialog.setOnDismissListener(d -> dismissListener.onClick(dialog));
            }
            alertDialog.show();
            Window window = alertDialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                if (widthRatio > 0) {
                    params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * widthRatio);
                }
                if (gravity != 0) {
                    params.gravity = gravity;
                }
                params.alpha = alpha;
                window.setAttributes(params);
            }
            return dialog;
        }

        private static void setButton(AlertDialog alertDialog, int which, String text,
                                      final DialogButtonListener listener, final ZTPDialog dialog) {
            if (text == null) {
                return;
            }
            alertDialog.setButton(which, text, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int w) {
                    if (listener != null) {
                        listener.onClick(dialog);
                    }
                }
            });
        }
    }
}
