/*
 * Second step of an attachment submit: once the compressed files are uploaded, it sends the
 * feedback text and type with the returned attachment URL. On upload failure it dismisses the
 * loading object and shows a retry toast.
 */
package com.brivitro.framework.zmas.feedback;

import unnamed.FeedbackUploader;
import unnamed.ToastUtil;

public class AttachmentUploadCallback implements FeedbackUploader.AttachmentCallback {

    public final AttachmentPickCallback pickCallback;

    public AttachmentUploadCallback(AttachmentPickCallback pickCallback) {
        this.pickCallback = pickCallback;
    }

    @Override
    public void onFailure(String msg) {
        pickCallback.loading.dismiss();
        ToastUtil.showToast(pickCallback.confirmListener.clickListener.activity, "提交失败，请稍后重试！");
    }

    @Override
    public void onSuccess(String attachmentUrl) {
        // The type, content and final SubmitCallback all come from the chain that started in
        // SubmitConfirmListener, so the last result reaches FeedbackSubmitCallback.
        FeedbackUploader.getInstance().submitWithAttachments(
                attachmentUrl,
                pickCallback.confirmListener.type,
                pickCallback.confirmListener.content,
                pickCallback.submitCallback
        );
    }
}
