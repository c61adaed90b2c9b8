package unnamed;

import com.brivitro.framework.zmas.crash.net.bean.CrashDetailInfo;

/**
 * Turns a crash record into the JSON text kept in DiskCache and uploaded by CrashReporter.
 */
public class CrashInfoParser {
    public static String parse(CrashDetailInfo info) {
        return GsonUtils.toJson(info);
    }
}
