/*
 * Stand-ins for small, unidentified libraries' types that the renamed helpers in src/main/java/unnamed
 * name. Plain: only the members those files use; no job uses them.
 *   ColorNode: the node a ColorSwatch targets.
 *   SettingsOptions: CopyableSettings' options.
 *   GroupEntry, GroupQuery, Record, DataSourceException: GroupedDataSource's group entries, query, items and error.
 *   Selection, ListItem: SelectableDataSource's selection and items.
 *   BaseLogger: the logger base TagPrefixLogger extends.
 *   ExecutionFailure, ExecutionRejectedException: ThreadAwareExecutor's checked failure and its
 *     rejected-job case.
 *   BaseContext, ContextConfig, ConfigContextWrapper: the context holder base ContextHolder extends, the
 *     configuration it builds and the wrapper made from it.
 *   PipelineStage, SinkSpec, TypePosition: Pipeline's base, the sink it is given and the one it
 *     returns.
 */
package unnamed

import android.content.Context
import android.content.ContextWrapper

class ColorNode

class SettingsOptions

class GroupEntry

class GroupQuery

class Record

class DataSourceException : Exception()

class Selection

class ListItem

abstract class BaseLogger {
    abstract fun log(message: String)
}

open class ExecutionFailure : Exception()

class ExecutionRejectedException : ExecutionFailure()

abstract class BaseContext {
    abstract fun getContext(): Context
}

class ContextConfig(private val base: Context) {
    fun build(): Context = base
}

class ConfigContextWrapper(base: Context) : ContextWrapper(base)

interface PipelineStage

class SinkSpec

class TypePosition
