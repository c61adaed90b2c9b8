/*
 * Implements Scanner by forwarding calls to a public ScanEngine delegate that callers assign
 * directly. restart, setListener, open and stop do nothing while that delegate is null, and
 * refresh simply performs restart.
 */
package unnamed;

public class PlaybackWrapper implements Scanner {

    public ScanEngine delegate;

    @Override
    public void restart() {
        if (delegate != null) {
            delegate.stop();
            try {
                // Pauses 100 ms between stop and start. If the sleep is interrupted, the exception
                // is printed and start still runs.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            delegate.start();
        }
    }

    @Override
    public void refresh() {
        this.restart();
    }

    @Override
    public void setListener(Scanner.Listener listener) {
        if (delegate != null) {
            delegate.setListener(listener);
        }
    }

    @Override
    public void setCallback(TaskCallback callback) {
        delegate.setCallback(callback);
    }

    @Override
    public void open() {
        if (delegate != null) {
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
