package unnamed;

import android.content.Context;

import com.brivitro.framework.photo.R;

import java.util.List;

/**
 * 加载MediaStore中的图片
 */
public class PhotoLoader extends MediaLoader {
    public PhotoLoader(Context context, LoadCallback callback) {
        super(context, callback);
    }

    @Override
    public List<MediaItem> load() {
        return new ImageQuery(context).query();
    }

    @Override
    public int getAllNameRes() {
        return R.string.all_photo;
    }
}
