package com.brivitro.framework.zdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import unnamed.DialogView;

/**
 * 提示弹窗：标题、消息和取消、确定两个按钮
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

    public static class Builder {
        private final AlertDialog.Builder builder;
        private String negativeText;
        private String positiveText;
        private DialogButtonListener negativeListener;
        private DialogButtonListener positiveListener;

        public Builder(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public Builder setTitle(String title) {
            builder.setTitle(title);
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
            AlertDialog alertDialog = builder.create();
            final ZTPDialog dialog = new ZTPDialog(alertDialog);
            setButton(alertDialog, DialogInterface.BUTTON_NEGATIVE, negativeText, negativeListener, dialog);
            setButton(alertDialog, DialogInterface.BUTTON_POSITIVE, positiveText, positiveListener, dialog);
            alertDialog.show();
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
