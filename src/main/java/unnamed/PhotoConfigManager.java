package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.brivitro.framework.photo.ui.PhotoSelectActivity;

/**
 * The picker's shared settings. Callers set them here and call {@link #start}; the picker reads
 * them through {@link #getConfig()}. {@link #release()} puts every setting back to its default,
 * which the picker does each time it closes.
 */
public class PhotoConfigManager {
    private static final PhotoConfigManager INSTANCE = new PhotoConfigManager();

    private Config config = new Config();

    public static PhotoConfigManager getInstance() {
        return INSTANCE;
    }

    public Config getConfig() {
        return config;
    }

    public void release() {
        config = new Config();
    }

    public void start(Activity activity) {
        activity.startActivity(new Intent(activity, PhotoSelectActivity.class));
    }

    public void setMaxCount(int maxCount) {
        config.maxCount = maxCount;
    }

    public void setSelectMode(SelectMode selectMode) {
        config.selectMode = selectMode;
    }

    public void setMediaFilter(MediaFilter mediaFilter) {
        config.mediaFilter = mediaFilter;
    }

    public void setItemClickAction(ItemClickAction itemClickAction) {
        config.itemClickAction = itemClickAction;
    }

    public void setEngine(Object engine) {
        config.engine = engine;
    }

    public void setCameraEnabled(boolean cameraEnabled) {
        config.cameraEnabled = cameraEnabled;
    }

    public void setArtworkEnabled(boolean artworkEnabled) {
        config.artworkEnabled = artworkEnabled;
    }

    public void setPreviewEnabled(boolean previewEnabled) {
        config.previewEnabled = previewEnabled;
    }

    public void setMaxFileSize(long maxFileSize) {
        config.maxFileSize = maxFileSize;
    }

    public void setSavePath(String savePath) {
        config.savePath = savePath;
    }

    public void setResultListener(ResultListener resultListener) {
        config.resultListener = resultListener;
    }

    public void setInterceptor(ActionInterceptor interceptor) {
        config.interceptor = interceptor;
    }

    public static class Config {
        private ItemClickAction itemClickAction = ItemClickAction.SELECT;
        private SelectMode selectMode = SelectMode.MULTI;
        private MediaFilter mediaFilter = MediaFilter.ALL;
        private ScrollPosition scrollPosition = ScrollPosition.TOP;
        private CloseButtonType closeButtonType = CloseButtonType.TEXT;
        private int closeIcon;
        private String backText;
        private boolean previewEnabled = true;
        private boolean artworkEnabled = true;
        private boolean cameraEnabled;
        private int spanCount = 4;
        private boolean reverseLayout;
        private int maxCount = 9;
        private long maxFileSize = Long.MAX_VALUE;
        private String savePath;
        private Object engine;
        private ResultListener resultListener;
        private ActionInterceptor interceptor;

        public ItemClickAction getItemClickAction() {
            return itemClickAction;
        }

        public SelectMode getSelectMode() {
            return selectMode;
        }

        public MediaFilter getMediaFilter() {
            return mediaFilter;
        }

        public ScrollPosition getScrollPosition() {
            return scrollPosition;
        }

        public CloseButtonType getCloseButtonType() {
            return closeButtonType;
        }

        public int getCloseIcon() {
            return closeIcon;
        }

        public String getBackText() {
            return backText;
        }

        public boolean isPreviewEnabled() {
            return previewEnabled;
        }

        public boolean isArtworkEnabled() {
            return artworkEnabled;
        }

        public int getSpanCount() {
            return spanCount;
        }

        public boolean isReverseLayout() {
            return reverseLayout;
        }

        public int getMaxCount() {
            return maxCount;
        }

        public long getMaxFileSize() {
            return maxFileSize;
        }

        public String getSavePath() {
            return savePath;
        }

        public ResultListener getResultListener() {
            return resultListener;
        }

        public ActionInterceptor getInterceptor() {
            return interceptor;
        }
    }
}
