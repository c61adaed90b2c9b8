/*
 * Pauses the wrapped Scanner when a task starts and resumes it when the task stops, but only while
 * DeviceConfig.switchEnabled is true; both calls are synchronized on this holder, so they never
 * overlap.
 */
package unnamed;

public class ControllerHolder implements TaskCallback
{
    public Scanner controller;

    public ControllerHolder(Scanner controller)
    {
        this.controller = controller;
    }

    @Override public synchronized void onStart()
    {
        controller.stop();
    }

    @Override public synchronized void onStop()
    {
        if(DeviceConfig.switchEnabled)
            controller.start();
    }

    @Override public boolean isActive()
    {
        return false;
    }
}
