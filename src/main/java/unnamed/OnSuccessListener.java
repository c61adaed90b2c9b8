package unnamed;

/**
 * Callback that receives the result of an operation that completed successfully.
 */
public interface OnSuccessListener<TResult> {
  /**
   * @param result The result of the operation.
   */
  void onSuccess(TResult result);
}
