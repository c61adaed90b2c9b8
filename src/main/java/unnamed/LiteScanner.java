/*
 * Forwards scanner operations to a delegate that may be null; each method except dispatch skips
 * the call when it is null, while dispatch calls the delegate directly.
 */
package unnamed;

public class LiteScanner implements ScannerEngine {

    public ScannerController delegate;

    /**
     * 延时后释放扫码器
     */
    @Override
    public void waitAndRelease() {
        if (delegate != null) {
            try {
                // An interrupt only cuts the 20 ms pause short and is swallowed, so release still
                // follows.
                Thread.sleep(20);
            } catch (InterruptedException ignored) {
            }
            delegate.release();
        }
    }

    @Override
    public void close() {
        waitAndRelease();
    }

    @Override
    public void setListener(Scanner.Listener policy) {
        if (delegate != null) {
            delegate.setListener(policy);
        }
    }

    @Override
    public void dispatch(TaskCallback task) {
        delegate.dispatch(task);
    }

    @Override
    public void open() {
        if (delegate != null) {
            //开启扫码器
            delegate.open();
        }
    }

    @Override
    public void stop() {
        if (delegate != null) {
            delegate.stop();
        }
    }
}
