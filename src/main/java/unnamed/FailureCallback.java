/*
 * Single-method callback that receives an Exception through onFailure.
 */
package unnamed;

public interface FailureCallback {

    void onFailure(Exception e);

}
