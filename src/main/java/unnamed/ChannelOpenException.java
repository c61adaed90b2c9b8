package unnamed;

/** Ice's LocalException as the call SDK's callbacks get it: a failure of the connection. */
public class ChannelOpenException extends RuntimeException {
    public ChannelOpenException() {
    }

    public ChannelOpenException(com.zeroc.Ice.LocalException cause) {
        super(cause);
    }

    public String getReason() {
        return getCause() == null ? getTypeId() : getCause().toString();
    }

    /** The type id without its leading "::" (Ice 3.6's ice_name). */
    public String ice_name() {
        return getTypeId().substring(2);
    }

    public String getTypeId() {
        return getCause() instanceof com.zeroc.Ice.LocalException
                ? ((com.zeroc.Ice.LocalException) getCause()).ice_id() : "::Ice::LocalException";
    }
}
