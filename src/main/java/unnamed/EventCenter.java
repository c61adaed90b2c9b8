package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app-wide bus for EventMessage: post hands the message to every registered listener in the
 * order they registered.
 */
public class EventCenter {
    private static final EventCenter INSTANCE = new EventCenter();
    public final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public static EventCenter getInstance() {
        return INSTANCE;
    }

    public void register(Listener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void unregister(Listener listener) {
        listeners.remove(listener);
    }

    public void post(EventMessage message) {
        for (Listener listener : listeners) {
            listener.onEvent(message);
        }
    }

    public interface Listener {
        void onEvent(EventMessage message);
    }
}
