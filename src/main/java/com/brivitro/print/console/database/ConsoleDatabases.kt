package com.brivitro.print.console.database

import android.app.Application
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.brivitro.print.console.database.dao.ConsoleConfigDao
import com.brivitro.print.console.database.dao.ConsoleDao
import com.brivitro.print.console.database.dao.ConsoleLogDao
import com.brivitro.print.console.database.model.ConsoleConfig
import com.brivitro.print.console.database.model.ConsoleTemplate
import com.brivitro.print.console.database.model.CurrentIsvCode
import com.brivitro.print.console.database.model.IsvCode
import com.brivitro.print.console.database.model.LogDataUploaded
import com.brivitro.print.core.ext.application
import unnamed.LogPrinter

/** The console's store: config, ISV codes and templates. */
@Database(
    entities = [ConsoleConfig::class, ConsoleTemplate::class, CurrentIsvCode::class, IsvCode::class],
    version = 1,
    exportSchema = false
)
abstract class ConsoleDatabase : RoomDatabase() {
    abstract val consoleConfigDao: ConsoleConfigDao
    abstract val consoleDao: ConsoleDao

    companion object {
        private var instance: ConsoleDatabase? = null
        private var app: Application? = null

        /** The database of the running application, opened again once closed. */
        @JvmStatic
        @Synchronized
        fun getInstance(): ConsoleDatabase {
            val current = application
            instance?.takeIf { it.isOpen && app === current }?.let { return it }
            return Room.databaseBuilder(current, ConsoleDatabase::class.java, "print_console.db").build()
                .also { it.openHelper.writableDatabase; instance = it; app = current }
        }
    }
}

/** One day's log bookkeeping: which of that day's entries went up. */
@Database(entities = [LogDataUploaded::class], version = 1, exportSchema = false)
abstract class ConsoleLogDatabase : RoomDatabase() {
    abstract val consoleLogDao: ConsoleLogDao

    companion object {
        private val instances = mutableMapOf<Long, ConsoleLogDatabase>()
        private var app: Application? = null

        /** The database of the day that holds time (null when it can't be opened). */
        @JvmStatic
        @Synchronized
        fun newInstance(time: Long): ConsoleLogDatabase? {
            val current = application
            if (app !== current) instances.clear().also { app = current }
            val day = LogPrinter.dayOf(time)
            instances[day]?.takeIf { it.isOpen }?.let { return it }
            return try {
                Room.databaseBuilder(current, ConsoleLogDatabase::class.java, "print_console_log_$day.db").build()
                    .also { it.openHelper.writableDatabase; instances[day] = it }
            } catch (e: Exception) {
                null
            }
        }
    }
}
