package unnamed;

import android.content.Context;

/**
 * 图片查看器的设置；context 用于下载前的提示弹窗
 */
public class ImageViewerConfig {
    private static final ImageViewerConfig INSTANCE = new ImageViewerConfig();

    public Context context;

    public static ImageViewerConfig getInstance() {
        return INSTANCE;
    }
}
