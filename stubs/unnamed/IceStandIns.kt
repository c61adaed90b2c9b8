/*
 * Stand-ins for ZeroC Ice internals (3.6-style), under the names the renamed copies in
 * src/main/java/unnamed give them (VersionChecks, Session, RemoteSession, PacketHandler, ConsoleLogger,
 * ArrayElementSetter, DataBlock, LoggerBridge). Only the members those copies use; no job uses them,
 * and the call part's own Ice wrappers (IceCommunicator, SessionConnection, ...) don't use them.
 *   FormatVersion / FormatVersionShort (Ice.EncodingVersion / Ice.ProtocolVersion),
 *   UnsupportedProtocolException, HighVersionException (Ice.UnsupportedEncodingException),
 *   BufferSlot (IceInternal.Buffer), BasicStream, StreamReader (IceInternal.BasicStream's reader),
 *   Item (Ice.Object), ElementSetter (IceInternal.Patcher), LogSink (Ice.Logger; write/close and
 *   LogContext for ConsoleLogger), and the empty
 *   marker types Session's methods name (Detachable, Channel, Batch, DelaySource, PeriodSource).
 */
package unnamed

import java.nio.ByteBuffer

/** Ice's EncodingVersion. */
class FormatVersion(@JvmField val major: Byte, @JvmField val minor: Byte)

/** Ice's ProtocolVersion. */
class FormatVersionShort(@JvmField val major: Byte, @JvmField val minor: Byte)

/** Ice's UnsupportedProtocolException: the version met and the one supported. */
class UnsupportedProtocolException(reason: String, @JvmField val bad: FormatVersionShort, @JvmField val supported: FormatVersionShort) :
    RuntimeException("unsupported protocol " + bad.major + "." + bad.minor + " (supported " + supported.major + "." + supported.minor + ") " + reason)

/** Ice's UnsupportedEncodingException: the version met and the one supported. */
class HighVersionException(reason: String, @JvmField val bad: FormatVersion, @JvmField val supported: FormatVersion) :
    RuntimeException("unsupported encoding " + bad.major + "." + bad.minor + " (supported " + supported.major + "." + supported.minor + ") " + reason)

/** IceInternal.Buffer: a byte buffer that can be let go. */
class BufferSlot(@JvmField var buffer: ByteBuffer) {
    fun release() {
        buffer = ByteBuffer.allocate(0)
    }
}

/** IceInternal.BasicStream, as the sequence helpers read and write it. */
interface BasicStream {
    fun readAndCheckSeqSize(minSize: Int): Int
    fun readObject(setter: ElementSetter)
    fun writeSize(size: Int)
    fun writeObject(item: Item?)
}

/** The reader a PacketHandler is given. */
interface StreamReader

/** Ice.Object. */
interface Item

/** IceInternal.Patcher: sets a value once it is read. */
interface ElementSetter {
    fun set(item: Item?)
}

/** Ice.Logger. */
open class LogSink {
    open fun debug(message: String) {}

    open fun error(message: String) {}

    /** A sink's line at a level (ConsoleLogger), and its close. */
    open fun write(msg: String, level: Int, log: LogContext?) {}

    open fun close(log: LogContext?) {}
}

/** What a sink writes for (ConsoleLogger). */
interface LogContext

/** What a session can be detached from. */
interface Detachable

/** A session's channel. */
interface Channel

/** A session's batch of requests. */
interface Batch

/** A batch's delay. */
interface DelaySource

/** A batch's period. */
interface PeriodSource
