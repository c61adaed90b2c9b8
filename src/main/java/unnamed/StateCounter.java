/*
 * Keeps per-state thread counts in ThreadStats current. setState records the old and new states
 * and passes the listener to register. The listener moves one count from the old state's counter
 * to the new state's counter, and the change is then forwarded to any callback.
 */
package unnamed;

public class StateCounter extends CallbackObservable<ThreadStats, ThreadStateListener> implements ThreadStateListener{

    public ObservableBase.Listener<ThreadStats> listener = new ObservableBase.Listener<ThreadStats>() {
        @Override
        public void onEvent(ThreadStats data) {
            // States other than the three in-use cases are not counted. For example, IO to User
            // lowers ioCount by one and raises userCount by one.
            switch (oldState) {
                case ThreadStateInUseForIO:
                    --data.ioCount;
                    break;
                case ThreadStateInUseForUser:
                    --data.userCount;
                    break;
                case ThreadStateInUseForOther:
                    --data.otherCount;
                    break;
            }
            switch (newState) {
                case ThreadStateInUseForIO:
                    ++data.ioCount;
                    break;
                case ThreadStateInUseForUser:
                    ++data.userCount;
                    break;
                case ThreadStateInUseForOther:
                    ++data.otherCount;
                    break;
            }
        }
    };

    public ThreadState oldState;
    public ThreadState newState;

    @Override
    public void setState(ThreadState oldState, ThreadState newState) {
        this.oldState = oldState;
        this.newState = newState;

        // The fields are set first because the listener reads them when it handles an event.
        register(listener);
        if (callback != null) {
            callback.setState(oldState, newState);
        }
    }
}
