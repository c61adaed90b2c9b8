/*
 * Base item constructed with Start and start and two nulls, contributing no extras.
 */
package unnamed;

import java.util.Map;

public class StartItem extends BaseItem {

    public StartItem() {
        super(null, "Start", "start", null);
    }

    @Override
    public void fillExtras(Map<String, Object> extras) {
        // no extras
    }
}
