package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * 媒体文件夹：名称及其中的媒体文件
 */
public class MediaFolder {
    public String name;
    public List<MediaItem> items = new ArrayList<>();

    public MediaFolder(String name) {
        this.name = name;
    }
}
