package unnamed;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/**
 * Holds the listeners of requests still under way; notifyListener lets one go once its request is
 * over.
 */
public class ListenerHelper {
    private static final Set<Object> PENDING = Collections.newSetFromMap(new IdentityHashMap<>());

    public static synchronized void register(Object listener) {
        PENDING.add(listener);
    }

    public static synchronized void notifyListener(Object listener) {
        PENDING.remove(listener);
    }

    public static synchronized boolean isPending(Object listener) {
        return PENDING.contains(listener);
    }
}
