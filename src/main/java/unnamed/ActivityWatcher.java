package unnamed;

/**
 * The Application's activity tracker: each activity created or resumed goes to the top of
 * ActivityStack, and ActivityTracker takes it off when it is destroyed.
 */
public class ActivityWatcher extends ActivityTracker {
    public ActivityWatcher() {
        super(ActivityStack::pushActivity);
    }
}
