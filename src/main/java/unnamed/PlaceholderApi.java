/*
 * Each method throws a NullPointerException on every call, through throw null, and does nothing
 * else.
 */
package unnamed;

public class PlaceholderApi {

    public void clearState() {
    	throw null;
    }

    public void reset() {
    	throw null;
    }

    public void apply(TaskCallback taskCallback) {
    	throw null;
    }

    public void setListener(Scanner.Listener listener) {
    	throw null;
    }

    public void release() {
    	throw null;
    }
}
