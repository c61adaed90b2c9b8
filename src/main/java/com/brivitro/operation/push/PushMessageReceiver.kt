/*
 * Reacts to push notification events from the base receiver. Each arrival raises a process-wide
 * message counter and the launcher badge, and each open lowers them. Both paths parse the
 * notification extras as JSON into a map for CallStateController, and opening also brings
 * MainActivity forward. The counters live in the companion, so all receiver instances share them
 * and they restart at zero with the process.
 */
package com.brivitro.operation.push

import android.content.Context
import android.content.Intent
import com.brivitro.framework.push.LegoPushReceiver
import com.brivitro.framework.push.PushNotificationMessage
import com.brivitro.operation.utils.pushLog
import com.brivitro.starunion.starKnight.MainActivity
import unnamed.AppHolder
import unnamed.CallStateController
import unnamed.GsonUtils

class PushMessageReceiver : LegoPushReceiver() {

    companion object{
        @JvmStatic
        var activityCount = 0
        @JvmStatic
        var messageCount = 0
    }

    /**
     * 透传消息回调
     */
    override fun handleMessage(context: Context, msg: PushNotificationMessage) {
        super.handleMessage(context, msg)
        ("**activityCount:" + activityCount).pushLog()
    }

    /**
     * 接收到通知正文
     */
    override fun handleNotifyMessageArrived(context: Context, msg: PushNotificationMessage) {
        super.handleNotifyMessageArrived(context, msg)
        // Incremented before setBadgeCount so the badge includes this message; for example, two
        // arrivals give a badge of 2.
        messageCount++
        "[onNotifyMessageArrived] $msg\t条数：$messageCount**activityCount:$activityCount".pushLog()
        AppHolder.getInstance().setBadgeCount(context, messageCount)
        // Extras are optional; when they are absent or parse to null, the controller is not told.
        msg.notificationExtras?.let {
            val link = GsonUtils.fromJson(it, Map::class.java)
            if(link!=null)CallStateController.getInstance()?.onNotificationArrived(link)
        }
    }

    /**
     * 点击通知的回调
     */
    override fun handleNotifyMessageOpened(context: Context, msg: PushNotificationMessage) {
        super.handleNotifyMessageOpened(context, msg)
        // Opening a notification lowers the badge count by one, matching the increment made on
        // arrival; it stays at zero.
        if (messageCount > 0) messageCount--
        AppHolder.getInstance().setBadgeCount(context, messageCount)
        "[onNotifyMessageOpened] $msg**activityCount:$activityCount".pushLog()
        "threadName:${Thread.currentThread().name}\tactivityCount:$activityCount\tmessageCount:$messageCount"
        msg.notificationExtras?.let {
            val link = GsonUtils.fromJson(it, Map::class.java)
            if(link!=null){
                // A receiver context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is needed to
                // start MainActivity from it.
                context.startActivity(Intent(context,MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                CallStateController.getInstance()?.onNotificationOpened(link)
            }
        }

    }
}
