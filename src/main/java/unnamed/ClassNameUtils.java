/*
 * Splits a dotted name on periods and returns either its first or its last segment.
 */
package unnamed;

import android.text.TextUtils;

public class ClassNameUtils {
    public static String getFirstSegment(String clz) {
        if (TextUtils.isEmpty(clz)) {
            return "";
        }
        String[] segs = clz.split("\\.");
        if (segs == null || segs.length <= 0) {
            return "";
        }
        return segs[0];
    }

    /**
     * Returns "" when there is no dot; for example, "a.b.C" gives "C", but "C" gives "".
     */
    public static String getLastSegment(String clz) {
        String[] segs = clz.split("\\.");
        return segs.length >= 2 ? segs[segs.length - 1] : "";
    }
}
