/*
 * Callback contract for starting and stopping a task, plus a check whether it is still active.
 */
package unnamed;

public interface TaskCallback {
    void onStart();
    boolean isActive();
    void onStop();
}
