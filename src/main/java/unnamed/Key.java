package unnamed;

/** The asynchronous callback of a sendCmd call (Callback_Cmd_sendCmd). */
public abstract class Key {
    public abstract void response(String result);

    /** The call failed in the server or its answer couldn't be read. */
    public abstract void exception(RequestException ex);

    /** The call failed on the way: no connection, closed, timed out. */
    public abstract void exception(ChannelOpenException ex);
}
