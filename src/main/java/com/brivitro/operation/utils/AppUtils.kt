/*
 * Static helpers over Android system services that check whether this app's package is installed
 * and running, find the current process name, and show or hide the soft keyboard. The package
 * checks read the application field, which must be assigned first or lateinit access throws.
 */
package com.brivitro.operation.utils

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Process
import android.view.inputmethod.InputMethodManager

object AppUtils {
    @JvmStatic
    lateinit var application: Application

    @JvmStatic
    fun isAppAlive(): Boolean {
        val packageName = application.packageName
        // Alive needs a uid above zero, where -1 means the lookup failed. It also needs either a
        // task whose base activity belongs to this package or a running process with the same uid;
        // the uid check runs only when the task check is false.
        return getPackageUid(packageName) > 0 && (isAppRunning(packageName) || isProcessRunning(getPackageUid(packageName)))
    }

    @JvmStatic
    fun getCurrentProcessName(context: Context): String? {
        val pid = Process.myPid()
        val activityManager: ActivityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val iterator: Iterator<Any?> = activityManager.runningAppProcesses.iterator()
        var runningProcess: ActivityManager.RunningAppProcessInfo
        // Walks the running processes until one has this pid; reaching the end returns null.
        do {
            if (!iterator.hasNext()) {
                return null
            }
            runningProcess = iterator.next() as ActivityManager.RunningAppProcessInfo
        } while (runningProcess.pid != pid)
        return runningProcess.processName
    }

    @JvmStatic
    private fun getPackageUid(packageName:String):Int {
        var uid:Int = -1
        try {
            val applicationInfo = application.packageManager.getApplicationInfo(packageName, 0)
            uid = applicationInfo.uid
        } catch (e: Exception) {
        }
        return uid
    }

    @JvmStatic
    private fun isAppRunning(packageName:String):Boolean {
        val am: ActivityManager = application.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Int.MAX_VALUE asks for every task the system will report.
        val list = am.getRunningTasks(Int.MAX_VALUE)
        if (list != null && list.size > 0) {
            for (info: ActivityManager.RunningTaskInfo in list) {
                if (info.baseActivity!!.packageName == packageName) {
                    return true
                }
            }
        }
        return false
    }

    @JvmStatic
    private fun isProcessRunning(uid:Int):Boolean {
        val am: ActivityManager = application.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runningServiceInfos = am.runningAppProcesses
        val isRunning = !(runningServiceInfos.isNullOrEmpty())
        if (isRunning) {
            // 遍历所有的进程，根据UID对比，是否有同UID的进程运行
            if (runningServiceInfos.size > 0) {
                for (serviceInfo: ActivityManager.RunningAppProcessInfo in runningServiceInfos) {
                    // Matching is by uid alone, so any process sharing the app's uid counts.
                    if (uid == serviceInfo.uid) {
                        return true
                    }
                }
            }
        }
        return false
    }

    @JvmStatic
    fun showKeySoftInput(activity: Activity) {
        // Without a focused view there is nothing for the keyboard to attach to, so nothing
        // happens.
        if (activity.currentFocus != null) {
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(activity.currentFocus, 0)
        }
    }

    @JvmStatic
    fun hideKeySoftInput(activity: Activity) {
        val currentFocus = activity.currentFocus
        if (currentFocus != null) {
            val imm: InputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // HIDE_NOT_ALWAYS keeps the keyboard open if the user forced it open explicitly.
            imm.hideSoftInputFromWindow(currentFocus.windowToken,
                InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }
}
