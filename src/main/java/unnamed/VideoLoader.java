package unnamed;

import android.content.Context;

import com.brivitro.framework.photo.R;

import java.util.List;

/**
 * 加载MediaStore中的视频
 */
public class VideoLoader extends MediaLoader {
    public VideoLoader(Context context, LoadCallback callback) {
        super(context, callback);
    }

    @Override
    public List<MediaItem> load() {
        return new VideoQuery(context).query();
    }

    @Override
    public int getAllNameRes() {
        return R.string.all_video;
    }
}
