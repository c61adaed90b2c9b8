/*
 * Empty static bodies for MenuProvider's onMenuClosed and onPrepareMenu, each taking the provider
 * as _this.
 */
package unnamed;

import android.view.Menu;

import androidx.core.view.MenuProvider;

public final class MenuProviderDefaults {
    public static void $default$onMenuClosed(MenuProvider _this, Menu menu) {
    }

    public static void $default$onPrepareMenu(MenuProvider _this, Menu menu) {
    }
}
