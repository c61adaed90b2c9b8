package unnamed;

import android.content.Context;

import com.brivitro.framework.photo.R;

import java.util.List;

/**
 * 加载MediaStore中的图片和视频，按修改时间倒序合并
 */
public class AllMediaLoader extends MediaLoader {
    public AllMediaLoader(Context context, LoadCallback callback) {
        super(context, callback);
    }

    @Override
    public List<MediaItem> load() {
        List<MediaItem> items = new ImageQuery(context).query();
        items.addAll(new VideoQuery(context).query());
        sortByDate(items);
        return items;
    }

    @Override
    public int getAllNameRes() {
        return R.string.all_media;
    }
}
