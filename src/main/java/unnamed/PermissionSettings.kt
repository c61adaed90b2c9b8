package unnamed

import android.content.Intent
import android.net.Uri
import android.provider.Settings

/** Opens the system settings page of this app (where the user grants refused permissions). */
class PermissionSettings private constructor() {
    companion object {
        private val instance = PermissionSettings()

        fun instance() = instance
    }

    fun openAppSettings() {
        val activity = ActivityStack.currentActivity() ?: return
        activity.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null)))
    }
}
