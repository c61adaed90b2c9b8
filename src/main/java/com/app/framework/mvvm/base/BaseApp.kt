package com.app.framework.mvvm.base

/**
 * 为 base library 的 config 封装，以统一获取 Application 对象
 */
interface BaseApp {

    companion object {
        /**
         * This can be assigned only from inside BaseApp.
         */
        var instance: BaseApp? = null
            private set
        /**
         * These are the defaults read by BaseActivity.enableDataBinding and enableMVVM. Set them
         * before any activity is created.
         */
        var useDataBinding = false
        var useMvvM = true
    }

    /**
     * 后台切换到前台
     */
    fun back2Front()

    /**
     * 禁用 DataBinding
     */
    fun disableDataBinding()

    /**
     * 禁用 MVVM
     */
    fun disableMvvM()

    /**
     * 初始化
     */
    fun init()

    /**
     * 是否可调试
     */
    fun isDebuggable(): Boolean

    /**
     * 前台切换到后台
     */
    fun back2Backend()

}
