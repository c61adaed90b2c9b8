/*
 * Process-wide logger that sends each message to two sinks, each gated by its own ZmasConfig
 * switch. One sink is a record queued on CatInsertExecutor; the other is a formatted line written
 * through LogFileWriter. log first echoes the message to LogUtils and then calls both sinks in
 * that order. flushFileLog and releaseFileLog act on the file writer only while the upload switch
 * is on.
 */
package unnamed;

import com.brivitro.framework.zmas.R;

public final class ZmasLogger {
    private static final String TAG = "Lego_ZMAS_Logger";
    public static ZmasLogger INSTANCE;

    /**
     * The instance is created on the first call and kept in INSTANCE for later calls.
     */
    public static ZmasLogger getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ZmasLogger();
        }
        return INSTANCE;
    }

    public final void logToCat(String msg, String module, String showName, int level) {
        if (!ZmasConfig.getInstance().isReportEnabled()) {
            LogUtils.log(TAG, "Cat enable is false");
            return;
        }

        // The record is stamped with the time of this call, not the time it is later inserted.
        CatRecord catData = new CatRecord(module, showName, level, msg, System.currentTimeMillis());
        CatInsertExecutor.getInstance().insertCat(catData);
    }

    public final void logToFile(String msg, String module, String showName, int level) {
        if (!ZmasConfig.getInstance().isUploadEnabled()) {
            LogUtils.log(TAG, "File enable is false");
            return;
        }

        // Each line combines the timestamp, module ("?" when null), showName, level name, app
        // version, OS version, user id and message ("" when null) through a string-resource
        // format, so that resource sets the field order.
        String time = TimeFormatUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
        String currentModule = (module == null) ? "?" : module;
        String levelStr = LogLevel.levelName(level);
        String version = AppInfoUtils.getVersionName();
        String osVersion = DeviceUtils.getOsVersion();
        String userId = UserInfoHolder.getInstance().getUserId();
        String msgStr = msg == null ? "" : msg;
        String fmt = ApplicationHolder.getInstance().getString(R.string.zmas_sdk_log_file_message_format, time, currentModule,
                showName, levelStr, version, osVersion, userId, msgStr);
        LogFileWriter.getInstance().write(fmt);
    }

    /**
     * Each sink checks its own switch, so a message can reach one sink, both or neither.
     */
    public void log(String msg, String module, String showName, int level) {
        LogUtils.log(TAG, "logger：" + msg);
        logToCat(msg, module, showName, level);
        logToFile(msg, module, showName, level);
    }

    public void flushFileLog() {
        if (!ZmasConfig.getInstance().isUploadEnabled()) {
            return;
        }

        LogFileWriter.getInstance().flush();
    }

    public void releaseFileLog() {
        if (!ZmasConfig.getInstance().isUploadEnabled()) {
            return;
        }

        LogFileWriter.getInstance().release();
    }
}
