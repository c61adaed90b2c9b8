/*
 * Exception subclass of ChannelOpenException whose ice_name returns its qualified Ice type name.
 */
package unnamed;

public class ObjectAdapterIdInUseException extends ChannelOpenException
{
    public static final long serialVersionUID = 653987634L;

    @Override
    public String ice_name()
    {
        return "Ice::ObjectAdapterIdInUseException";
    }
}
