package unnamed;

/** Ice's logger (com.zeroc.Ice.Logger) under the name the call SDK uses. */
public interface IceLogger extends com.zeroc.Ice.Logger {
    @Override
    IceLogger cloneWithPrefix(String prefix);
}
