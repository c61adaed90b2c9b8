package unnamed;

/** Ice's Communicator as the call SDK uses it. */
public class IceCommunicator {
    final com.zeroc.Ice.Communicator communicator;

    IceCommunicator(com.zeroc.Ice.Communicator communicator) {
        this.communicator = communicator;
    }

    public ObjectProxy stringToProxy(String proxy) {
        return new ObjectProxy(communicator.stringToProxy(proxy));
    }

    public void shutdown() {
        communicator.shutdown();
    }

    public void destroy() {
        communicator.destroy();
    }
}
