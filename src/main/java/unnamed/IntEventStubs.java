/*
 * Static start and end hooks keyed by an int that do nothing.
 */
package unnamed;

/**
 * 事件回调的空实现
 */
public class IntEventStubs {

    public static void onEventStart(int i) {
    }

    public static void onEventEnd(int i) {
    }
}
