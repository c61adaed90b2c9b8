package unnamed;

import com.brivitro.framework.upgrade.entity.HotFix;

import java.util.List;

/** Applies the hot fixes a version check returned (null when it returned none). */
public interface HotFixHandler {
    void handleHotFixList(List<HotFix> hotFixes);
}
