/*
 * Runs a caller-supplied TrackEntity builder on a shared cached thread pool, then passes the
 * result to RealtimeLogger on the calling thread.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class CatInsertExecutor {
    public static final CatInsertExecutor INSTANCE = new CatInsertExecutor();
    /**
     * 执行写的线程池
     */
    public final ExecutorService executor = Executors.newCachedThreadPool();

    public static CatInsertExecutor getInstance() {
        return INSTANCE;
    }

    public void insertCat(Callable<TrackEntity> entityProvider) {
        Future<TrackEntity> future = executor.submit(entityProvider);
        try {
            // get() blocks the caller until the task ends. If the task throws or the wait is
            // interrupted, the error is only logged and nothing is inserted.
            TrackEntity trackEntity = future.get();
            RealtimeLogger.getInstance().insert(trackEntity);
        } catch (ExecutionException e) {
            LogUtils.logTaggedError("Lego_ZMAS_Cat_DB_Insert","cat insert error：" + e.getMessage());
        } catch (InterruptedException e) {
            LogUtils.logTaggedError("Lego_ZMAS_Cat_DB_Insert","cat insert error：" + e.getMessage());
        }
    }

}
