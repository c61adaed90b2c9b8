/*
 * Wraps one lifecycle call as a Runnable: the dispatcher sets a target listener, then run invokes
 * the abstract hook on it.
 */
package com.brivitro.router.app.life;

public abstract class ActivityLifeRunnable implements Runnable {

    private ActivityLifeCallbacks activityLifeCallbacks;

    public abstract void onActivityLifeRunnable(ActivityLifeCallbacks activityLifeCallbacks) throws Throwable;

    @Override
    public void run() {
        // Does nothing until a target is set; a throwable is printed, not rethrown, so one failing
        // listener does not stop the rest.
        if (activityLifeCallbacks != null) {
            try {
                onActivityLifeRunnable(activityLifeCallbacks);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    /**
     * Returns this so setting and running can be chained.
     */
    public ActivityLifeRunnable setActivityLifeCallbacks(ActivityLifeCallbacks activityLifeCallbacks) {
        this.activityLifeCallbacks = activityLifeCallbacks;
        return this;
    }
}
