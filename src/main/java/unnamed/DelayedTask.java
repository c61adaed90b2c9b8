/*
 * Runnable that calls execute and logs the message of any Throwable it throws, so nothing escapes
 * to the thread or executor running it.
 */
package unnamed;

public abstract class DelayedTask implements Runnable {

    @Override
    public void run() {
        try {
            execute();
        } catch (Throwable t) {
            LogUtils.error("异常任务信息：" + t.getMessage());
        }
    }

    public abstract void execute() throws Throwable;

}
