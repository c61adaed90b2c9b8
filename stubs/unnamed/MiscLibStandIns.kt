/*
 * Stand-ins for small libraries' types, under the names the renamed copies in src/main/java/unnamed
 * give them. Only the members those copies use; no job uses them.
 *   Descriptor, ByteBufferReader: mp4parser's @Descriptor and IsoTypeReader (BaseDescriptor,
 *     ExtensionDescriptor).
 *   CallbackObservable, ObservableBase, ThreadState, ThreadStats, ThreadStateListener: a thread
 *     pool's state counters (StateCounter; library unidentified).
 *   Tappable (Overlay), Component (ComponentLoader), FailureSource (FailureInfo), BaseTypedField and
 *     TypedElement (AbstractTypedField), ProvidedObject (ProviderFactory), Request and
 *     RequestMethod (RequestFactory): small unidentified libraries' types.
 */
package unnamed

import java.nio.ByteBuffer

/** mp4parser's @Descriptor: the tags a descriptor class parses. */
annotation class Descriptor(val tags: IntArray)

/** mp4parser's IsoTypeReader. */
object ByteBufferReader {
    @JvmStatic
    fun readUInt8(buffer: ByteBuffer): Int = buffer.get().toInt() and 0xFF
}

/** A thread's use. */
enum class ThreadState { ThreadStateIdle, ThreadStateInUseForIO, ThreadStateInUseForUser, ThreadStateInUseForOther }

/** Counts of threads by use. */
class ThreadStats {
    @JvmField var ioCount = 0
    @JvmField var userCount = 0
    @JvmField var otherCount = 0
}

/** Told when a thread changes use. */
interface ThreadStateListener {
    fun setState(oldState: ThreadState, newState: ThreadState)
}

/** Holder of listener types for observed data. */
class ObservableBase {
    interface Listener<T> {
        fun onEvent(data: T)
    }
}

/** Observed data with a callback: register runs a listener over the data under its lock. */
open class CallbackObservable<T, C> {
    @JvmField var callback: C? = null
    @JvmField var data: T? = null

    fun register(listener: ObservableBase.Listener<T>) {
        synchronized(this) {
            data?.let { listener.onEvent(it) }
        }
    }
}

/** A view that can be tapped (Overlay's views). */
interface Tappable

/** An item a ComponentLoader loads. */
interface Component

/** Where a failure came from (FailureInfo). */
interface FailureSource

/** An element with a type (AbstractTypedField). */
interface TypedElement

/** A named field of a type with a capacity (AbstractTypedField's base). */
abstract class BaseTypedField(@JvmField val capacity: Int, @JvmField val name: String, @JvmField val type: Class<*>)

/** What ProviderFactory provides. */
interface ProvidedObject

/** An HTTP method (RequestFactory; library unidentified). */
enum class RequestMethod { GET, POST, PUT, DELETE, HEAD, PATCH }

/** A request a RequestFactory makes: method, URL and raw header lines. */
class Request(val method: RequestMethod, val url: String, val raws: Array<String>)
