package unnamed;

/**
 * Ice's Connection as the call SDK uses it: the adapter (session) it dispatches the server's
 * calls to. (unnamed.Connection is another Ice type, a transceiver, under the name the SDK used.)
 */
public class SessionConnection {
    final com.zeroc.Ice.Connection connection;

    private SessionConnection(com.zeroc.Ice.Connection connection) {
        this.connection = connection;
    }

    static SessionConnection of(com.zeroc.Ice.Connection connection) {
        return connection == null ? null : new SessionConnection(connection);
    }

    public SessionHandler getSession() {
        com.zeroc.Ice.ObjectAdapter adapter = connection.getAdapter();
        return adapter == null ? null : new SessionHandler(adapter);
    }

    public void setSession(SessionHandler session) {
        connection.setAdapter(session.adapter);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof SessionConnection && ((SessionConnection) obj).connection.equals(connection);
    }

    @Override
    public int hashCode() {
        return connection.hashCode();
    }
}
