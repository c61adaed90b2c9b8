package unnamed;

import android.content.Context;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * Base of the handlers that serve one method call from Flutter. A plugin makes one per call with
 * the host (the activity) as context and calls {@link #createTask}; a subclass overrides any one
 * of createTask, handleCall, execute or handle (each passes on to the next) and replies to the
 * result exactly once, now or later. The base never replies. The returned {@link ResultViewBase}
 * shows progress and toasts on the host; an {@link ActivityResultHandler} returned here is kept
 * by the plugin until the activity result it waits for arrives.
 */
public abstract class MethodCallHandler {
    private final Context context;
    private final MethodCall call;

    public MethodCallHandler(Context context, MethodCall call) {
        this.context = context;
        this.call = call;
    }

    public Context getContext() {
        return context;
    }

    public MethodCall getCall() {
        return call;
    }

    public ResultViewBase createTask(MethodChannel.Result result) {
        return handleCall(result);
    }

    public ResultViewBase handleCall(MethodChannel.Result result) {
        return execute(result);
    }

    public ResultViewBase execute(MethodChannel.Result result) {
        return handle(result);
    }

    /** The last of the chain: a task that waits for nothing. */
    public ResultViewBase handle(MethodChannel.Result result) {
        return new ResultViewBase(context, result) {
            @Override
            public boolean handle(Object... args) {
                return false;
            }
        };
    }
}
