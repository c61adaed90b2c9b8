/*
 * Adds a single string-result callback to the ExceptionHandler contract.
 */
package unnamed;

public interface StringCallback extends ExceptionHandler {
    void onResult(String message);
}
