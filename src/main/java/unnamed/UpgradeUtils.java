package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.brivitro.framework.upgrade.R;
import com.brivitro.framework.upgrade.dialog.UpgradeDialogFragment;
import com.brivitro.framework.upgrade.entity.UpgradeBean;

import java.io.File;

public class UpgradeUtils {

    public static void logMessage(String logMsg) {
        if (UpgradeFacade.getInstance().getLogger() != null) {
            try {
                UpgradeFacade.getInstance().getLogger().log(logMsg);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    // ===================Status==============================
    public static int upgradeStatus = 0;

    // ===================Path================================
    public static File getUpgradeDir(Context context) {
        return getCacheFile(context, "ztoUpgrade");
    }

    public static String getFileName(String url) {
        return url.substring(url.lastIndexOf('/'));
    }

    public static String getUpgradeDirPath(Context context) {
        File file = getUpgradeDir(context);
        if (!file.exists())
            file.mkdir();
        return file.getAbsolutePath();
    }

    // Uses the external cache dir unless external storage is unmounted and removable
    public static File getCacheFile(Context context, String name) {
        String dir = !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && Environment.isExternalStorageRemovable()
                || context.getExternalCacheDir() == null ? context.getCacheDir().getPath() : context.getExternalCacheDir().getPath();
        return new File(dir + File.separator + name);
    }

    public static boolean checkApkFile(Context ctx, String apkPath) {
        if (isApkParsable(ctx, apkPath)) {
            return true;
        } else {
            ApkFiles.deleteFile(apkPath);
            return false;
        }
    }

    @WorkerThread
    public static void clearUpgradeDir(Context context) {
        String path = getUpgradeDirPath(context);
        File file = new File(path);
        if (file.exists() && file.isDirectory()) {
            for (File f : file.listFiles()) {
                try {
                    f.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static boolean isUploadedVersion() {
        return PrefsHelper.getString("UPLOAD_VERSION").equals(AppContext.getVersionName());
    }

    public static boolean isApkParsable(Context context, String apkPath) {
        try {
            if (context.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES) != null) {
                return true;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return false;
    }

    // =====================dialog===============
    public static void showInstallDialog(Activity activity, final UpgradeBean bean, final String filePath, final String authority, final UpgradeFacade.MessageListener error) {
        String title = String.format(activity.getString(R.string.find_new_version), bean.getVersion());
        String msg = bean.getVersionDesc();
        String button = "";
        if (!bean.isMustUpdate()) {
            button = activity.getString(R.string.tip_cancel);
        }
        final UpgradeDialogFragment dialog = new UpgradeDialogFragment();
        dialog.setTitle(title);
        dialog.setContent(msg);
        dialog.setNegativeButton(button, new UpgradeDialogFragment.ActionListener() {
            @Override
            public void onAction(@NonNull UpgradeDialogFragment dialog) {
                dialog.dismiss();
                UpgradeFacade.getInstance().onUpgradeCancelled();
            }
        });
        dialog.setPositiveButtonRes(R.string.install, new UpgradeDialogFragment.ActionListener() {
            @Override
            public void onAction(@NonNull UpgradeDialogFragment dialog) {
                if (!bean.isMustUpdate()) dialog.dismiss();
                installApk(activity, filePath, authority, error);
            }
        });

        dialog.setCancelOnOutsideTouch(false);
        dialog.setCancelable(false);
        if (activity instanceof FragmentActivity) {
            dialog.showDialog(((FragmentActivity) activity).getSupportFragmentManager());
        }
    }

    public static void showUpdateDialog(Activity activity, final UpgradeBean bean) {
        String title = String.format(activity.getString(R.string.find_new_version), bean.getVersion());
        String msg = bean.getVersionDesc();
        String button = "";
        if (!bean.isMustUpdate()) {
            button = activity.getString(R.string.cancel_update);
        }
        final UpgradeDialogFragment dialog = new UpgradeDialogFragment();
        dialog.setTitle(title);
        dialog.setContent(msg);
        dialog.setNegativeButton(button, new UpgradeDialogFragment.ActionListener() {
            @Override
            public void onAction(@NonNull UpgradeDialogFragment dialog) {
                dialog.dismiss();
                UpgradeFacade.getInstance().onUpgradeCancelled();
            }
        });
        dialog.setPositiveButtonRes(R.string.update, new UpgradeDialogFragment.ActionListener() {
            @Override
            public void onAction(@NonNull UpgradeDialogFragment dialog) {
                dialog.dismiss();
                UpgradeFacade.getInstance().startUpdate(activity);
            }
        });
        dialog.setCancelOnOutsideTouch(false);
        dialog.setCancelable(false);
        if (activity instanceof FragmentActivity) {
            dialog.showDialog(((FragmentActivity) activity).getSupportFragmentManager());
        }
    }

    public static void installApk(Context ctx, String apkFilePath, String authority, UpgradeFacade.MessageListener error) {
        if (!apkFilePath.endsWith(".apk")) {
            return;
        }
        try {
            File file = new File(apkFilePath);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= 24) {
                intent.setDataAndType(FileProvider.getUriForFile(ctx, authority, file),
                        "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                intent.setDataAndType(Uri.fromFile(file),
                        "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            ctx.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            if (error != null) error.onMessage(3, e.getMessage());
        }
    }

    // =====================notify===============

    public static void notifyMessage(Context context, String msg) {
        if (!UpgradeFacade.getInstance().isNotifyEnabled()) {
            return;
        }
        if (UpgradeFacade.getInstance().getMessageHandler() != null) {
            try {
                UpgradeFacade.getInstance().getMessageHandler().showMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        }
    }

    // =====================Show===============
    public static void showCustomDialog(Activity activity, String title, String desc, String leftBtn, String rightBtn) {
        final UpgradeDialogFragment dialog = new UpgradeDialogFragment();
        dialog.setTitle(title);
        dialog.setContent(desc);
        dialog.setNegativeButton(leftBtn, new UpgradeDialogFragment.ActionListener() {
            @Override
            public void onAction(@NonNull UpgradeDialogFragment dialog) {
                dialog.dismiss();
                UpgradeFacade.getInstance().onUpgradeCancelled();
            }
        });
        dialog.setPositiveButton(rightBtn, new UpgradeDialogFragment.ActionListener() {
            @Override
            public void onAction(@NonNull UpgradeDialogFragment dialog) {
                dialog.dismiss();
                UpgradeFacade.getInstance().onConfirm(activity);
            }
        });
        dialog.setCancelOnOutsideTouch(false);
        dialog.setCancelable(false);
        if (activity instanceof FragmentActivity) {
            dialog.showDialog(((FragmentActivity) activity).getSupportFragmentManager());
        }
    }

    public static String formatDuration(long ms) {
        if (ms <= 1000) {
            return "1" + AppContext.getString(R.string.upgrade_second);
        }
        long day = ms / (1000 * 60 * 60 * 24);
        long hour = ms % (1000 * 60 * 60 * 24) / (1000 * 60 * 60);
        long minute = ms % (1000 * 60 * 60) / (1000 * 60);
        long second = ms % (1000 * 60) / 1000;
        StringBuilder sb = new StringBuilder();
        if (day > 0) {
            sb.append(day).append(AppContext.getString(R.string.upgrade_day));
        }
        if (hour > 0) {
            sb.append(hour).append(AppContext.getString(R.string.upgrade_hour));
        }
        if (minute > 0) {
            sb.append(minute).append(AppContext.getString(R.string.upgrade_minute));
        }
        if (second > 0) {
            sb.append(second).append(AppContext.getString(R.string.upgrade_second));
        }
        return sb.toString();
    }

    public static String getBaseUrl(int index) {
        // The setting starknight.backend (the back ends' root URL), when set, takes the place of the hosts below
        String backend = System.getProperty("starknight.backend");
        if (backend != null) return backend + "upgrade";
        String url = "http://10.9.22.36:8081";
        switch (index) {
            case 0:
                url = "http://10.9.22.36:8081";
                break;
            case 1:
                url = "https://upgrade-test.example";
                break;
            case 2:
                url = "http://10.9.26.142:8081";
                break;
            case 3:
                url = "https://upgrade.example";
                break;
        }
        return url;
    }
}
