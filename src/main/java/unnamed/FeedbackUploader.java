package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.brivitro.framework.network.ZNet;
import com.brivitro.framework.network.callback.Callback;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;

/**
 * The feedback form's client of the SDK's feedback service. Attachments go up one by one through
 * ZmasFileUploader, on its pool; their file names, joined by ",", are the attachment URL that goes
 * with the feedback (type, content, app key, user). Callbacks run on the main thread.
 */
public class FeedbackUploader {
    private static final FeedbackUploader INSTANCE = new FeedbackUploader();

    public interface SubmitCallback {
        void onFailure(String msg);

        void onSuccess();
    }

    public interface AttachmentCallback {
        void onFailure(String msg);

        void onSuccess(String attachmentUrl);
    }

    public static FeedbackUploader getInstance() {
        return INSTANCE;
    }

    public void submit(String type, String content, SubmitCallback callback) {
        submitWithAttachments(null, type, content, callback);
    }

    /**
     * Stops at the first file that fails to upload.
     */
    public void uploadAttachments(List<File> files, AttachmentCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        final ZmasFileUploader uploader = ZmasFileUploader.getInstance();
        uploader.executor.execute(() -> {
            List<String> names = new ArrayList<>();
            for (File file : files) {
                String name = uploader.uploadFile(file);
                if (name == null) {
                    main.post(() -> callback.onFailure("upload failed: " + file.getName()));
                    return;
                }
                names.add(name);
            }
            String attachmentUrl = TextUtils.join(",", names);
            main.post(() -> callback.onSuccess(attachmentUrl));
        });
    }

    public void submitWithAttachments(String attachmentUrl, String type, String content, SubmitCallback callback) {
        ZmasConfig config = ZmasConfig.getInstance();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("appKey", config.getAppKey());
        params.put("userCode", config.getUserCode());
        params.put("type", type);
        params.put("content", content);
        params.put("attachmentUrl", attachmentUrl);
        ZNet.postString()
                .url(config.apiUrl(config.isDevEnvironment() ? "https://sdk.example" : "https://sdk.test.example") + "/feedback/submit")
                .content(GsonUtils.toJson(params))
                .mediaType(MediaType.parse("application/json"))
                .execute(new Callback<Map<String, Object>>() {
                    @Override
                    public void onResponse(Map<String, Object> body) {
                        if (body != null && Boolean.TRUE.equals(body.get("status"))) {
                            callback.onSuccess();
                        } else {
                            callback.onFailure(body == null ? "提交失败，请稍后重试！" : String.valueOf(body.get("message")));
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        callback.onFailure("提交失败，请稍后重试！");
                    }
                });
    }
}
