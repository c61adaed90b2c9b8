package unnamed;

/** Ice's ObjectPrx before it is bound to the command interface. */
public class ObjectProxy {
    final com.zeroc.Ice.ObjectPrx proxy;

    ObjectProxy(com.zeroc.Ice.ObjectPrx proxy) {
        this.proxy = proxy;
    }

    /** ice_connectionCached: whether calls keep to one connection. */
    public NameResolver setCache(boolean cached) {
        return new NameResolver(proxy.ice_connectionCached(cached));
    }
}
