/*
 * Forwards a BooleanRequest callback's boolean to a Flutter MethodChannel result by passing it to
 * result.success.
 */
package unnamed;

import io.flutter.plugin.common.MethodChannel;

public final class BooleanResultCallback implements BooleanRequest.Callback {

    public final MethodChannel.Result result;

    public BooleanResultCallback(MethodChannel.Result result) {
        this.result = result;
    }

    @Override
    public final void onResult(boolean success) {
        result.success(success);
    }
}
