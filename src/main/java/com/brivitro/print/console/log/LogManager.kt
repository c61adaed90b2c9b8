/*
 * Fans each log call out to registered ILog handlers held in two alias-keyed maps, one run on an
 * IO coroutine scope and one on the main scope. Handlers are registered with add or addMain, and
 * each w, r or u call then launches one coroutine per handler. The scopes are created once per
 * instance and never cancelled here.
 */
package com.brivitro.print.console.log

import com.brivitro.print.core.CloseableCoroutineScope
import com.brivitro.print.core.IoScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class LogManager : ILog {


    /**
     * 异步线程Scope
     */
    private val scope: CloseableCoroutineScope = IoScope()

    /**
     * 主线程Scope
     */
    private val mainScope: CoroutineScope = MainScope()

    /**
     * 异步日志处理策略
     */
    private val logStrategy: MutableMap<String, ILog> = mutableMapOf()

    /**
     * 主线程日志处理策略
     */
    private val mainLogStrategy: MutableMap<String, ILog> = mutableMapOf()

    /**
     * Each handler gets its own coroutine, so writes to different handlers have no fixed order; an
     * empty map launches nothing.
     */
    override fun w(content: Any) {
        if (logStrategy.isNotEmpty()) {
            logStrategy.values.forEach {
                scope.launch {
                    it.w(content)
                }
            }
        }
        if (mainLogStrategy.isNotEmpty()) {
            mainLogStrategy.values.forEach {
                mainScope.launch {
                    it.w(content)
                }
            }
        }
    }

    /**
     * The dates array and block go to every handler unchanged, so block may run once per handler,
     * on the thread of that handler's coroutine.
     */
    override fun r(dates: Array<Long>, block: (content: Any) -> Unit) {
        if (logStrategy.isNotEmpty()) {
            logStrategy.values.forEach {
                scope.launch {
                    it.r(dates, block)
                }
            }
        }
        if (mainLogStrategy.isNotEmpty()) {
            mainLogStrategy.values.forEach {
                scope.launch {
                    it.r(dates, block)
                }
            }
        }
    }

    override fun u(dates: Array<Long>, block: (content: Any) -> Unit) {
        if (logStrategy.isNotEmpty()) {
            logStrategy.values.forEach {
                scope.launch {
                    it.u(dates, block)
                }
            }
        }
        if (mainLogStrategy.isNotEmpty()) {
            mainLogStrategy.values.forEach {
                scope.launch {
                    it.u(dates, block)
                }
            }
        }
    }

    /**
     * Reusing an alias replaces the earlier handler; a blank alias throws
     * IllegalArgumentException. Returning this allows chained registration.
     */
    fun add(alias: String, log: ILog): LogManager {
        require(alias.isNotBlank()) { "alias not blank" }
        logStrategy[alias] = log
        return this
    }

    fun addMain(alias: String, log: ILog): LogManager {
        require(alias.isNotBlank()) { "alias not blank" }
        mainLogStrategy[alias] = log
        return this
    }

    /**
     * An alias that is not present leaves the map unchanged.
     */
    fun remove(alias: String): LogManager {
        require(alias.isNotBlank()) { "alias not blank" }
        logStrategy.remove(alias)
        return this
    }

    fun removeMain(alias: String): LogManager {
        require(alias.isNotBlank()) { "alias not blank" }
        mainLogStrategy.remove(alias)
        return this
    }

    /**
     * Only the IO-scope map is emptied; main-scope handlers stay registered.
     */
    fun clear(): LogManager {
        logStrategy.clear()
        return this
    }

    fun clearMain(): LogManager {
        mainLogStrategy.clear()
        return this
    }

    fun clearAll(): LogManager {
        logStrategy.clear()
        mainLogStrategy.clear()
        return this
    }

    fun get(alias: String): ILog? {
        require(alias.isNotBlank()) { "alias not blank" }
        return logStrategy[alias]
    }

    /**
     * Throws NullPointerException when the alias is absent; a blank alias fails the require check
     * in get first.
     */
    fun getNotNull(alias: String): ILog {
        return get(alias)!!
    }

    fun getMain(alias: String): ILog? {
        require(alias.isNotBlank()) { "alias not blank" }
        return mainLogStrategy[alias]
    }

    fun getMainNotNull(alias: String): ILog {
        return getMain(alias)!!
    }

}
