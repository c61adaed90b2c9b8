/*
 * Routes a Flutter method call whose name matches to a typed process callback. The type argument T
 * is found by reflection when the object is built, and decode turns the raw arguments into T by
 * serializing them to JSON and deserializing with that type.
 */
package unnamed

import android.content.Context
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.Objects
import org.openapitools.client.JSON

abstract class TypedMethodCallHandler<T>(val method: String) {
    /**
     * Set during construction from the subclass's generic declaration; when no type argument is
     * found it falls back to the Java Map class.
     */
    var type: Type = resolveType()

    // walks up the class hierarchy to find the concrete type argument T
    private fun resolveType(): Type {
        var clz: Class<*>? = javaClass
        // The loop stops once the walk climbs past TypedMethodCallHandler itself, e.g. class Foo :
        // TypedMethodCallHandler<Bar> resolves to Bar on its first step.
        while (TypedMethodCallHandler::class.java.isAssignableFrom(clz!!)) {
            val genericSuperclass = clz.genericSuperclass
            if (genericSuperclass is ParameterizedType) {
                val pt = genericSuperclass
                if (pt.actualTypeArguments.isNotEmpty() && pt.actualTypeArguments[0] != null) {
                    return Objects.requireNonNull(pt.actualTypeArguments[0])
                }
            }
            clz = clz.superclass
        }
        return MutableMap::class.java
    }

    fun handle(context: Context, call: MethodCall, result: MethodChannel.Result): Boolean {
        "pending data call ${call.method}".let {}
        if (call.method == method) {
            process(decode(call.arguments))
            // Success is sent as soon as process returns, and true tells the caller this handler
            // claimed the call.
            result.success(null)
            return true
        }
        return false
    }

    // 这个方法的异步，交给子类自行操作
    abstract fun process(arguments: T?)

    open fun decode(o: Any?): T {
        // Round-trips through JSON so the channel's loose maps and lists become an instance of the
        // resolved type.
        return json.deserialize(json.serialize(o), type)
    }

    companion object {
        /**
         * One serializer shared by every handler instance.
         */
        val json = JSON()
    }
}
