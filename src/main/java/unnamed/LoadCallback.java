package unnamed;

import java.util.List;

/**
 * 媒体加载结果，在加载线程上回调
 */
public interface LoadCallback {
    void onSuccess(List<MediaFolder> result);
}
