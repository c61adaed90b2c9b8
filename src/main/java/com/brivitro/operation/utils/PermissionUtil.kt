package com.brivitro.operation.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.text.TextUtils
import androidx.appcompat.app.AlertDialog
import com.brivitro.operation.R
import unnamed.ActivityStack
import unnamed.AppUtil
import unnamed.PermissionSettings
import unnamed.RxPermissions

/**
 * Single shared instance; the private constructor leaves instance as the only way in.
 */
class PermissionUtil private constructor() {

    companion object {
        val instance = PermissionUtil()

        @JvmName("getInstanceOf")
        fun getInstance() = instance
    }

    private fun showSettingDialog(context: Context, permissionName: String) {
        // Splits on ", ", so a comma-joined permission name yields one label per permission.
        val permissions = transformText(context, permissionName.split(", "))
        val sb = StringBuffer()
        val appName = AppUtil.getAppName(context)
        sb.append("在设置-应用-").append(appName).apply {
            append("权限中开启").append(TextUtils.join("、", permissions))
            append("，以正常使用应用")
        }
        AlertDialog.Builder(context).setCancelable(false)
            .setTitle(R.string.permission_failure).setMessage(sb.toString())
            .setPositiveButton(R.string.dialog_positive) { dialog: DialogInterface?, which: Int ->
                PermissionSettings.instance()
                    .openAppSettings()
            }
            .setNegativeButton(R.string.dialog_cancel) { dialog: DialogInterface?, which: Int -> }.show()
    }

    /**
     * Maps permission constants to group labels. Unknown permissions are skipped and each label is
     * kept once, so CAMERA plus RECORD_AUDIO gives two entries while READ_SMS plus SEND_SMS gives
     * one.
     */
    private fun transformText(context: Context, permissions: List<String>): List<String> {
        val list: MutableList<String> = ArrayList()
        for (permission in permissions) {
            val msg = when (permission) {
                Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR -> R.string.permission_name_calendar
                Manifest.permission.CAMERA -> R.string.permission_name_camera
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.GET_ACCOUNTS -> R.string.permission_name_contacts
                Manifest.permission.RECORD_AUDIO -> R.string.permission_name_microphone
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION -> R.string.permission_name_location
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.ADD_VOICEMAIL, Manifest.permission.USE_SIP, Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.ANSWER_PHONE_CALLS -> R.string.permission_name_phone
                Manifest.permission.BODY_SENSORS -> R.string.permission_name_sensors
                Manifest.permission.SEND_SMS, Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_WAP_PUSH, Manifest.permission.RECEIVE_MMS -> R.string.permission_name_sms
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE -> R.string.permission_name_storage
                // From Android 10 (Q), call-log permissions get their own hint string instead of
                // the phone group name.
                Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG, Manifest.permission.PROCESS_OUTGOING_CALLS -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) R.string.permission_call_log_hint_android10 else R.string.permission_name_phone
                Manifest.permission.ACTIVITY_RECOGNITION -> R.string.permission_name_activity_recognition

                else -> -1
            }
            if (msg == -1) continue
            val name: String = context.getString(msg)
            if (!list.contains(name)) list.add(name)
        }
        return list
    }

    /**
     *请求权限，未授予时提示去设置界面开启
     */
    fun requestPermission(activity: Activity, listener: PermissionsListener, vararg permissions: String?) {
        // The listener is told of every emitted result. Each denied result also opens the settings
        // dialog, so the listener fires whether or not the user is prompted.
        RxPermissions(activity).request(*permissions).subscribe { permission ->
            listener.onPermissionResult(permission.granted)
            if (!permission.granted) {
                //弹出dialog引到权限界面
                showSettingDialog(activity, permission.name)
            }
        }
    }

    /**
     *   请求权限 不需要去设置界面
     */
    fun requestPermissionNotNeedGoSetting(activity: Activity, listener: PermissionsListener, vararg permissions: String?) {
        // Denials are only reported to the listener; no dialog is shown.
        RxPermissions(activity).request(*permissions).subscribe { permission ->
            listener.onPermissionResult(permission.granted)
        }
    }

    fun requestPermission(listener: PermissionsListener, vararg permissions: String?) {
        // With no top activity nothing is requested and the listener is never called.
        ActivityStack.currentActivity()?.let {
            RxPermissions(it).request(*permissions).subscribe { permission ->
                listener.onPermissionResult(permission.granted)
                if (!permission.granted) {
                    //弹出dialog引到权限界面
                    showSettingDialog(it, permission.name)
                }
            }
        }
    }

    interface PermissionsListener {

        fun onPermissionResult(granted: Boolean)

    }
}
