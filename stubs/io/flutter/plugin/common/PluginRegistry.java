// Stand-in for Flutter's io.flutter.plugin.common.PluginRegistry: only the activity-result
// listener that plugins add through their ActivityPluginBinding.
package io.flutter.plugin.common;

import android.content.Intent;

public interface PluginRegistry {
  interface ActivityResultListener {
    /** True when the listener took the result. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);
  }
}
