package unnamed;

import okhttp3.EventListener;

/**
 * OkHttp call events for ZNet's client. The per-call timing trace this hands the network monitor
 * is not written yet: calls get OkHttp's listener that records nothing.
 */
public class EventListenerProvider {
    public static EventListener.Factory factory() {
        return call -> EventListener.NONE;
    }
}
