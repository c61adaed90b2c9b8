/*
 * Runs after the picked images are compressed for a feedback submit. It records the compressed
 * files on the feedback activity, rejects the batch if any file exceeds 30 MB, and otherwise
 * uploads them all. The upload result goes to an AttachmentUploadCallback that reads this object's
 * fields.
 */
package com.brivitro.framework.zmas.feedback;

import java.io.File;
import java.util.List;

import unnamed.FeedbackUploader;
import unnamed.FileUtils;
import unnamed.LogStressTester;
import unnamed.MediaCompressor;
import unnamed.ToastUtil;

public class AttachmentPickCallback extends MediaCompressor.BatchCallback {

    public final SubmitConfirmListener confirmListener;
    /**
     * Created in SubmitConfirmListener; every early exit here must dismiss it.
     */
    public final LogStressTester loading;
    public final FeedbackUploader.SubmitCallback submitCallback;

    public AttachmentPickCallback(SubmitConfirmListener confirmListener,
                                  LogStressTester loading,
                                  FeedbackUploader.SubmitCallback submitCallback) {
        this.confirmListener = confirmListener;
        this.loading = loading;
        this.submitCallback = submitCallback;
    }

    @Override
    public void onAllCompressed(List<File> compressedFiles) {
        // Files are recorded before the size check, so FeedBackActivity.finish deletes them even
        // when the batch is rejected below.
        confirmListener.clickListener.activity.files.addAll(compressedFiles);
        for (File file : compressedFiles) {
            // size unit 3 is megabytes
            if (FileUtils.getFileSize(file.getPath(), 3) > 30) {
                loading.dismiss();
                ToastUtil.showToast(confirmListener.clickListener.activity, "文件过大，请重新选择！");
                return;
            }
        }
        FeedbackUploader.getInstance().uploadAttachments(compressedFiles, new AttachmentUploadCallback(AttachmentPickCallback.this));
    }
}
