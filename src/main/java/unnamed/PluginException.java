/*
 * Checked exception that carries only a message string.
 */
package unnamed;

public class PluginException extends Exception {

    public PluginException(String message) {
        super(message);
    }

}
