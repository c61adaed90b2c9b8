package unnamed;

/** Ice's Identity. */
public class ObjectId {
    final com.zeroc.Ice.Identity identity;

    ObjectId(com.zeroc.Ice.Identity identity) {
        this.identity = identity;
    }

    @Override
    public String toString() {
        return identity.name;
    }
}
