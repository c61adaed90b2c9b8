/*
 * Starts the upload once the user confirms. It creates the loading object and the final callback,
 * then sends text only when there are no attachments, or compresses every image first so
 * AttachmentPickCallback can continue the chain.
 */
package com.brivitro.framework.zmas.feedback;

import java.util.ArrayList;
import java.util.List;

import unnamed.DialogView;
import unnamed.FeedbackUploader;
import unnamed.LogStressTester;
import unnamed.MediaCompressor;
import unnamed.PhotoItem;

public class SubmitConfirmListener implements DialogView.DialogButtonListener {

    public final SubmitClickListener clickListener;
    public final String type;
    public final String content;

    public SubmitConfirmListener(SubmitClickListener clickListener,
                                 String type,
                                 String content) {
        this.clickListener = clickListener;
        this.type = type;
        this.content = content;
    }

    @Override
    public void onClick(DialogView dialog) {
        dialog.dismiss();
        // Created before either path starts; the callbacks downstream dismiss it on each success
        // or failure they handle.
        final LogStressTester loading = LogStressTester.create(clickListener.activity);

        FeedbackUploader.SubmitCallback submitCallback = new FeedbackSubmitCallback(SubmitConfirmListener.this, loading);

        // The image list is read at confirm time, so images added or removed after the dialog
        // opened still count.
        if (clickListener.activity.images.isEmpty()) {
            FeedbackUploader.getInstance().submit(type, content, submitCallback);
        } else {
            List<String> imagePaths = new ArrayList<>();
            for (PhotoItem photoItem : clickListener.activity.images) {
                imagePaths.add(photoItem.path);
            }
            // Only paths are passed; the ids used by the viewer are not needed for upload.
            MediaCompressor.compressBatch(clickListener.activity, imagePaths, new AttachmentPickCallback(SubmitConfirmListener.this, loading, submitCallback));
        }
    }
}
