/*
 * Static helpers that read facts about the running app from the Android package system: install
 * and data paths, package size and last-modified time, label, first install time,
 * signing-certificate fingerprints, SDK levels, version name and code, and the current process
 * name. Most methods take the Application from ApplicationHolder and query PackageManager or
 * ApplicationInfo. When no application is held or the lookup throws, they fall back to a default
 * such as an empty string, 0 or "1.0.0", and print or log the error. No state is kept between
 * calls. The MD5, SHA1 and SHA256 getters all pass an algorithm name to getSignatureDigest.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;

import java.io.File;
import java.security.MessageDigest;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * 应用程序信息工具类
 *
 */
public class AppInfoUtils {

    /**
     * 获取源码路径
     */
    public static String getSourceDir() {
        // Stays empty when no application is held or the package lookup throws; the Throwable
        // catch also covers NameNotFoundException.
        String sourceDir = "";
        Application application = ApplicationHolder.getInstance().getApplication();
        if (application != null) {
            try {
                ApplicationInfo applicationInfo = application.getPackageManager()
                        .getApplicationInfo(application.getPackageName(), 0);
                sourceDir = applicationInfo.sourceDir;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return sourceDir;
    }

    /**
     * 获取包体大小（KB）
     */
    public static long getApkSizeKb() {
        long apkSize = 0L;
        Application application = ApplicationHolder.getInstance().getApplication();
        if (application != null) {
            try {
                ApplicationInfo applicationInfo = application.getPackageManager()
                        .getApplicationInfo(application.getPackageName(), 0);
                File file = new File(applicationInfo.publicSourceDir);
                // Integer division truncates to whole kilobytes, so a 1,500,000-byte package gives
                // 1464 and anything under 1024 bytes gives 0. File.length() returns 0 for a
                // missing file, so a bad publicSourceDir also yields 0 rather than an exception.
                apkSize = file.length() / 1024;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return apkSize;
    }

    /**
     * 获取应用名称
     */
    public static String getAppName() {
        String appName = "";
        Application application = ApplicationHolder.getInstance().getApplication();
        if (application != null) {
            try {
                PackageManager packageManager = application.getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageInfo(application.getPackageName(), 0);
                ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                if (applicationInfo != null) {
                    // loadLabel resolves the manifest label through the package manager; if the
                    // package info carries no ApplicationInfo, the result stays empty.
                    appName = applicationInfo.loadLabel(packageManager).toString();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return appName;
    }

    /**
     * 获取应用第一次安装时间
     */
    public static long getFirstInstallTime() {
        long firstInstallTime = 0L;
        Application application = ApplicationHolder.getInstance().getApplication();
        if (application != null) {
            try {
                PackageInfo packageInfo = application.getPackageManager()
                        .getPackageInfo(application.getPackageName(), 0);
                // Milliseconds since the epoch as recorded by the package manager; 0 means there
                // was no application or the lookup failed.
                firstInstallTime = packageInfo.firstInstallTime;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return firstInstallTime;
    }

    /**
     * 获取应用Md5签名
     */
    public static String getMd5Signature() {
        return getSignatureDigest("MD5");
    }

    /**
     * 获取应用支持的最低Android版本
     */
    public static int getMinSdkVersion() {
        int minVersion = 0;
        Application application = ApplicationHolder.getInstance().getApplication();
        if (application != null) {
            ApplicationInfo applicationInfo = application.getApplicationInfo();
            // ApplicationInfo.minSdkVersion exists only from API 24 (N), so on older devices this
            // returns 0, the same as when no application is held.
            if (applicationInfo != null
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                minVersion = applicationInfo.minSdkVersion;
            }
        }
        return minVersion;
    }

    /**
     * 获取包名
     */
    public static String getPackageName() {
        Application application = ApplicationHolder.getInstance().getApplication();
        if (application != null) {
            return application.getPackageName();
        }
        return "";
    }

    /**
     * 应用在服务端的 bundleId：包名
     */
    public static String getBundleId() {
        return getPackageName();
    }

    /**
     * 获取数据路径
     */
    public static String getDataDir() {
        String dataDir = "";
        Application application = ApplicationHolder.getInstance().getApplication();
        if (application != null) {
            try {
                ApplicationInfo applicationInfo = application.getPackageManager()
                        .getApplicationInfo(application.getPackageName(), 0);
                dataDir = applicationInfo.dataDir;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return dataDir;
    }

    /**
     * 获取进程名称
     */
    public static String getCurrentProcessName() {
        // Scans the running-process list for the entry whose pid equals this process's pid and
        // returns its name. Returns an empty string when the list is null or holds no match.
        ActivityManager activityMan = (ActivityManager) ApplicationHolder.getInstance().getApplication().getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> procList = activityMan.getRunningAppProcesses();
        if (null == procList) {
            return "";
        }

        int pid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo proc : procList) {
            if (proc.pid == pid) {
                return proc.processName;
            }
        }
        return "";
    }

    /**
     * 获取应用Sha1签名
     */
    public static String getSha1Signature() {
        return getSignatureDigest("SHA1");
    }

    /**
     * 获取应用Sha256签名
     */
    public static String getSha256Signature() {
        return getSignatureDigest("SHA256");
    }

    /**
     * 获取签名指纹
     * @param method 摘要算法
     */
    public static String getSignatureDigest(String method) {
        String digest = "";
        Application application = ApplicationHolder.getInstance().getApplication();
        if (application != null) {
            try {
                PackageManager packageManager = application.getPackageManager();
                // GET_SIGNATURES asks for the signing certificates; the package name comes from
                // this class's getPackageName, which reads the same application.
                PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
                Signature[] sigs = packageInfo.signatures;
                // Only the first certificate is hashed; an empty or null signatures array throws
                // here, is caught, and leaves the result empty.
                byte[] cert = sigs[0].toByteArray();
                // An algorithm name the installed security providers do not recognise throws
                // NoSuchAlgorithmException, which is caught and yields an empty string.
                MessageDigest messageDigest = MessageDigest.getInstance(method);
                byte[] solidDigest = messageDigest.digest(cert);

                StringBuilder sb = new StringBuilder();
                for (byte value : solidDigest) {
                    // Masking with 0xFF reads the byte as unsigned, so -1 becomes 255 and prints
                    // "FF"; 0x0A prints "a", is upper-cased, and the length check pads it to "0A".
                    String s = Integer.toHexString((value & 0xFF))
                            .toUpperCase(Locale.US);
                    if (s.length() == 1) {
                        sb.append("0");
                    }
                    // Every byte is followed by a colon and the trailing one is cut off below, so
                    // bytes 0A FF produce "0A:FF:" and then "0A:FF".
                    sb.append(s).append(":");
                }
                String hexString = sb.toString();
                digest = hexString.substring(0, hexString.length() - 1);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return digest;
    }

    /**
     * 获取应用要求的Android版本
     */
    public static int getTargetSdkVersion() {
        int version = 0;
        Application application = ApplicationHolder.getInstance().getApplication();
        if (application != null) {
            // Reads the in-memory ApplicationInfo directly, so no PackageManager lookup or
            // exception handling is needed.
            ApplicationInfo applicationInfo = application.getApplicationInfo();
            // Returns 0 when no application is held.
            if (applicationInfo != null) {
                version = applicationInfo.targetSdkVersion;
            }
        }
        return version;
    }

    /**
     * 获取最后更新时间
     */
    public static long getLastModified() {
        long lastModified = 0L;
        Application application = ApplicationHolder.getInstance().getApplication();
        if (application != null) {
            try {
                ApplicationInfo applicationInfo = application.getPackageManager()
                        .getApplicationInfo(application.getPackageName(), 0);
                File file = new File(applicationInfo.sourceDir);
                // File.lastModified gives the modification time in milliseconds, or 0 when the
                // file is missing or unreadable, so that case is not caught.
                lastModified = file.lastModified();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return lastModified;
    }

    /**
     * 获取应用版本名称
     *
     * versionName
     */
    public static String getVersionName() {
        Application application = ApplicationHolder.getInstance().getApplication();
        if (application != null) {
            try {
                PackageInfo packageInfo = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
                return packageInfo.versionName;
            } catch (Throwable throwable) {
                // On failure only the message is logged, and the hard-coded "1.0.0" is returned,
                // the same value used when no application is held.
                LogUtils.error(throwable.getMessage());
            }
        }
        return "1.0.0";
    }
    /**
     * 获取应用版本号
     *
     * versionCode
     */
    public static long getVersionCode() {
        Application application = ApplicationHolder.getInstance().getApplication();
        if (application != null) {
            try {
                PackageInfo packageInfo = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
                // API 28 added getLongVersionCode, which includes the major part of the version
                // code; older releases expose only the int versionCode, which is widened to long
                // here.
                if (Build.VERSION.SDK_INT >= 28) {
                    return packageInfo.getLongVersionCode();
                }else {
                    return packageInfo.versionCode;
                }
            } catch (Throwable throwable) {
                LogUtils.error(throwable.getMessage());
            }
        }
        return 0L;
    }

    /**
     * 获取编译类型
     */
    public static String getBuildType() {
        // Constant: the running build is not inspected, so any build reports "release".
        return "release";
    }
}
