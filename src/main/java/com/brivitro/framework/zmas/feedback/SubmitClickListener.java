/*
 * Handles the submit button: it checks that text was entered and a type chosen, then opens a
 * confirmation dialog. Confirming hands the current text and type to SubmitConfirmListener;
 * cancelling only closes the dialog.
 */
package com.brivitro.framework.zmas.feedback;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.brivitro.framework.zdialog.ZTPDialog;

import java.util.List;

import unnamed.DialogView;
import unnamed.ToastUtil;

public class SubmitClickListener implements View.OnClickListener {

    public final FeedBackActivity activity;
    public final EditText text;
    public final FeedbackAdapter adapter;

    public SubmitClickListener(FeedBackActivity activity,
                               EditText text,
                               FeedbackAdapter adapter) {
        this.activity = activity;
        this.text = text;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        String content = text.getText().toString();
        // TextUtils.isEmpty only rejects a zero-length string, so text made only of spaces passes.
        if (TextUtils.isEmpty(content)) {
            // 请输入意见
            ToastUtil.showToast(activity, "请输入意见");
            return;
        }

        List<String> selectedTypes = adapter.getSelectedTypes();
        if (selectedTypes.isEmpty()) {
            // 请选择类型
            ToastUtil.showToast(activity, "请选择类型");
            return;
        }
        // The adapter keeps at most one selection, so the first entry is the only one.
        final String type = selectedTypes.get(0);

        // 弹出确认对话框
        ZTPDialog.Builder builder = new ZTPDialog.Builder(activity);
        builder.setTitle("提示");
        builder.setMessage("确定是否提交？");
        builder.setNegativeButton("取消", new DialogView.DialogButtonListener() {
            @Override
            public void onClick(DialogView dialog) {
                dialog.dismiss();
            }
        });
        // Type and content are captured now, so edits made while the dialog is open are not
        // submitted.
        builder.setPositiveButton("提交", new SubmitConfirmListener(SubmitClickListener.this, type, content));
        builder.show();
    }
}
