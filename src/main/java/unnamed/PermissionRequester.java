package unnamed;

import android.app.Activity;

/**
 * Asks for runtime permissions for an activity (all at once, through RxPermissions) and reports to
 * a PermissionCallback: the result, the hand-back, then completion.
 */
public class PermissionRequester {
    private final Activity activity;

    public PermissionRequester(Activity activity) {
        this.activity = activity;
    }

    public void request(String[] permissions, PermissionCallback callback) {
        ListenerHelper.register(callback);
        new RxPermissions(activity).request(permissions).subscribe(permission -> {
            callback.onResult(permission.granted);
            callback.onReturned();
            callback.onComplete();
        });
    }
}
