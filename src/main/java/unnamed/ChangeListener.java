/*
 * Scanner variant whose nested listener extends Scanner.Listener without adding members.
 */
package unnamed;

public interface ChangeListener extends Scanner {
    interface ControllerListener extends Scanner.Listener {
    }
}
