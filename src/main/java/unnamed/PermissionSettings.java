package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/** Opens the system settings page of this app, where the user grants what was refused. */
public class PermissionSettings {
    private static final PermissionSettings INSTANCE = new PermissionSettings();

    public static PermissionSettings instance() {
        return INSTANCE;
    }

    public void openAppSettings() {
        Context context = ActivityStack.currentActivity();
        if (context == null) context = ApplicationHolder.getInstance().getApplication();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
