package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class RequestCache {
    public final HttpClient client;
    public Command[] cachedItems;
    public Command[] cachedFallbackItems;
    public Set<ObjectId> ignoredKeys = new HashSet<>();
    public SessionHandler listener;
    public List<ObjectId> pendingKeys = new ArrayList<>();

    public RequestCache(HttpClient cl) {
        this.client = cl;
    }

    public synchronized void reset() {
        cachedItems = new Command[0];
        cachedFallbackItems = new Command[0];
        listener = null;
        ignoredKeys.clear();
    }

    public HttpClient getClient() {
        return client;
    }

    public void loadAll(final ResultCallback callback) {
        Command[] localSet;
        synchronized (this) {
            localSet = cachedItems;
        }
        if (localSet != null) {
            callback.onSuccess(localSet);
            return;
        }
        client.fetch(new RouterResponseHandler() {
            @Override
            public void response(IceProxy request) {
                callback.onSuccess(resolveFor(RequestCache.this, request));
            }

            @Override
            public void exception(ChannelOpenException throwable) {
                callback.onError(throwable);
            }
        });
    }

    public final synchronized Command[] fetchPrimary(IceProxy request) {
        if (cachedItems != null) {
            return cachedItems;
        }
        if (request == null) {
            cachedItems = ((RequestBuilder) client).execute().getCommands();
            return cachedItems;
        }
        IceProxy prepared = request.derive(null);
        if (client.getSettings() != null) {
            prepared = prepared.withTimeout(client.getSettings().timeout());
        }
        cachedItems = ((RequestBuilder) prepared).execute().getCommands();
        return cachedItems;
    }

    public final synchronized Command[] fetchSecondary(IceProxy request) {
        if (request == null)
            throw new MissingRequestException();
        cachedFallbackItems = ((RequestBuilder) request.derive(null)).execute().getCommands();
        return cachedFallbackItems;
    }

    public final synchronized void applyDiff(IceProxy request, IceProxy[] resp) {
        int idx = pendingKeys.indexOf(request.getId());
        if (idx >= 0) {
            pendingKeys.remove(idx);
        } else {
            ignoredKeys.add(request.getId());
        }
        for (IceProxy add : resp) {
            if (!ignoredKeys.remove(add.getId())) {
                pendingKeys.add(add.getId());
            }
        }
    }

    public boolean loadAsync(final IceProxy request, final CompletionCallback callback) {
        synchronized (this) {
            if (ignoredKeys.contains(request.getId())) {
                return true;
            }
        }
        client.send(new IceProxy[]{request}, new ResponseCallback() {
            @Override
            public void response(IceProxy[] resp) {
                applyResponse(RequestCache.this, request, resp);
                callback.onComplete();
            }

            @Override
            public void exception(ChannelOpenException e) {
                callback.onError(e);
            }
        });
        return false;
    }

    public synchronized void removePending(BatchRequest diff) {
        ignoredKeys.remove(diff.getId());
    }

    public Command[] getOrFetch() {
        synchronized (this) {
            if (cachedItems != null) {
                return cachedItems;
            }
        }
        return fetchPrimary(client.getRequest());
    }

    public Command[] getOrFetchAlt() {
        synchronized (this) {
            if (cachedFallbackItems != null) {
                return cachedFallbackItems;
            }
        }
        return fetchSecondary(client.getFallbackRequest());
    }

    public synchronized void setListener(SessionHandler listener) {
        this.listener = listener;
    }

    public synchronized SessionHandler getListener() {
        return listener;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof RequestCache) {
            RequestCache l = (RequestCache) obj;
            return this.client.equals(l.client);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.client.hashCode();
    }

    public static Command[] resolveFor(RequestCache cache, IceProxy request) {
        return cache.fetchPrimary(request);
    }

    public static void applyResponse(RequestCache cache, IceProxy request, IceProxy[] named) {
        cache.applyDiff(request, named);
    }

    public interface ResultCallback {
        void onSuccess(Command[] items);

        void onError(ChannelOpenException throwable);
    }

    public interface CompletionCallback {
        void onComplete();

        void onError(ChannelOpenException throwable);
    }
}
