package com.brivitro.print.console.database.model

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey

/** What the console server answered to an ISV's init: log upload on or off, its font addresses. */
@Keep
@Entity(tableName = "console_config")
data class ConsoleConfig(
    @PrimaryKey val isvCode: String,
    val openUpload: Boolean = false,
    val fontAddress: String? = null,
    val boldFontAddress: String? = null
)

/** One print template of an ISV, at the version the server last served. */
@Keep
@Entity(tableName = "console_template", primaryKeys = ["isvCode", "code"])
data class ConsoleTemplate(
    val isvCode: String,
    val code: String,
    val name: String? = null,
    val version: String = "",
    val content: String = ""
)

/** The ISV code the console was last applied with. */
@Keep
@Entity(tableName = "current_isv_code")
data class CurrentIsvCode(@PrimaryKey val isvCode: String)

/** An ISV code the console was ever applied with. */
@Keep
@Entity(tableName = "isv_code")
data class IsvCode(@PrimaryKey val isvCode: String)

/** A day's log entry (by its print number) that went up: as a log, as a print command, or both. */
@Keep
@Entity(tableName = "log_data_uploaded")
data class LogDataUploaded(
    @PrimaryKey val printNo: String,
    val uploadedByLog: Boolean = false,
    val uploadedByCommand: Boolean = false
)
