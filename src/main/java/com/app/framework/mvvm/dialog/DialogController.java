/*
 * Holds a dialog's settings and fills in its default layout. Params.apply copies the builder's
 * values into the controller. setChildView then stores the content view and binds the title,
 * content and two buttons found by id. A view whose text is empty is hidden, and each button runs
 * its listener and then dismisses the dialog. The dialog is referenced weakly, so the controller
 * does not keep it alive.
 */
package com.app.framework.mvvm.dialog;

import android.app.FragmentManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.app.framework.R;

import java.lang.ref.WeakReference;

public class DialogController {
    private int dialogWidth;
    private int dialogHeight;
    /**
     * These field defaults only hold until Params.apply runs, which overwrites them with the
     * Params values (dim 0.4 there).
     */
    private float dimAmount = 0.2f;
    private int gravity = Gravity.CENTER;
    private boolean cancelable;
    private boolean cancelableOutside;
    private IDialog.OnClickListener mPositiveButtonListener;
    private IDialog.OnClickListener mNegativeButtonListener;
    private String titleStr;
    private String contentStr;
    private String positiveStr;
    private String negativeStr;
    private int animRes;
    private int layoutRes;
    private View dialogView;
    /**
     * get() can return null once the dialog has been collected. The click handlers check for that
     * before acting.
     */
    private WeakReference<IDialog> mDialog;

    public DialogController(IDialog dialog) {
        mDialog = new WeakReference<>(dialog);
    }

    public static class Params {
        public Context context;
        public int dialogWidth;
        public int dialogHeight;
        public float dimAmount = 0.4f;
        public int gravity = Gravity.CENTER;
        public boolean cancelable = true;
        public boolean isCancelableOutside = true;
        public int animRes;
        public int layoutRes;
        public String titleStr;
        public String contentStr;
        public String positiveStr;
        public String negativeStr;
        public View dialogView;
        public IDialog.OnClickListener positiveBtnListener;
        public IDialog.OnClickListener negativeBtnListener;
        public FragmentManager fragmentManager;

        public Params() {
        }

        public void apply(DialogController dialog) {
            dialog.dimAmount = this.dimAmount;
            dialog.gravity = this.gravity;
            dialog.cancelable = this.cancelable;
            dialog.cancelableOutside = this.isCancelableOutside;
            dialog.animRes = this.animRes;
            // A positive layout resource wins. Otherwise a view is required, and apply throws when
            // neither is supplied.
            if (layoutRes > 0) {
                dialog.setLayoutRes(this.layoutRes);
            } else {
                if (dialogView == null) {
                    throw new IllegalArgumentException("Dialog View can't be null");
                }
                dialog.dialogView = this.dialogView;
            }
            // Non-positive sizes are ignored, so the controller keeps its default of 0.
            if (dialogWidth > 0) {
                dialog.dialogWidth = this.dialogWidth;
            }
            if (dialogHeight > 0) {
                dialog.dialogHeight = this.dialogHeight;
            }
            dialog.titleStr = titleStr;
            dialog.contentStr = contentStr;
            dialog.positiveStr = positiveStr;
            dialog.negativeStr = negativeStr;
            dialog.mPositiveButtonListener = positiveBtnListener;
            dialog.mNegativeButtonListener = negativeBtnListener;

        }
    }

    public int getDialogWidth() {
        return dialogWidth;
    }

    public int getDialogHeight() {
        return dialogHeight;
    }

    public float getDimAmount() {
        return dimAmount;
    }

    public int getGravity() {
        return gravity;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public boolean isCancelableOutside() {
        return cancelableOutside;
    }

    public int getAnimRes() {
        return animRes;
    }

    public int getLayoutRes() {
        return layoutRes;
    }

    public void setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    public void setDialogView(View dialogView) {
        this.dialogView = dialogView;
    }

    public View getDialogView() {
        return dialogView;
    }

    public void setChildView(View dialogView) {
        setDialogView(dialogView);
        // This reads the fields set by Params.apply, so apply must run first. Note that the
        // negative text is passed before the positive text, matching the parameter order.
        dealDefaultDialog(mPositiveButtonListener, mNegativeButtonListener, titleStr, contentStr, negativeStr, positiveStr);
    }

    /**
     * 处理默认的dialog
     */

    private void dealDefaultDialog(final IDialog.OnClickListener mPositiveButtonListener,
                                   final IDialog.OnClickListener mNegativeButtonListener,
                                   String titleStr,
                                   String contentStr,
                                   String negativeStr,
                                   String positiveStr) {

        if (dialogView == null) {
            return;
        }
        // TextUtils.isEmpty is true for both null and "", so either one hides the title view.
        boolean hasTitle = !TextUtils.isEmpty(titleStr);

        TextView dialogTitle = dialogView.findViewById(R.id.dialog_title);
        if (dialogTitle != null) {
            dialogTitle.setVisibility(hasTitle ? View.VISIBLE : View.GONE);
        }
        if (hasTitle && dialogTitle != null) {

            dialogTitle.setText(titleStr);
        }

        boolean hasContent = !TextUtils.isEmpty(contentStr);
        TextView dialogContent = dialogView.findViewById(R.id.dialog_content);
        if (dialogContent != null) {
            dialogContent.setVisibility(hasContent ? View.VISIBLE : View.GONE);
        }

        if (hasContent && dialogContent != null) {
            dialogContent.setText(contentStr);
            // The pre-draw callback runs once the text is laid out, when getLineCount is known. It
            // stays attached and runs again before each draw.
            dialogContent.getViewTreeObserver()
                    .addOnPreDrawListener(() -> adjustContentGravity(dialogContent, titleStr));

        }

        // The dialog is read once here, and both click lambdas capture this value.
        IDialog dialog = mDialog.get();
        boolean hasOkText = !TextUtils.isEmpty(positiveStr);
        boolean hasCancelText = !TextUtils.isEmpty(negativeStr);

        Button positiveBtn = dialogView.findViewById(R.id.dialog_positive);
        if (positiveBtn != null) {
            positiveBtn.setVisibility(hasOkText ? View.VISIBLE : View.GONE);
        }
        if (hasOkText && positiveBtn != null) {
            positiveBtn.setText(positiveStr);
            // With only one button showing, it takes the single-button background instead of its
            // default.
            if (!hasCancelText) {
                positiveBtn.setBackgroundResource(R.drawable.bg_dialog_botton_selector_only);
            }
            positiveBtn.setOnClickListener(v ->
                    handlePositiveClick(dialog, mPositiveButtonListener, v)
            );
        }


        Button negativeBtn = dialogView.findViewById(R.id.dialog_negative);
        if (negativeBtn != null) {
            negativeBtn.setVisibility(hasCancelText ? View.VISIBLE : View.GONE);
        }
        if (hasCancelText && negativeBtn != null) {
            negativeBtn.setText(negativeStr);
            if (!hasOkText) {
                negativeBtn.setBackgroundResource(R.drawable.bg_dialog_botton_selector_only);
            }
            negativeBtn.setOnClickListener(v ->
                    handleNegativeClick(dialog, mNegativeButtonListener, v)
            );
        }
    }

    /**
     * 调整内容视图的对齐方式
     * 当行数>=3时候左对齐
     * 否则居中
     */
    private boolean adjustContentGravity(TextView contentView, String titleStr) {

        // For example, content that wraps to 3 lines is aligned left. Content on 2 lines is
        // centered, and if there is also no title it gets 16dp top and 14dp bottom padding.
        boolean isLeft = contentView.getLineCount() >= 3;
        if (isLeft) {
            contentView.setGravity(Gravity.LEFT | Gravity.START);

        } else {
            contentView.setGravity(Gravity.CENTER_HORIZONTAL);
            if (TextUtils.isEmpty(titleStr)) {
                contentView.setPadding(0, DialogScreenUtil.dp2px(mDialog.get().getContext(), 16), 0, DialogScreenUtil.dp2px(mDialog.get().getContext(), 14)
                );

            }
        }
        // Returning true lets the pending draw go ahead.
        return true;
    }

    private void handlePositiveClick(IDialog dialog, IDialog.OnClickListener positiveBtnListener, View v) {
        if (dialog != null) {
            if (positiveBtnListener != null) {
                // The listener runs before the dismiss, and the dialog is dismissed even when no
                // listener is set.
                positiveBtnListener.onClick(mDialog.get());
            }
            dialog.dismiss();
        }
    }

    private void handleNegativeClick(IDialog dialog, IDialog.OnClickListener negativeListener, View v) {
        if (dialog != null) {
            if (negativeListener != null) {
                negativeListener.onClick(mDialog.get());
            }
            //默认实现是关闭dialog
            dialog.dismiss();
        }
    }
}
