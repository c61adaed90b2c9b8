/*
 * Exception type with no state of its own whose getTypeId reports a fixed type id string.
 */
package unnamed;

public class NotRegisteredException extends ChannelOpenException {
    public NotRegisteredException()
    {
    }

    @Override
    public String getTypeId()
    {
        return "Ice::NotRegisteredException";
    }

    public static final long serialVersionUID = -979625481L;
}
