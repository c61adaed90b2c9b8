/*
 * Holds one mutable process-wide int counter that starts at zero.
 */
package unnamed;

public class SharedCounterHolder {
    public static int counter = 0;
}
