package com.brivitro.print.console.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.brivitro.print.console.database.model.ConsoleConfig
import com.brivitro.print.console.database.model.ConsoleTemplate
import com.brivitro.print.console.database.model.CurrentIsvCode
import com.brivitro.print.console.database.model.IsvCode
import com.brivitro.print.console.database.model.LogDataUploaded

@Dao
interface ConsoleConfigDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun save(consoleConfig: ConsoleConfig)

    @Query("SELECT * FROM console_config WHERE isvCode = :isvCode")
    fun query(isvCode: String): ConsoleConfig?
}

@Dao
abstract class ConsoleDao {
    @Query("DELETE FROM current_isv_code")
    abstract fun deleteCurrentIsv()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun saveCurrentIsv(currentIsvCode: CurrentIsvCode)

    @Query("SELECT * FROM current_isv_code")
    abstract fun queryCurrentIsv(): List<CurrentIsvCode>?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun saveIsvCode(isvCode: IsvCode)

    @Query("DELETE FROM isv_code WHERE isvCode = :isvCode")
    abstract fun deleteIsvCode(isvCode: String)

    @Query("SELECT * FROM isv_code")
    abstract fun queryIsvCodes(): List<IsvCode>

    /** Throws when the template is already stored: the caller updates it then. */
    @Insert
    abstract fun saveTemplate(consoleTemplate: ConsoleTemplate)

    @Update
    abstract fun updateTemplate(consoleTemplate: ConsoleTemplate)

    @Delete
    abstract fun deleteTemplate(consoleTemplate: ConsoleTemplate)

    @Delete
    abstract fun deleteTemplate(consoleTemplates: List<ConsoleTemplate>)

    @Query("SELECT * FROM console_template WHERE isvCode = :isvCode AND code = :code")
    abstract fun queryTemplateByIsvCodeAndCode(isvCode: String, code: String): ConsoleTemplate?

    @Query("SELECT * FROM console_template WHERE code = :code LIMIT 1")
    abstract fun queryTemplateByCode(code: String): ConsoleTemplate?

    @Query("SELECT * FROM console_template WHERE isvCode = :isvCode")
    abstract fun queryTemplateByIsvCode(isvCode: String): List<ConsoleTemplate>

    @Query("DELETE FROM console_template")
    abstract fun deleteAllTemplates()

    /** Deletes the given templates (none when null) and returns the ISV's templates left. */
    @Transaction
    open fun deleteAndQueryTemplates(isvCode: String, consoleTemplates: List<ConsoleTemplate>?): List<ConsoleTemplate> {
        consoleTemplates?.let { deleteTemplate(it) }
        return queryTemplateByIsvCode(isvCode)
    }

    /** Forgets every stored template. */
    @Transaction
    open fun reset() {
        deleteAllTemplates()
    }
}

@Dao
interface ConsoleLogDao {
    /** Throws when the print number is already recorded: the caller updates its flag then. */
    @Insert
    fun saveLogDataUploaded(logDataUploaded: LogDataUploaded)

    @Query("UPDATE log_data_uploaded SET uploadedByCommand = :uploaded WHERE printNo = :printNo")
    fun updateLogDataUploadedByCommand(printNo: String, uploaded: Boolean)

    @Query("UPDATE log_data_uploaded SET uploadedByLog = :uploaded WHERE printNo = :printNo")
    fun updateLogDataUploadedByLog(printNo: String, uploaded: Boolean)

    @Query("SELECT * FROM log_data_uploaded WHERE uploadedByCommand = :uploaded")
    fun queryLogDataUploadedByCommand(uploaded: Boolean): List<LogDataUploaded>

    @Query("SELECT * FROM log_data_uploaded WHERE uploadedByLog = :uploaded")
    fun queryLogDataUploadedByLog(uploaded: Boolean): List<LogDataUploaded>

    @Query("SELECT * FROM log_data_uploaded")
    fun queryLogDataUploaded(): List<LogDataUploaded>
}
