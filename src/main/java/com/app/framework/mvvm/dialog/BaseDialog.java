/*
 * Base for dialogs built on the platform DialogFragment. onCreateView takes content from a layout
 * resource or from a supplied view. onViewCreated removes the title and applies the cancel rules
 * and back-key handling. onStart then sets up the window with a transparent background, optional
 * animation, size, dim and gravity. Each of these comes from a getter that subclasses can
 * override.
 */
package com.app.framework.mvvm.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class BaseDialog extends DialogFragment {
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A positive layout resource takes precedence over getDialogView. If neither is given,
        // rootView stays null and the fragment shows no content view.
        if (getLayoutRes() > 0) {
            rootView = inflater.inflate(getLayoutRes(), container, false);
        } else {
            if (getDialogView() != null) {
                rootView = getDialogView();
            }
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (null != dialog) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Color 0 is fully transparent, so only the content view's own background shows.
                window.setBackgroundDrawable(new ColorDrawable(0));
                if (getAnimRes() > 0) {
                    window.setWindowAnimations(getAnimRes());
                }
                WindowManager.LayoutParams params = window.getAttributes();
                // Any value of 0 or less becomes WRAP_CONTENT, including MATCH_PARENT (-1). For
                // example, returning -1 from getDialogWidth still gives a wrap-content width.
                int width = getDialogWidth() > 0 ? getDialogWidth() : WindowManager.LayoutParams.WRAP_CONTENT;
                params.width = width;
                int height = getDialogHeight() > 0 ? getDialogHeight() : WindowManager.LayoutParams.WRAP_CONTENT;
                params.height = height;
                // The dim amount is a fraction from 0 (no dimming) to 1 (fully dark). The default
                // here is 0.2.
                params.dimAmount = getDimAmount();
                params.gravity = getGravity();
                window.setAttributes(params);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(isCancelable());
            dialog.setCanceledOnTouchOutside(isCancelableOutside());
            // The listener returns true, which consumes the key, so the back press is swallowed
            // only when the dialog is not cancelable.
            dialog.setOnKeyListener((dialog1, keyCode, event) ->
                    shouldBlockBackKey(dialog1, keyCode, event)
            );
        }
    }

    public int getGravity() {
        return Gravity.CENTER;
    }

    public boolean isCancelableOutside() {
        return true;
    }

    @Override
    public boolean isCancelable() {
        return super.isCancelable();
    }

    public float getDimAmount() {
        return 0.2f;
    }

    public abstract int getLayoutRes();

    private boolean shouldBlockBackKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the down event of the back key is consumed. The up event and all other keys fall
        // through to the dialog's normal handling.
        return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && !isCancelable();
    }

    public int getAnimRes() {
        return 0;
    }

    public int getDialogHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    public View getRootView() {
        return rootView;
    }

    public int getDialogWidth() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    public abstract View getDialogView();

    public void setCancelableOutside(boolean cancelableOutside) {
        // getDialog is null before the dialog is created, so a call made that early has no effect.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(cancelableOutside);
        }
    }
}
