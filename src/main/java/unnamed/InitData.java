package unnamed;

/** Ice's InitializationData as the call SDK fills it: the communicator's properties. */
public class InitData {
    public com.zeroc.Ice.Properties properties;
}
