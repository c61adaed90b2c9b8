package com.app.framework.mvvm.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The framework's dialog: a BaseDialog whose layout, size, dim, cancel flags and default title,
 * content and buttons come from DialogController.Params, filled by the Builder.
 */
public class ProgressDialog extends BaseDialog implements IDialog {
    private static final String TAG = "ProgressDialog";
    private final DialogController controller = new DialogController(this);
    private IDialog.OnBindChildViewListener bindChildViewListener;

    @Override
    public int getLayoutRes() {
        return controller.getLayoutRes();
    }

    @Override
    public View getDialogView() {
        return controller.getDialogView();
    }

    @Override
    public int getDialogWidth() {
        return controller.getDialogWidth();
    }

    @Override
    public int getDialogHeight() {
        return controller.getDialogHeight();
    }

    @Override
    public float getDimAmount() {
        return controller.getDimAmount();
    }

    @Override
    public int getGravity() {
        return controller.getGravity();
    }

    @Override
    public int getAnimRes() {
        return controller.getAnimRes();
    }

    @Override
    public boolean isCancelableOutside() {
        return controller.isCancelableOutside();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        controller.setChildView(view);
        if (bindChildViewListener != null) {
            bindChildViewListener.bindChildView(this, view, 0);
        }
    }

    public static class Builder {
        private final DialogController.Params params = new DialogController.Params();
        private IDialog.OnBindChildViewListener bindChildViewListener;

        public Builder(Context context) {
            params.context = context;
            params.fragmentManager = ((Activity) context).getFragmentManager();
        }

        public Builder setDialogView(@LayoutRes int layoutRes) {
            params.layoutRes = layoutRes;
            return this;
        }

        public Builder setWidth(int width) {
            params.dialogWidth = width;
            return this;
        }

        public Builder setHeight(int height) {
            params.dialogHeight = height;
            return this;
        }

        public Builder setWindowBackgroundP(float dimAmount) {
            params.dimAmount = dimAmount;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            params.cancelable = cancelable;
            return this;
        }

        public Builder setCancelableOutSide(boolean cancelableOutside) {
            params.isCancelableOutside = cancelableOutside;
            return this;
        }

        public Builder setTitle(String title) {
            params.titleStr = title;
            return this;
        }

        public Builder setContent(String content) {
            params.contentStr = content;
            return this;
        }

        public Builder setPositiveButton(String text, IDialog.OnClickListener listener) {
            params.positiveStr = text;
            params.positiveBtnListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, IDialog.OnClickListener listener) {
            params.negativeStr = text;
            params.negativeBtnListener = listener;
            return this;
        }

        public Builder setOnBindChildViewListener(IDialog.OnBindChildViewListener listener) {
            bindChildViewListener = listener;
            return this;
        }

        /**
         * Shows the dialog and hands it to a host that tracks its dialogs (IDialog.OnCreateListener).
         */
        public ProgressDialog show() {
            ProgressDialog dialog = new ProgressDialog();
            params.apply(dialog.controller);
            dialog.bindChildViewListener = bindChildViewListener;
            dialog.setCancelable(params.cancelable);
            dialog.show(params.fragmentManager, TAG);
            if (params.context instanceof IDialog.OnCreateListener) {
                ((IDialog.OnCreateListener) params.context).onDialogCreate(dialog);
            }
            return dialog;
        }
    }
}
