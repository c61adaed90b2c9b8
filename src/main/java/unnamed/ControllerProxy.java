/*
 * Forwards each Controller call to the public controller field, except suspend, which goes through
 * release instead.
 */
package unnamed;

public class ControllerProxy implements Controller {
    /**
     * Must be assigned before any method is called, since every forwarding method dereferences it.
     */
    public ControllerEngine controller;

    @Override
    public void release() {
        controller.release();
    }

    @Override
    public void suspend() {
        // Suspending is handled exactly like releasing.
        this.release();
    }

    @Override
    public void setListener(Controller.Listener listener) {
        this.controller.setListener(listener);
    }

    @Override
    public void setCallback(TaskCallback callback) {
        this.controller.setCallback(callback);
    }

    @Override
    public void open() {
        this.controller.open();
    }

    @Override
    public void stop() {
        this.controller.stop();
    }
}
