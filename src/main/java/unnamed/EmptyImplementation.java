/*
 * A Listener implementation that declares no members of its own.
 */
package unnamed;

public class EmptyImplementation implements Listener {

}
