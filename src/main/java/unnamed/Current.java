package unnamed;

/** Ice's Current: the call a servant serves. */
public class Current {
    public final com.zeroc.Ice.Current current;

    Current(com.zeroc.Ice.Current current) {
        this.current = current;
    }
}
