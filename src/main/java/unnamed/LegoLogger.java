/*
 * Static logging helpers that pass a tag, a sub-tag, a message and a level to the ZmasLogger
 * singleton; info sends level 0 and error sends level 1.
 */
package unnamed;

import androidx.annotation.Nullable;

import java.util.Map;

public class LegoLogger {
    private static final String TAG = "lego-log";

    public static void info(@Nullable String tag, @Nullable String subTag, String content) {
        log(tag,subTag,content,0);
    }

    /**
     * Goes through logWithTag, with this class's own tag constant as the first argument.
     */
    public static void log(@Nullable String tag, @Nullable String subTag, String content,int level) {
        logWithTag(TAG, tag, subTag, content, level);
    }

    public static void logWithTag(String TAG, @Nullable String tag, @Nullable String subTag, String content,int level) {
        ZmasLogger.getInstance().log(tag,subTag,content,level);
    }

    public static void error(@Nullable String tag, @Nullable String subTag, String content) {
        log(tag, subTag, content, 1);
    }

    public static void attachExtras(@Nullable Map<String, Object> extras) {
    }

    public static void flush() {
    }
}
