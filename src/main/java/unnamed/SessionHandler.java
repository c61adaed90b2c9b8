package unnamed;

/** Ice's ObjectAdapter: the servants a connection serves to the server. */
public class SessionHandler {
    final com.zeroc.Ice.ObjectAdapter adapter;

    SessionHandler(com.zeroc.Ice.ObjectAdapter adapter) {
        this.adapter = adapter;
    }

    public Object find(ObjectId id) {
        return adapter.find(id.identity);
    }

    public void add(Dispatcher servant, ObjectId id) {
        adapter.add(servant, id.identity);
    }

    public void activate() {
        adapter.activate();
    }
}
