/*
 * Final callback of a submit, reached directly or after an attachment upload. Both outcomes
 * dismiss the loading object. Failure shows the returned message; success shows a confirmation,
 * opens the log upload route and finishes the feedback activity.
 */
package com.brivitro.framework.zmas.feedback;

import com.brivitro.router.ZRouter;

import unnamed.FeedbackUploader;
import unnamed.LogStressTester;
import unnamed.ToastUtil;

public class FeedbackSubmitCallback implements FeedbackUploader.SubmitCallback {

    public final SubmitConfirmListener confirmListener;
    public final LogStressTester loading;

    public FeedbackSubmitCallback(SubmitConfirmListener confirmListener,
                                  LogStressTester loading) {
        this.confirmListener = confirmListener;
        this.loading = loading;
    }

    @Override
    public void onFailure(String msg) {
        loading.dismiss();
        // The failure text is shown exactly as the uploader passed it.
        ToastUtil.showToast(confirmListener.clickListener.activity, msg);
    }

    @Override
    public void onSuccess() {
        loading.dismiss();
        ToastUtil.showToast(confirmListener.clickListener.activity, "意见反馈成功");
        // 跳转到日志上传界面
        ZRouter.open("http://com.brivitro.framework/zmas/log/upload");
        // Finishing here also deletes any compressed attachment copies through
        // FeedBackActivity.finish.
        confirmListener.clickListener.activity.finish();
    }
}
