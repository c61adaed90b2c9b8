/*
 * Static pass-throughs that set a menu item's content description or tooltip text through
 * SupportMenuItem and return the item that call returns.
 */
package unnamed;

import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.core.internal.view.SupportMenuItem;

public final class MenuItemCompatHelper {

    @NonNull
    public static MenuItem setContentDescription(final SupportMenuItem menuItem,
                                                 final CharSequence contentDescription) {
        return menuItem.setContentDescription(contentDescription);
    }

    @NonNull
    public static MenuItem setTooltipText(final SupportMenuItem menuItem,
                                          final CharSequence tooltipText) {
        return menuItem.setTooltipText(tooltipText);
    }
}
