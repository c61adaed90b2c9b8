package unnamed;

/** The communicator seen from a proxy: makes identities and object adapters (sessions). */
public class ProxyCommunicator {
    final com.zeroc.Ice.Communicator communicator;

    ProxyCommunicator(com.zeroc.Ice.Communicator communicator) {
        this.communicator = communicator;
    }

    public ObjectId getIdentity(String name) {
        return new ObjectId(com.zeroc.Ice.Util.stringToIdentity(name));
    }

    /** A new object adapter; with an empty name it has no endpoints and serves bidirectionally. */
    public SessionHandler newSession(String name) {
        return new SessionHandler(communicator.createObjectAdapter(name));
    }

    public void shutdown() {
        communicator.shutdown();
    }
}
