/*
 * Holds process-wide static settings for a liveness check: the chosen liveness types, three enable
 * flags, a current index and activities registered by name. No member synchronizes access.
 */
package unnamed;

import android.app.Activity;

import com.baidu.idl.face.platform.LivenessTypeEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据工具类
 */
public class LivenessConfig {

    public static List<LivenessTypeEnum> livenessTypes = new ArrayList<>();

    public static boolean enableTips = true;
    public static boolean enableQuality = true;
    public static boolean enableDetection = true;

    public static int currentIndex = 0;

    public static Map<String, Activity> activities = new HashMap<>();

    public static String lastActivityName = null;

    public static void registerActivity(Activity activity, String simpleName) {
        // Registering under an existing name replaces the earlier activity.
        activities.put(simpleName, activity);
    }


}
