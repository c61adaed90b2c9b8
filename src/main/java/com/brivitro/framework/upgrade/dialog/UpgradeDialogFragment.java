/*
 * Dialog fragment for upgrade prompts, configured through chained setters before it is shown.
 * onCreateView inflates the layout, onActivityCreated binds the stored title, content, buttons and
 * listeners to the views, and onStart and configuration changes size the window. Most setters only
 * store values, so they must be called before onActivityCreated to have any effect;
 * setCancelOnOutsideTouch also updates a dialog that already exists. applyWindowLayout and
 * setMaxContentHeight work together: the width is a fraction of the screen width, and the content
 * height is capped at 57.4% of the screen height. Once the content reaches that cap, the width
 * fraction grows to 0.829 and the layout is applied once more.
 */
package com.brivitro.framework.upgrade.dialog;

import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brivitro.framework.upgrade.R;

import java.lang.reflect.Field;

import unnamed.AppContext;

/**
 * 升级用的对话框
 */
public class UpgradeDialogFragment extends AppCompatDialogFragment {
    public LinearLayout topContainer;
    public TextView titleView;
    public FrameLayout contentContainer;
    public TextView contentView;
    public LinearLayout buttonContainer;
    public Button negativeButton;
    public Button positiveButton;
    public View rootView;
    public View customView;
    public String title;
    public String content;
    public String negativeText;
    public String positiveText;
    public boolean cancelOnOutsideTouch = true;
    public ActionListener negativeListener;
    public ActionListener positiveListener;
    /**
     * Fraction of the screen width given to the dialog; setMaxContentHeight raises it to 0.829
     * when the content hits the height cap, and nothing resets it.
     */
    public float widthRatio = 0.624f;

    /**
     * The buttons do not dismiss the dialog on their own; the listener receives the fragment so it
     * can act on it.
     */
    public interface ActionListener {
        void onAction(@NonNull final UpgradeDialogFragment fragment);
    }

    public UpgradeDialogFragment setTitle(String title) {
        this.title = title;
        return this;
    }

    public UpgradeDialogFragment setContent(String content) {
        this.content = content;
        return this;
    }

    public UpgradeDialogFragment setCustomView(View customView) {
        this.customView = customView;
        return this;
    }

    public UpgradeDialogFragment setNegativeButton(String text, ActionListener listener) {
        this.negativeText = text;
        this.negativeListener = listener;
        return this;
    }

    public UpgradeDialogFragment setPositiveButtonRes(@StringRes int resId, ActionListener listener) {
        // The string is resolved immediately through AppContext, not when the view is bound.
        this.positiveText = AppContext.getString(resId);
        this.positiveListener = listener;
        return this;
    }

    public UpgradeDialogFragment setPositiveButton(String text, ActionListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;
        return this;
    }

    /**
     * Unlike the other setters, this also applies to a dialog that is already created; otherwise
     * applyWindowLayout applies the stored value later.
     */
    public UpgradeDialogFragment setCancelOnOutsideTouch(boolean cancelOnOutsideTouch) {
        this.cancelOnOutsideTouch = cancelOnOutsideTouch;
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(cancelOnOutsideTouch);
        }
        return this;
    }

    // 通过反射设置 DialogFragment 的显示状态，再以 commitAllowingStateLoss 的方式添加，失败时退回到 show
    public void showDialog(FragmentManager manager) {
        // Removes any earlier instance with the same tag so that only one upgrade dialog is
        // attached.
        Fragment prev = manager.findFragmentByTag("Upgrade.UpgradeDialogFragment");
        if (prev != null) {
            manager.beginTransaction().remove(prev).commitAllowingStateLoss();
        }

        try {
            // Setting these private fields copies what show() sets before it adds the fragment.
            // Committing with commitAllowingStateLoss then lets the dialog be added even after
            // state is saved, where show's plain commit would throw. If reflection fails, it falls
            // back to show, and an exception there is only printed.
            Field mDismissed = DialogFragment.class.getDeclaredField("mDismissed");
            mDismissed.setAccessible(true);
            mDismissed.set(this, false);

            Field mShownByMe = DialogFragment.class.getDeclaredField("mShownByMe");
            mShownByMe.setAccessible(true);
            mShownByMe.set(this, true);

            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, "Upgrade.UpgradeDialogFragment");
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            try {
                show(manager, "Upgrade.UpgradeDialogFragment");
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    @Override
    public void dismiss() {
        // Any exception from dismissing is printed instead of propagated.
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null or empty text hides the view completely, so it takes no space.
     */
    public final void bindText(TextView textView, String content) {
        if (TextUtils.isEmpty(content)) {
            textView.setText(null);
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(content);
        }
    }

    /**
     * Empty text hides the button and clears its click listener; a null listener leaves a visible
     * button whose tap does nothing.
     */
    public final void bindButton(final Button button, String text, final ActionListener listener) {
        if (TextUtils.isEmpty(text)) {
            button.setText(null);
            button.setVisibility(View.GONE);
            button.setOnClickListener(null);
        } else {
            button.setVisibility(View.VISIBLE);
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAction(UpgradeDialogFragment.this);
                    }
                }
            });
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // rootView must already be set by onCreateView, which runs before this callback.
        topContainer = (LinearLayout) rootView.findViewById(R.id.ll_top_container);
        titleView = (TextView) rootView.findViewById(R.id.dialog_title);
        contentContainer = (FrameLayout) rootView.findViewById(R.id.dialog_content_view);
        contentView = (TextView) rootView.findViewById(R.id.dialog_content);
        buttonContainer = (LinearLayout) rootView.findViewById(R.id.ll_button_container);
        negativeButton = (Button) rootView.findViewById(R.id.dialog_negative);
        positiveButton = (Button) rootView.findViewById(R.id.dialog_positive);
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());

        // 标题
        bindText(titleView, title);
        // 内容
        if (customView != null) {
            // 自定义的 View 实现
            contentContainer.removeAllViews();
            // A view can have only one parent, so the custom view must not already be attached
            // elsewhere or addView throws.
            contentContainer.addView(customView);
        } else {
            // 默认的 TextView 实现
            bindText(contentView, content);
            if (!TextUtils.isEmpty(content)) {
                contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
            }
        }

        // 底部按钮
        bindButton(negativeButton, negativeText, negativeListener);
        bindButton(positiveButton, positiveText, positiveListener);

        // When exactly one button shows, it gets the single-button background; for example,
        // negative text only means the negative button gets it.
        if (!TextUtils.isEmpty(negativeText) && TextUtils.isEmpty(positiveText)) {
            negativeButton.setBackgroundResource(R.drawable.ztp_upgrade_selector_btn_bg);
        }
        if (TextUtils.isEmpty(negativeText) && !TextUtils.isEmpty(positiveText)) {
            positiveButton.setBackgroundResource(R.drawable.ztp_upgrade_selector_btn_bg);
        }

        // 没有按钮时隐藏按钮区域，并切换顶部的背景
        if (TextUtils.isEmpty(negativeText) && TextUtils.isEmpty(positiveText)) {
            // With no buttons, the button area is hidden and the top container takes the
            // background for the whole dialog.
            buttonContainer.setVisibility(View.GONE);
            topContainer.setBackgroundResource(R.drawable.ztp_upgrade_dialog_bg);
        } else {
            buttonContainer.setVisibility(View.VISIBLE);
            topContainer.setBackgroundResource(R.drawable.ztp_upgrade_dialog_top_bg);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-sizes the window, since the screen width and height change on rotation.
        applyWindowLayout();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        // Window features must be requested before content is added to the dialog, which is why
        // this happens here rather than later.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView = inflater.inflate(R.layout.ztp_upgrade_dialog_layout, container, false);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The dialog window exists by onStart, so it can be sized here.
        applyWindowLayout();
    }

    public final void applyWindowLayout() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                Point outSize = new Point();
                window.getWindowManager().getDefaultDisplay().getSize(outSize);
                WindowManager.LayoutParams lp = window.getAttributes();
                // For example, a 1080 px wide screen gives 673 px at 0.624, and 895 px after
                // widening to 0.829.
                lp.width = (int) (outSize.x * widthRatio);
                // 在屏幕高度的 57.4% 处设置一个最高高度，超过该高度后，对话框加宽
                int max_height = (int) (outSize.y * 0.574f);

                setMaxContentHeight(max_height);
                lp.dimAmount = 0.5f;
                window.setAttributes(lp);

                // A transparent window background lets the layout's own drawables define the
                // visible shape.
                window.setBackgroundDrawable(new ColorDrawable(0));
            }
            dialog.setCanceledOnTouchOutside(cancelOnOutsideTouch);
        }
    }

    /**
     * Posting defers the work until after layout, so getHeight returns the laid-out height rather
     * than 0.
     */
    public final void setMaxContentHeight(final int max_height) {
        if (rootView != null) {
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    int height = rootView.getHeight();
                    ViewGroup.LayoutParams lp = rootView.getLayoutParams();
                    // For example, content that is 1300 px tall with a 1102 px cap gets height
                    // 1102; shorter content keeps its own height.
                    lp.height = Math.min(height, max_height);
                    rootView.setLayoutParams(lp);
                    // 超过该高度后，内容高度固定，对话框加宽
                    if (height >= max_height && widthRatio != 0.829f) {
                        widthRatio = 0.829f;
                        applyWindowLayout();
                    }
                }
            });
        }
    }
}
