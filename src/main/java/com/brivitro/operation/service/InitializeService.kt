/*
 * Runs application start-up work off the main thread. start sends an intent with the
 * initApplication action, and the IntentService worker calls runInitialization. That method hands
 * the application context to ApplicationInit, then SoundPlayer, then the two task hooks.
 */
package com.brivitro.operation.service

import android.app.IntentService
import android.content.Context
import android.content.Intent
import unnamed.AppContextHolder
import unnamed.ApplicationInit
import unnamed.SoundPlayer

/**
 * 异步执行应用初始化任务
 */
class InitializeService : IntentService("InitializeService") {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, InitializeService::class.java)
            intent.action = "initApplication"
            context.startService(intent)
        }
    }

    override fun onHandleIntent(intent: Intent?) {
        if (intent == null) return
        // A null intent or any other action is ignored.
        if ("initApplication" == intent.action) {
            runInitialization()
        }
    }

    /**
     * 应用初始化
     */
    fun runInitialization() {
        val context = AppContextHolder.getContext()
        ApplicationInit.getInstance().init(context)
        SoundPlayer.getInstance().init(context)
        initOptionalTasks()
        initDeferredTasks()
    }

    fun initOptionalTasks() {
    }

    fun initDeferredTasks() {
    }

}
