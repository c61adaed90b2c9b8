package unnamed;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

//*******************************************************
//                   线程池, 统一调度.
//*******************************************************
public class TaskExecutor {

    public LinkedBlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<>();

    public ThreadPoolExecutor executor;

    public static TaskExecutor instance = new TaskExecutor();

    public static TaskExecutor getInstance() {
        return instance;
    }

    public TaskExecutor() {

        // Two core threads, 1024 queued tasks, and idle threads beyond core end after one second.
        // The rejection handler drops tasks without notice.
        executor = new ThreadPoolExecutor(2, Integer.MAX_VALUE, 1L, TimeUnit.SECONDS, new ArrayBlockingQueue(1024), new NamedThreadFactory(), new NoOpRejectedHandler());

        // worker is a field initializer, so it is set before this body runs despite being declared
        // below. It holds one pool thread for its whole life, moving tasks from taskQueue into the
        // pool.
        executor.execute(worker);
    }

    //工作线程
    public Runnable worker = new Runnable() {

        public Runnable task = null;

        @Override
        public void run() {

            while (true) {
                try {
                    task = taskQueue.take();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                executor.execute(task);
            }
        }
    };

    /**
     * Returns false for a null task or an interrupt while queuing. taskQueue is unbounded, so put
     * never waits for space.
     */
    public boolean submit(Runnable task){

        boolean result = false;

        if (task != null) {
            try {
                taskQueue.put(task);
                result = true;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    //自定义线程工厂
    public static class NamedThreadFactory implements ThreadFactory {

        public final AtomicInteger count = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            // Names run my-thread-1, my-thread-2 and so on.
            return new Thread(r, "my-thread-" + count.getAndIncrement());
        }
    }

    //自定义线程拒绝策略
    public static class NoOpRejectedHandler implements RejectedExecutionHandler {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
        }
    }
}
