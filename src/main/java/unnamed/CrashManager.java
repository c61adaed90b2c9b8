/*
 * Installs one shared instance as the default uncaught-exception handler when the remote
 * configuration enables crash collection. On a crash, uncaughtException writes a log, hands the
 * crash to the handler that was installed before, and then ends the process. The log step gathers
 * device, app and stack details into a CrashDetailInfo. It then writes a text file holding the
 * crashing thread's trace, a dump of the other threads and page trace data, and caches the parsed
 * details on disk when the file check passes. init must run first, because the collection and file
 * steps read the stored context.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.brivitro.framework.zmas.crash.net.bean.CrashDetailInfo;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Map;

public class CrashManager implements Thread.UncaughtExceptionHandler {

    public static final String TAG = CrashManager.class.getName();

    public Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * Filled in by getInstance, so it always refers to the single holder instance.
     */
    public static CrashManager instance;
    public Context context;
    public boolean debugMode;

    public CrashManager() {}

    /**
     * 获取CrashManager实例 ,单例模式
     */
    public static CrashManager getInstance(){
       // The holder's static field is created when the holder class is loaded, which gives lazy,
       // one-time creation without explicit locking.
       return instance = InstanceHolder.getInstance();
    }

    /**
     * 退出App
     */
    public final void killProcess(){
        android.os.Process.killProcess(android.os.Process.myPid());
        // Reached only if the process is still running after killProcess returns.
        System.exit(1);
    }

    /**
     * 保存崩溃日志到SD卡
     * @param ex 异常
     */
    public final void handleException(Thread thread, Throwable ex) {
        // The log is written before the debug message, so a failure in DebugLog cannot stop the
        // file from being saved.
        writeCrashLog(thread, ex);
        DebugLog.i(TAG, "[ZAMS] -- crash exception: " + ex.toString());
    }

    /**
     * 生成崩溃信息
     */
    public final void writeCrashLog(Thread thread, Throwable ex){
        // Declared outside the try block so the finally block can close whichever writers were
        // opened.
        BufferedWriter fw = null;
        PrintWriter pw = null;
        try {
            // Collected before the storage check, so the details reflect the moment of the crash
            // even if writing later fails.
            CrashDetailInfo errorInfo = collectCrashInfo(thread, ex);
            String state = Environment.getExternalStorageState();
            // Without mounted external storage, nothing is written or cached; only a warning is
            // logged.
            if (state.equals(Environment.MEDIA_MOUNTED)) {
                File root = CrashFileUtils.getCrashDir(context);
                if (!root.exists()) {
                    root.mkdir();
                }
                DebugLog.i(TAG, "[ZAMS] -- crash file path: " + root.getPath());
                CrashFileUtils.getRandomName().replaceAll("[[\\s-:punct:]]", "");
                // The current time in milliseconds names the file and also serves as the DiskCache
                // key, so both refer to the same crash. For example, a timestamp of 1234 gives the
                // file 1234.txt and the cache key "1234".
                String timestamp = "" + System.currentTimeMillis();
                File logFile = new File(root, timestamp + ".txt");

                if (!logFile.exists()) {
                    logFile.createNewFile();
                }
                fw = new BufferedWriter(new FileWriter(logFile));
                pw = new PrintWriter(fw);

                pw.write("Thread start\n");

                // The name line appears only for threads with a non-empty name, but the id line
                // below is always written. buildThreadDump uses the same format.
                if(!TextUtils.isEmpty(thread.getName())) {
                    pw.write("Thread " + thread.getId() + " name: " + thread.getName() + "\n");
                }
                pw.write("Thread "+thread.getId()+":\n");

                pw.write(errorInfo.traceDetail);
                // Passing the crashing thread's name makes the dump skip that thread's frames,
                // because they were already written just above.
                pw.write(buildThreadDump(thread.getName()));
                pw.write("Thread end");
                pw.write("\n");

                // Page actions are added after the thread section and are wrapped in a
                // {"pageTraceData": ...} object; if they are empty, the section is left out.
                String pageTraceData = PagePathManager.getInstance().getPageActionsJson();
                //写入页面
                if(!TextUtils.isEmpty(pageTraceData)) {
                    pw.write("Application Stats:\n");
                    pw.write("{\"pageTraceData\":" + pageTraceData + "}");
                    pw.write("\n");
                }

                // Cleared before parsing, so the record cached on disk carries no stack trace; the
                // trace lives only in the log file.
                errorInfo.traceDetail = "";
                // Flushed before checkFile runs, so the file on disk already holds the full text
                // when it is checked.
                pw.flush();

                if (CrashFileUtils.checkFile(logFile, timestamp)) {
                    DiskCache.save(timestamp, CrashInfoParser.parse(errorInfo));
                }
            } else {
                DebugLog.w(TAG, "[ZAMS] -- SDCard unmounted!");
            }
        } catch (Exception e) {
            // Any failure while writing is swallowed here, so uncaughtException still goes on to
            // the previous handler and the process kill.
            e.printStackTrace();
        } finally {
            // The BufferedWriter is closed first and then the PrintWriter that wraps it; closing
            // an already closed BufferedWriter again does nothing.
            if (fw != null) {
                try {
                    fw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (pw != null) {
                pw.close();
            }
        }
    }

    /**
     * Reads the context stored by init. A null ex yields an empty CrashDetailInfo with no fields
     * set.
     */
    public final CrashDetailInfo collectCrashInfo(Thread thread, Throwable ex){
        CrashDetailInfo errorInfo = new CrashDetailInfo();
        if(ex != null) {
            long now = System.currentTimeMillis();
            // Produces text of the form "Android <release>, level<sdk>", with no space after
            // "level".
            errorInfo.osVersion = "Android " + Build.VERSION.RELEASE + ", level" + Build.VERSION.SDK_INT;
            errorInfo.bundleId = context.getPackageName();
            errorInfo.appVersion = CrashDeviceInfo.of(context).getAppVersion();
            errorInfo.cpu = Build.CPU_ABI;
            errorInfo.createTime = now;
            errorInfo.model = Build.BRAND+"/"+Build.MODEL;
            errorInfo.thread = thread.getName();
            String romVersion = CrashDeviceInfo.getRomVersion();
            // The manufacturer alone, or the manufacturer plus "/" and the ROM version when that
            // version is non-empty.
            errorInfo.rom = Build.MANUFACTURER+(TextUtils.isEmpty(romVersion)? "" : "/"+romVersion);
            errorInfo.appVersion =  CrashDeviceInfo.of(context).getAppVersion();
            errorInfo.zmasAppKey = ZmasConfig.getInstance().getAppId();
            errorInfo.isRoot = CrashDeviceInfo.isRoot();
            errorInfo.availableMemory = CrashDeviceInfo.of(context).getAvailableMemory();
            errorInfo.totalMemory = CrashDeviceInfo.of(context).getTotalMemory();
            errorInfo.availableSDCard = CrashDeviceInfo.of(context).getAvailableSdCard();
            errorInfo.totalSDCard = CrashDeviceInfo.of(context).getTotalSdCard();
            errorInfo.availableStorage = CrashDeviceInfo.of(context).getAvailableStorage();
            errorInfo.totalStorage = CrashDeviceInfo.of(context).getTotalStorage();
            errorInfo.netWork = NetworkTypeUtils.getNetwork();
            errorInfo.crashType = ex.getClass().getName().replace("\n","");
            errorInfo.crashReason = ex.getMessage();
            // Elapsed time from the session start to the same instant that is stored in
            // createTime.
            errorInfo.useDuration = CrashFileUtils.getUseDuration(SessionManager.getInstance().getStartTime(), now);

            StackTraceElement[] trace = ex.getStackTrace();
            // An empty trace leaves crashAddress and traceDetail unset. Otherwise the top frame
            // becomes the crash address and every frame becomes one "at ..." line.
            if (trace != null && trace.length > 0) {
                errorInfo.crashAddress = trace[0].toString();
                StringBuilder sb = new StringBuilder();
                for (StackTraceElement s : trace) {
                    sb.append("at ").append(s.toString()).append("\n");
                }
                errorInfo.traceDetail = sb.toString();
            }
        }
        return errorInfo;
    };

    /**
     * 系统线程信息
     */
    public final String buildThreadDump(String errorThreadName) {
        final StringBuilder builder = new StringBuilder();

        final Map<Thread, StackTraceElement[]> stackTraces = Thread.getAllStackTraces();
        String threadStr = "线程总数：" + stackTraces.size();
        for (final Map.Entry<Thread, StackTraceElement[]> stackTrace : stackTraces.entrySet()) {
            Thread myThread = stackTrace.getKey();
            if(!TextUtils.isEmpty(myThread.getName())) {
                builder.append("Thread ").append(myThread.getId()).append(" name: ").append(myThread.getName())
                        .append("\n");
            }
            builder.append("Thread ").append(myThread.getId()).append(":").append("\n");
            String info = "线程：" + myThread.getName() + ",id=" + myThread.getId() + ",state=" + myThread.getState();

            if(!TextUtils.equals(errorThreadName, myThread.getName())){
                StackTraceElement[] tmp = stackTrace.getValue();
                if(tmp != null && tmp.length > 0) {
                    for (StackTraceElement s : tmp) {
                        builder.append("at ").append(s.toString()).append("\n");
                    }
                }
            }
        }

        return builder.toString();
    }

    /**
     * 用来处理未捕获的异常
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The try and finally ensure killProcess runs even if logging or the previous handler
        // throws.
        try {
            StackTraceElement[] stackArray = ex.getStackTrace();
            String stackInfo = stackArray.length > 0 ? stackArray[0].toString() : "";

            //保存崩溃日志
            handleException(thread, ex);
            //交给系统默认的异常处理器处理
            if(defaultHandler!=null && defaultHandler!=this) {
                // Skipped when the saved handler is null or is this instance, which keeps the call
                // from recursing into itself.
                defaultHandler.uncaughtException(thread, ex);
            }
        } catch (Exception e) {
            StackTraceElement[] stackArray = ex.getStackTrace();
            String stackInfo = "exception:" + (stackArray.length > 0 ? stackArray[0].toString() : "");
        } finally {
            killProcess();
        }
    }

    /**
     * 初始化
     */
    public void init(Context context,boolean debug){
        // The stored context is later used by collectCrashInfo and writeCrashLog; debugMode is
        // also passed on to CrashReporter.
        this.context = context;
        this.debugMode = debug;

        String appVerInfo = "appVerName:" + CrashFileUtils.getVersionName(this.context);
        String appVerCode = "appVerCode:" + CrashFileUtils.getVersionCode(this.context);
        String sysVerInfo = "OsVer:" + android.os.Build.VERSION.RELEASE;
        String phoneInfo = "vendor:" + android.os.Build.MANUFACTURER;
        String phoneModel = "model:" + android.os.Build.MODEL;

        // Set on every call, whether or not crash collection is enabled remotely.
        DebugLog.enabled = debug;
        if(RemoteConfig.getInstance().isCrashEnable()) {
            Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
            String name = current == null ? null : current.getClass().getName();
            // If init runs again, the current handler is already this one, so it is not installed
            // twice and the saved handler is kept.
            if (current != this) {
                // Saved so uncaughtException can pass crashes on to the handler that was active
                // before.
                defaultHandler = current;
                Thread.setDefaultUncaughtExceptionHandler(this);
            }

            // Started on each init that has crash collection enabled, including repeated calls
            // where the handler is already installed.
            CrashReporter.create(debugMode, context, ZmasConfig.getInstance().getAppId()).start();
        }
    }


    public static class InstanceHolder {
        public static final CrashManager INSTANCE = new CrashManager();
        public static CrashManager getInstance(){
            return INSTANCE;
        }
    }
}
