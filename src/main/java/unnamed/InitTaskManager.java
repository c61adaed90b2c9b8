/*
 * Collects Initializer tasks and later runs them in the order they were added. Any task that
 * throws is logged and skipped, so the tasks after it still run.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class InitTaskManager {
    /**
     * CopyOnWriteArrayList lets tasks be added while runInitTasks iterates over its snapshot.
     */
    public final List<Initializer> tasks = new CopyOnWriteArrayList<>();

    public static InitTaskManager INSTANCE;

    public static InitTaskManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new InitTaskManager();
        }
        return INSTANCE;
    }

    public InitTaskManager addTask(Initializer task) {
        try {
            tasks.add(task);
        } catch (Throwable t) {
            LogUtils.logError("任务添加异常：" + t.getMessage());
        }
        return this;
    }

    public void runInitTasks() {
        for (Initializer task : tasks) {
            try {
                task.init();
            } catch (Throwable t) {
                LogUtils.logError("任务初始化异常：" + t.getMessage());
            }
        }
    }
}
