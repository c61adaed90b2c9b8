package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.brivitro.framework.imageviewer.ImageViewerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片查看器的设置；context 用于下载前的提示弹窗
 */
public class ImageViewerConfig {
    private static final ImageViewerConfig INSTANCE = new ImageViewerConfig();

    public Context context;
    private List<ViewerItem> items = new ArrayList<>();
    private long currentId;
    private boolean showIndicator = true;
    private boolean looping;
    private int placeholderResId = -1;
    private OnItemLongClickListener onItemLongClickListener;

    public static ImageViewerConfig getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setImages(List<ViewerItem> items) {
        this.items = items;
    }

    public List<ViewerItem> getItems() {
        return items;
    }

    /**
     * The id of the item the viewer opens at.
     */
    public void setStartImage(long id) {
        this.currentId = id;
    }

    public long getCurrentId() {
        return currentId;
    }

    public boolean isShowIndicator() {
        return showIndicator;
    }

    public void setShowIndicator(boolean showIndicator) {
        this.showIndicator = showIndicator;
    }

    public boolean isLooping() {
        return looping;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    /**
     * -1 means no placeholder.
     */
    public int getPlaceholderResId() {
        return placeholderResId;
    }

    public void setPlaceholderResId(int placeholderResId) {
        this.placeholderResId = placeholderResId;
    }

    public OnItemLongClickListener getOnItemLongClickListener() {
        return onItemLongClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    /**
     * Opens the viewer over the context's screen (a new task when the context is no activity).
     */
    public void show() {
        Intent intent = new Intent(context, ImageViewerActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Back to the defaults; the viewer does this when it closes.
     */
    public void release() {
        context = null;
        items = new ArrayList<>();
        currentId = 0;
        showIndicator = true;
        looping = false;
        placeholderResId = -1;
        onItemLongClickListener = null;
    }

    public interface OnItemLongClickListener {
        void onLongClick(ViewerItem item);
    }
}
