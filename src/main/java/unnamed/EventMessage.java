package unnamed;

/**
 * An event on the EventCenter bus: a numeric code and an optional message.
 */
public class EventMessage {
    public final int code;
    public final String message;

    public EventMessage(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
