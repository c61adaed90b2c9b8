package unnamed;

import java.util.List;

/**
 * 选择结果回调：选中文件的路径，以及是否勾选了原图
 */
public interface ResultListener {
    void onResult(List<String> paths, boolean artworkChecked);
}
