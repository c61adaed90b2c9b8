/*
 * Holds crash-handling settings as a Serializable object: launch mode, flags for the error dialog,
 * stack display, tracking, reporting and finishing, a restart delay, an icon, the error and
 * restart activities and an event listener. Builder.create starts from a copy of the settings
 * returned by TCrashTool.getConfig, and setEventListener replaces the listener on that copy.
 */
package unnamed

import android.app.Activity
import java.io.Serializable
import java.lang.reflect.Modifier

/**
 * 崩溃捕捉配置信息
 */
class CrashConfig : Serializable {

    var launchMode = 1
    var showErrorDialog = true
    var trackErrors = true
    var showErrorStack = true
    var reportErrors = true
    var finishOnCrash = false
    var restartDelay = 3000
    var errorIcon: Int? = null
    var errorActivity: Class<out Activity>? = null
    var restartActivity: Class<out Activity>? = null
    var eventListener: TCrashTool.CrashEventListener? = null

    class Builder{
        private var config: CrashConfig? = null
        companion object {
            /**
             * Copies each field by hand, so a field added to CrashConfig must also be copied here
             * or the builder starts with its default value.
             */
            fun create(): Builder {
                val builder = Builder()
                val tool: CrashConfig = TCrashTool.getConfig()
                builder.config = CrashConfig()
                builder.config!!.launchMode = tool.launchMode
                builder.config!!.showErrorDialog = tool.showErrorDialog
                builder.config!!.trackErrors = tool.trackErrors
                builder.config!!.showErrorStack = tool.showErrorStack
                builder.config!!.reportErrors = tool.reportErrors
                builder.config!!.finishOnCrash = tool.finishOnCrash
                builder.config!!.restartDelay = tool.restartDelay
                builder.config!!.errorIcon = tool.errorIcon
                builder.config!!.errorActivity = tool.errorActivity
                builder.config!!.restartActivity = tool.restartActivity
                builder.config!!.eventListener = tool.eventListener
                return builder
            }
        }

        fun setEventListener(eventListener: TCrashTool.CrashEventListener?) = apply {
            // The listener is stored in a Serializable config, so any non-static class with an
            // enclosing class (inner, local or anonymous) is rejected; top-level and static nested
            // classes pass, and null is accepted to clear the listener.
            if (eventListener != null
                && eventListener.javaClass.enclosingClass != null
                && !Modifier.isStatic(
                    eventListener.javaClass.modifiers
                )
            ) {
                throw IllegalArgumentException(
                    "The event listener cannot be an inner or anonymous class, because it will need to be serialized. Change it to a class of its own, or make it a static inner class."
                )
            }

            // config is set only by create, so a Builder made with its constructor fails here with
            // a NullPointerException.
            config!!.eventListener = eventListener
        }
    }
}
