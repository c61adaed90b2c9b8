package unnamed;

import okhttp3.EventListener;

/**
 * OkHttp call events for ZNet's client, as NetworkModuleInitializer installs them. Nothing in the
 * app reads per-call events (the network monitor takes its times from RequestInterceptor), so
 * calls get OkHttp's listener that records nothing.
 */
public class EventListenerProvider {
    public static EventListener.Factory factory() {
        return call -> EventListener.NONE;
    }
}
