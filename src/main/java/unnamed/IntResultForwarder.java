/*
 * Bridges an int-result callback to a Flutter MethodChannel.Result by passing each value to
 * success; a Flutter Result may be answered only once.
 */
package unnamed;

import io.flutter.plugin.common.MethodChannel;

public final class IntResultForwarder implements ResultProvider.ResultCallback {
  public final MethodChannel.Result result;

  public IntResultForwarder(MethodChannel.Result result) {
    this.result = result;
  }

  @Override
  public final void onResult(int value) {
    result.success(value);
  }
}
