/*
 * Callback that receives one string result and may throw any Throwable.
 */
package unnamed;

public interface ThrowingStringCallback {
    void onResult2(String message) throws Throwable;
}
