package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivitro.framework.network.ZNet;
import com.brivitro.framework.network.callback.Callback;
import com.brivitro.framework.upgrade.entity.CollectUpgradeRequest;
import com.brivitro.framework.upgrade.entity.GrayScale;
import com.brivitro.framework.upgrade.entity.UpgradeBean;
import com.brivitro.framework.upgrade.entity.UpgradeRequest;

import okhttp3.MediaType;

/**
 * Asks the upgrade server (UpgradeUtils.getBaseUrl of the status) for the newest version this app
 * and user may have, and reports the installed version once.
 */
public class VersionRequester {
    public static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");
    public final Object checkTag = new Object();
    public final Object uploadTag = new Object();
    public final int status;
    public final boolean enableLog;

    public VersionRequester(int status, boolean enableLog) {
        this.status = status;
        this.enableLog = enableLog;
    }

    /** debug, when given, goes along as a query parameter. */
    public void requestVersion(@Nullable String debug, GrayScale grayScale, final RequestCallback<UpgradeBean> callback) {
        UpgradeRequest request = new UpgradeRequest();
        request.setUserCode(grayScale.getUserId());
        request.setTag(grayScale.toMap());
        String url = UpgradeUtils.getBaseUrl(status) + "/version/check" + (debug == null ? "" : "?debug=" + debug);
        ZNet.postString().url(url).tag(checkTag).content(GsonUtils.toJson(request)).mediaType(JSON)
                .execute(new Callback<UpgradeBean>() {
                    @Override
                    public void onResponse(UpgradeBean response) {
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onError(Exception e) {
                        callback.onFailure(e.getMessage());
                    }
                });
    }

    public void reportVersion(final RequestCallback<Boolean> callback) {
        ZNet.postString().url(UpgradeUtils.getBaseUrl(status) + "/version/collect").tag(uploadTag)
                .content(GsonUtils.toJson(new CollectUpgradeRequest())).mediaType(JSON)
                .execute(new Callback<Boolean>() {
                    @Override
                    public void onResponse(Boolean response) {
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onError(Exception e) {
                        callback.onFailure(e.getMessage());
                    }
                });
    }

    public void cancelCheckRequest() {
        ZNet.getInstance().cancelTag(checkTag);
    }

    public void cancelUploadRequest() {
        ZNet.getInstance().cancelTag(uploadTag);
    }

    public interface RequestCallback<T> {
        void onFailure(@Nullable String errorMessage);

        void onSuccess(@NonNull T result);
    }
}
