package unnamed;

/** Ice's Util as the call SDK calls it: properties, the logger, and a communicator. */
public final class IceUtil {
    private static IceLogger logger;

    private IceUtil() {
    }

    public static com.zeroc.Ice.Properties createProperties() {
        return com.zeroc.Ice.Util.createProperties();
    }

    /** The logger the communicators made after this call log through. */
    public static void setLogger(IceLogger iceLogger) {
        logger = iceLogger;
    }

    /** A new communicator, or null when Ice refuses the settings. */
    public static IceCommunicator initialize(InitData initData) {
        com.zeroc.Ice.InitializationData data = new com.zeroc.Ice.InitializationData();
        data.properties = initData.properties;
        data.logger = logger;
        try {
            return new IceCommunicator(com.zeroc.Ice.Util.initialize(data));
        } catch (com.zeroc.Ice.LocalException e) {
            return null;
        }
    }
}
