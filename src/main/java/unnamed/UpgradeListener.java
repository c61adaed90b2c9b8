/*
 * Callback for an upgrade check. It receives the silent and force flags, the version, the update
 * text and the current hot fixes, or else an error message.
 */
package unnamed;

import com.brivitro.framework.upgrade.entity.HotFix;

import java.util.List;

public interface UpgradeListener {
    void onHotFixes(boolean isSilentUpdate, boolean isForceUpdate, String version, String courier, String updatedContent,
                    List<HotFix> curHotFixes);

    void onError(String msg);
}
