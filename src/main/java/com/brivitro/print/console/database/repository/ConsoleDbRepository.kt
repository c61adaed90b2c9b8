/*
 * Top-level functions wrap the Room DAOs of two databases. The singleton ConsoleDatabase holds
 * config, ISV codes and templates. ConsoleLogDatabase instances, opened per time value, hold
 * upload records. Writes launch on the shared file-private scope and return at once with a Job, or
 * with a Deferred for the template save. Reads suspend and return null, an empty list, "" or false
 * when something throws, so a failure looks the same as having no data.
 */
package com.brivitro.print.console.database.repository

import androidx.room.Transaction

import com.brivitro.print.console.database.ConsoleDatabase
import com.brivitro.print.console.database.ConsoleLogDatabase
import com.brivitro.print.console.database.model.ConsoleConfig
import com.brivitro.print.console.database.model.ConsoleTemplate
import com.brivitro.print.console.database.model.CurrentIsvCode
import com.brivitro.print.console.database.model.IsvCode
import com.brivitro.print.console.database.model.LogDataUploaded
import com.brivitro.print.console.model.resp.ConsoleInitResp
import com.brivitro.print.core.IoScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * ConsoleDb相关数据库操作
 */
private val scope = IoScope()

/**
 * 保存配置信息
 */
fun ConsoleInitResp.save(isvCode: String) = scope.launch {
    // Any exception from getInstance or the DAO is swallowed, so the returned Job completes
    // normally whether or not the config was stored.
    try {
        ConsoleDatabase.getInstance().consoleConfigDao.save(
            ConsoleConfig(
                isvCode = isvCode,
                openUpload = this@save.openUpload,
                fontAddress = this@save.fontAddress,
                boldFontAddress = this@save.boldFontAddress
            )
        )
    } catch (e: Exception) {
    }
}

/**
 * 根据ISV编码查询配置信息
 */
suspend fun queryConsoleConfig(isvCode: String): ConsoleConfig? {
    // This read has no try block, so an exception from the DAO reaches the caller, unlike the
    // other reads here.
    return ConsoleDatabase.getInstance().consoleConfigDao.query(isvCode)
}

/**
 * 保存指令日志上传表
 */
@Transaction
suspend fun saveConsoleLogUploadedByCommand(
    time: Long,
    logDataUploaded: List<LogDataUploaded>
) {
    try {
        // The time value selects which log database to open; if newInstance yields null, the
        // function returns without saving any record.
        val consoleLogDao = ConsoleLogDatabase.newInstance(time)?.consoleLogDao ?: return
        logDataUploaded.forEach {
            // Each record has its own try, so one failed insert does not stop the remaining
            // records in the list.
            try {
                consoleLogDao.saveLogDataUploaded(it)
            } catch (e: Exception) {
                //保存失败时更新上传状态
                try {
                    // When the insert throws, the row for this printNo is marked through the
                    // command-flag update with true; a failure there is ignored too.
                    consoleLogDao.updateLogDataUploadedByCommand(it.printNo, true)
                } catch (e: Exception) {
                }
            }
        }
    } catch (e: Exception) {
    }
}

/**
 * 保存日志上传表
 */
@Transaction
suspend fun saveConsoleLogUploadedByLog(time: Long, logDataUploaded: List<LogDataUploaded>) {
    try {
        val consoleLogDao = ConsoleLogDatabase.newInstance(time)?.consoleLogDao ?: return
        logDataUploaded.forEach {
            try {
                consoleLogDao.saveLogDataUploaded(it)
            } catch (e: Exception) {
                //保存失败时更新上传状态
                try {
                    // Same fallback as the command variant, but it sets the log flag for this
                    // printNo instead of the command flag.
                    consoleLogDao.updateLogDataUploadedByLog(it.printNo, true)
                } catch (e: Exception) {
                }
            }
        }
    } catch (e: Exception) {
    }
}

/**
 * 查询uploaded表中指令相关的数据
 */
suspend fun queryLogDataUploadedByCommand(time: Long): List<LogDataUploaded> {
    return try {
        // A null database or DAO and a thrown exception both give a fresh empty list, so the
        // caller cannot tell them apart.
        ConsoleLogDatabase.newInstance(time)?.consoleLogDao?.queryLogDataUploadedByCommand(true)
            ?: arrayListOf()
    } catch (e: Exception) {
        arrayListOf()
    }
}

/**
 * 查询uploaded表中日志相关的数据
 */
suspend fun queryLogDataUploadedByLog(time: Long): List<LogDataUploaded> {
    return try {
        ConsoleLogDatabase.newInstance(time)?.consoleLogDao?.queryLogDataUploadedByLog(true)
            ?: arrayListOf()
    } catch (e: Exception) {
        arrayListOf()
    }
}

/**
 * 查询uploaded表的数据
 */
suspend fun queryConsoleLogUploaded(time: Long): List<LogDataUploaded> {
    return try {
        // Unlike the two queries above, this passes no flag and returns every uploaded row of that
        // time's database.
        ConsoleLogDatabase.newInstance(time)?.consoleLogDao?.queryLogDataUploaded()
            ?: arrayListOf()
    } catch (e: Exception) {
        arrayListOf()
    }
}


////////////////////////////////ISV相关操作/////////////////////////////////

/**
 * 删除并保存当前的ISV编码
 */
@Transaction
fun deleteAndSaveCurrentIsv(isvCode: String) = scope.launch {
    // The delete and the save run in order within one coroutine. Each has its own try, so the save
    // still runs after a failed delete, which can leave the old row alongside the new one.
    try {
        ConsoleDatabase.getInstance().consoleDao.deleteCurrentIsv()
    } catch (e: Exception) {
        e.printStackTrace()
    }
    try {
        val currentIsvCode = CurrentIsvCode(isvCode)
        ConsoleDatabase.getInstance().consoleDao.saveCurrentIsv(currentIsvCode)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * 获取当前的ISV编码
 */
suspend fun queryCurrentIsv(): String {
    // This runs on Dispatchers.Default rather than on the shared scope used by the other reads.
    return withContext(Dispatchers.Default) {
        try {
            val currentIsvCode = ConsoleDatabase.getInstance().consoleDao.queryCurrentIsv()
            // Only the first row is used; a null or empty result maps to "". For example, rows [A,
            // B] give A's isvCode.
            if (currentIsvCode.isNullOrEmpty()) "" else currentIsvCode[0].isvCode
        } catch (e: Exception) {
            ""
        }
    }
}

/**
 * 保存ISV编码
 */
fun saveIsvCode(isvCode: String) = scope.launch {
    // Failures are dropped silently; the returned Job gives no sign of success.
    try {
        ConsoleDatabase.getInstance().consoleDao.saveIsvCode(IsvCode(isvCode))
    } catch (e: Exception) {
    }
}

/**
 * 删除ISV编码
 */
fun deleteIsv(isvCode: String) = scope.launch {
    try {
        ConsoleDatabase.getInstance().consoleDao.deleteIsvCode(isvCode)
    } catch (e: Exception) {
    }
}

/**
 * 查询已有的ISV编码
 */
suspend fun queryIsvCodes(): List<IsvCode> {
    return try {
        ConsoleDatabase.getInstance().consoleDao.queryIsvCodes()
    } catch (e: Exception) {
        emptyList()
    }
}

////////////////////////////////模板相关操作/////////////////////////////////
/**
 * 更新模板
 */
fun updateTemplate(consoleTemplate: ConsoleTemplate) = scope.launch {
    try {
        ConsoleDatabase.getInstance().consoleDao.updateTemplate(consoleTemplate)
    } catch (e: Exception) {
    }
}

/**
 * 保存模板，失败时更新模板
 */
fun saveTemplateAsync(consoleTemplate: ConsoleTemplate) = scope.async {
    // Used through async so the caller can await the result. If the insert throws, updateTemplate
    // launches a separate coroutine, and the Deferred then completes with that Job without waiting
    // for the update.
    try {
        ConsoleDatabase.getInstance().consoleDao.saveTemplate(consoleTemplate)
    } catch (e: Exception) {
        updateTemplate(consoleTemplate)
    }
}

/**
 * 删除某个模板
 */
fun deleteTemplate(consoleTemplate: ConsoleTemplate) = scope.launch {
    try {
        ConsoleDatabase.getInstance().consoleDao.deleteTemplate(consoleTemplate)
    } catch (e: Exception) {
    }
}

/**
 * 删除某类模板
 */
fun deleteTemplates(consoleTemplates: List<ConsoleTemplate>) = scope.launch {
    try {
        // The whole list goes to the DAO in one call, so one exception skips every template in it.
        ConsoleDatabase.getInstance().consoleDao.deleteTemplate(consoleTemplates)
    } catch (e: Exception) {
    }
}

/**
 * 根据ISV、模板编号查询模板
 */
suspend fun queryTemplateByIsvCodeAndCode(isvCode: String, code: String): ConsoleTemplate? {
    // The query runs in the shared scope's context, and any exception becomes null.
    return withContext(scope.coroutineContext) {
        try {
            ConsoleDatabase.getInstance().consoleDao.queryTemplateByIsvCodeAndCode(isvCode, code)
        } catch (e: Exception) {
            null
        }
    }
}

/**
 * 根据模板编号查询模板
 */
suspend fun queryTemplateByCode(code: String): ConsoleTemplate? {
    return withContext(scope.coroutineContext) {
        try {
            ConsoleDatabase.getInstance().consoleDao.queryTemplateByCode(code)
        } catch (e: Exception) {
            null
        }
    }
}

/**
 * 根据ISV编码查询模板
 */
suspend fun queryTemplateByIsvCode(isvCode: String): List<ConsoleTemplate> {
    return withContext(scope.coroutineContext) {
        try {
            ConsoleDatabase.getInstance().consoleDao.queryTemplateByIsvCode(isvCode)
        } catch (e: Exception) {
            emptyList()
        }
    }
}

/**
 * 删除并查询模板
 *
 * @param isvCode ISV编码
 * @param consoleTemplates 要更新的模板
 */
suspend fun deleteAndQueryTemplates(
    isvCode: String,
    consoleTemplates: List<ConsoleTemplate>?
): List<ConsoleTemplate> {
    return withContext(scope.coroutineContext) {
        try {
            // Deleting and re-reading happen in a single DAO call. A null consoleTemplates is
            // passed through unchanged, and a failure yields an empty list.
            ConsoleDatabase.getInstance().consoleDao.deleteAndQueryTemplates(
                isvCode = isvCode,
                consoleTemplates = consoleTemplates
            )
        } catch (e: Exception) {
            emptyList()
        }
    }
}

/**
 * 重置模板
 */
suspend fun resetTemplates(): Boolean {
    return withContext(scope.coroutineContext) {
        try {
            // The result is true only when reset returns without throwing, and false otherwise.
            ConsoleDatabase.getInstance().consoleDao.reset()
            true
        } catch (e: Exception) {
            false
        }
    }
}
