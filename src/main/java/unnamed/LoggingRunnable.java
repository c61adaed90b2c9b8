/*
 * Runnable that runs runTask and logs the message of anything it throws, including Errors, so
 * nothing escapes run.
 */
package unnamed;

public abstract class LoggingRunnable implements Runnable {
    public abstract void runTask() throws Throwable;

    @Override
    public void run() {
        try {
            runTask();
        } catch (Throwable e){
            LogUtils.log("Lego_ZMAS_ZCat", e.getMessage());
        }

    }
}
