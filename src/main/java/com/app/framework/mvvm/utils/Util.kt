/*
 * Static helpers over the shared application: showing and hiding the soft keyboard for an
 * activity's focused view, the current process name, and a check whether this app's package is
 * running. application is lateinit and is set in ViewHelper's init, so isAppAlive and the private
 * lookups throw if they are called before any ViewHelper exists.
 */
package com.app.framework.mvvm.utils

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Process
import android.view.inputmethod.InputMethodManager

object Util {

    @JvmStatic
    lateinit var application: Application

    @JvmStatic
    fun getCurrentProcessName(context: Context): String? {
        val pid = Process.myPid()
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (process in am.runningAppProcesses) {
            if (process.pid == pid) {
                return process.processName
            }
        }
        return null
    }

    @JvmStatic
    private fun getPackageUid(packageName: String): Int {
        try {
            val applicationInfo = application.packageManager.getApplicationInfo(packageName, 0)
            if (null != applicationInfo) {
                return applicationInfo.uid
            }
        } catch (e: Exception) {
            return -1
        }

        return -1
    }

    @JvmStatic
    fun hideKeySoftInput(activity: Activity) {
        val view = activity.currentFocus
        if (view != null) {
            val inputMethodManager = activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(
                    view.windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS)

        }
    }

    @JvmStatic
    fun isAppAlive(): Boolean {
        val packageName = application.packageName
        return (getPackageUid(packageName) > 0
                && (isAppRunning(packageName) || isProcessRunning(getPackageUid(packageName))))

    }

    @JvmStatic
    private fun isAppRunning(packageName: String): Boolean {
        val activityManager = application.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val list = activityManager.runningAppProcesses
        if (list != null && list.size > 0) {
            for (info in list) {
                if (info.pkgList?.contains(packageName) == true) {
                    return true
                }
            }
        }
        return false
    }

    @JvmStatic
    private fun isProcessRunning(uid: Int): Boolean {
        val activityManager = application.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val infos = activityManager.getRunningAppProcesses()
        if (null == infos || infos.size == 0) {
            return false
        }
        if (infos != null && infos.size > 0) {
            for (info in infos) {
                if (uid == info.uid) {
                    return true
                }
            }
        }
        return false
    }

    @JvmStatic
    fun showKeySoftInput(activity: Activity) {
        if (activity.currentFocus != null) {
            val inputMethodManager = activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.showSoftInput(activity.currentFocus, 0)
        }
    }

}
