/*
 * Stand-ins for ZeroC Ice 3.6 internals (IceInternal.*), under the names the renamed copies in
 * src/main/java/unnamed give them (Command, Connection, ChannelConnection, DelegatingChannel,
 * DelegatingTypeResolver, RequestCache, ComputationCache, EngineWrapper, ProxySeqHelper,
 * DetailLogger, ServiceChannel, DispatchRequest). Only the members those copies use. No job uses them, and the call
 * part's own Ice wrappers (IceCommunicator, SessionConnection, ObjectId, ...) don't use them.
 *   Holder (Ice.Holder), Transport (IceInternal.Transceiver's instance), ChannelOptions
 *   (ProtocolInstance), AddressUtil (IceInternal.Network), IoRuntimeException (Ice.SocketException),
 *   ChannelClosedException (Ice.ConnectionLostException), Preconditions (IceUtilInternal.Assert),
 *   ChannelWrapper (IceInternal.Acceptor), ChannelConverter, RawConnection (the WS transceiver
 *   wrapper), EndpointFactory, CommandArgs, DelegatingCommand (EndpointFactory and the endpoint it
 *   wraps), IceStringUtil (IceUtilInternal.StringUtil), Settings, Environment (endpoint options),
 *   IceProxy (Ice.ObjectPrx), RequestBuilder, HttpClient, RouterResponseHandler, ResponseCallback,
 *   MissingRequestException (Ice.NoEndpointException), BatchRequest, ComputeRequest, ComputeResult,
 *   ComputationTask, CachedResult, ResponseHolder (Ice.ObjectPrxHelperBase), ObjectAdapter
 *   (IceInternal.Instance), EngineFacade (Ice.Communicator), InitializationData, EngineLogger,
 *   EngineConfig, RemoteObject, DetailLogService, LogCall (IceInternal.OutgoingAsync), CallOptions,
 *   DetailLogOptions, CallPriority, HeaderFormat, LogHeader, PayloadWriter, CallException, Token
 *   (Ice.AsyncResult), Servant (Ice.Object), ServiceChannelOperations; for DispatchRequest
 *   (IceInternal.IncomingAsync): BaseRequest (IceInternal.Incoming), DispatchConnection,
 *   ExceptionInterceptor (Ice.DispatchInterceptorAsyncCallback), ClosedException
 *   (Ice.ResponseSentException), TraceLevels, DispatchHandler (IceInternal.ResponseHandler),
 *   DispatchInstance, DispatchCommunicator, DispatchProperties (Ice.Properties), DispatchStream,
 *   DispatchBuffer.
 */
package unnamed

import java.io.IOException
import java.net.InetSocketAddress
import java.net.StandardSocketOptions
import java.nio.channels.SelectableChannel
import java.nio.channels.ServerSocketChannel
import java.nio.channels.SocketChannel
import java.util.ArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** Ice.Holder: an out-parameter. */
class Holder<T> {
    @JvmField var value: T? = null
}

/** The transport a transceiver runs on. */
interface Transport

/** IceInternal.ProtocolInstance: the protocol's name, type and socket buffer sizes. */
class ChannelOptions(private val protocol: String, private val type: Short) {
    @JvmField var sendBufferSize = -1
    @JvmField var receiveBufferSize = -1

    fun getProtocol(): String = protocol

    fun getType(): Short = type
}

/** Ice.SocketException for java.io errors. */
class IoRuntimeException(cause: IOException) : RuntimeException(cause)

/** Ice.ConnectionLostException. */
class ChannelClosedException : RuntimeException {
    constructor() : super()
    constructor(cause: IOException) : super(cause)
}

/** IceUtilInternal.Assert. */
object Preconditions {
    @JvmStatic
    fun checkState(condition: Boolean) {
        check(condition)
    }
}

/** IceInternal.Network: socket channel helpers. */
object AddressUtil {
    @JvmStatic
    fun openChannel(): SocketChannel = try {
        SocketChannel.open()
    } catch (e: IOException) {
        throw ChannelOpenException(com.zeroc.Ice.SocketException(e))
    }

    @JvmStatic
    fun configureBlocking(channel: SocketChannel, blocking: Boolean) {
        try {
            channel.configureBlocking(blocking)
        } catch (e: IOException) {
            throw ChannelOpenException(com.zeroc.Ice.SocketException(e))
        }
    }

    @JvmStatic
    fun applyOptions(channel: SocketChannel, options: ChannelOptions) {
        try {
            channel.setOption(StandardSocketOptions.TCP_NODELAY, true)
            channel.setOption(StandardSocketOptions.SO_KEEPALIVE, true)
            if (options.sendBufferSize > 0) channel.setOption(StandardSocketOptions.SO_SNDBUF, options.sendBufferSize)
            if (options.receiveBufferSize > 0) channel.setOption(StandardSocketOptions.SO_RCVBUF, options.receiveBufferSize)
        } catch (e: IOException) {
            throw ChannelOpenException(com.zeroc.Ice.SocketException(e))
        }
    }

    @JvmStatic
    fun getSendBufferSize(channel: SocketChannel): Int = try {
        channel.getOption(StandardSocketOptions.SO_SNDBUF)
    } catch (e: IOException) {
        throw ChannelOpenException(com.zeroc.Ice.SocketException(e))
    }

    /** True when the connection is made at once; false while it is pending. */
    @JvmStatic
    fun connect(channel: SocketChannel, target: InetSocketAddress, bindAddress: InetSocketAddress?): Boolean = try {
        if (bindAddress != null) channel.bind(bindAddress)
        channel.connect(target)
    } catch (e: IOException) {
        throw ChannelOpenException(com.zeroc.Ice.ConnectFailedException(e))
    }

    /** Finishes a pending connect. */
    @JvmStatic
    fun resetChannel(channel: SocketChannel) {
        try {
            if (!channel.finishConnect()) {
                throw ChannelOpenException(com.zeroc.Ice.ConnectFailedException())
            }
        } catch (e: IOException) {
            throw ChannelOpenException(com.zeroc.Ice.ConnectFailedException(e))
        }
    }

    @JvmStatic
    fun describeChannel(channel: SocketChannel?): String {
        if (channel == null) return "<closed>"
        val socket = channel.socket()
        return "local address = " + socket.localSocketAddress + "\nremote address = " + (socket.remoteSocketAddress ?: "<not connected>")
    }

    @JvmStatic
    fun describeConnection(channel: SocketChannel?, handler: RemoteSession?, address: InetSocketAddress?): String {
        val description = describeChannel(channel)
        return if (handler != null) description + "\n" + handler.getName() + " proxy address = " + handler.getAddress() + "\ntarget address = " + address else description
    }
}

/** IceInternal.Acceptor. */
interface ChannelWrapper {
    fun getCommand(): Command
    fun getServerChannel(): ServerSocketChannel
    fun getName(): String
    fun close()
    fun getConnection(): Connection
}

/** An endpoint that turns the endpoint it is given into another (the WS endpoint's wrapping). */
abstract class ChannelConverter : Command() {
    abstract fun convert(command: Command): ChannelConverter
}

/** The transceiver wrapper an acceptor hands out: the accepted connection, with its options. */
class RawConnection(val options: ChannelOptions, private val delegate: Connection) : Connection by delegate {
    override fun toString(): String = delegate.toString()
}

/** Arguments an endpoint is read from. */
class CommandArgs(@JvmField val args: List<String>)

/** IceInternal.EndpointFactory. */
interface EndpointFactory {
    fun protocol(): String
    fun type(): Short
    fun createCommand(args: ArrayList<String>, requireExactType: Boolean): Command
    fun createCommand(args: CommandArgs): Command
    fun destroy()
    fun withConfig(config: ChannelOptions): EndpointFactory?
}

/** Options an endpoint is configured with. */
class Settings

/** What an endpoint is applied to. */
class Environment

/** An endpoint that wraps another, under a fixed config: everything else is the wrapped one's. */
class DelegatingCommand(val config: ChannelOptions, val delegate: Command, val args: Any?) : Command() {
    override fun getLabel(): String? = delegate.label
    override fun getName(): String = delegate.name
    override fun getDescription(): String = delegate.description
    override fun apply(sortOn: SortOrder, environment: Environment) = delegate.apply(sortOn, environment)
    override fun isFlag(): Boolean = delegate.isFlag
    override fun matches(c: Command): Boolean = delegate.matches(c)
    override fun getChildren(): List<Command> = delegate.children
    override fun getSuffix(): String = delegate.suffix
    override fun isEnabled(): Boolean = delegate.isEnabled
    override fun configure(settings: Settings) = delegate.configure(settings)
    override fun getCount(): Int = delegate.count
    override fun withCount(additionalCount: Int): Command = DelegatingCommand(config, delegate.withCount(additionalCount), args)
    override fun setRequired(b: Boolean): Command = DelegatingCommand(config, delegate.setRequired(b), args)
    override fun isRequired(): Boolean = delegate.isRequired
    override fun getCode(): Short = config.getType()
    override fun withName(name: String): Command = DelegatingCommand(config, delegate.withName(name), args)
    override fun getConnection(): Connection = RawConnection(config, delegate.connection)
    override fun findWrapper(encode: String): ChannelWrapper = delegate.findWrapper(encode)
    override fun compareTo(other: Command): Int = delegate.compareTo(if (other is DelegatingCommand) other.delegate else other)
}

/** IceUtilInternal.StringUtil. */
object IceStringUtil {
    /** Index of the first character of str that is in chars, or -1. */
    @JvmStatic
    fun indexOfAny(str: String, chars: String): Int = str.indexOfFirst { chars.indexOf(it) >= 0 }
}

/** Ice.ObjectPrx as the router's info reads it. */
interface IceProxy {
    fun derive(facet: String?): IceProxy
    fun withTimeout(timeout: Int): IceProxy
    fun getId(): ObjectId
}

/** The reply of a router call: the endpoints it lists. */
interface RequestReply {
    fun getCommands(): Array<Command>
}

/** A proxy a call can be made on (Ice.RouterPrx.getClientProxy and the like). */
interface RequestBuilder {
    fun execute(): RequestReply
}

/** The router's settings. */
interface ClientSettings {
    fun timeout(): Int
}

/** Ice.RouterPrx. */
interface HttpClient {
    fun fetch(handler: RouterResponseHandler)
    fun getSettings(): ClientSettings?
    fun send(requests: Array<IceProxy>, callback: ResponseCallback)
    fun getRequest(): IceProxy?
    fun getFallbackRequest(): IceProxy?
}

/** The router's asynchronous reply (unnamed.ResponseHandler is the network recorder's). */
interface RouterResponseHandler {
    fun response(request: IceProxy)
    fun exception(throwable: ChannelOpenException)
}

/** Reply to adding proxies to the router. */
interface ResponseCallback {
    fun response(resp: Array<IceProxy>)
    fun exception(e: ChannelOpenException)
}

/** Ice.NoEndpointException. */
class MissingRequestException : RuntimeException()

/** A request that can be shared. */
interface BatchRequest {
    fun isShared(): Boolean
    fun getId(): ObjectId?
}

/** IceInternal.RequestHandlerFactory's reference. */
interface ComputeRequest : BatchRequest {
    fun isCacheable(): Boolean
    fun execute(task: ComputationTask)
}

/** IceInternal.RequestHandler. */
interface ComputeResult

/** IceInternal.ConnectRequestHandler: the result of a request once it is computed. */
class ComputationTask(val request: ComputeRequest, val holder: ResponseHolder) : ComputeResult {
    @Volatile
    var result: ComputeResult? = null

    fun resolve(holder: ResponseHolder): ComputeResult = result ?: this
}

/** IceInternal.FixedRequestHandler: a request bound to a session. */
class CachedResult(val request: ComputeRequest, val session: SessionHandler) : ComputeResult

/** Ice.ObjectPrxHelperBase. */
abstract class ResponseHolder : java.io.Serializable {
    @Transient
    private var target: IceProxy? = null

    open fun wrap(result: ComputeResult): ComputeResult = result

    fun newCall(operation: String, options: CallOptions?): LogCall = LogCall(operation, options)

    companion object {
        /** Ice's uncheckedCast: a new proxy of the given class on the target. */
        @JvmStatic
        fun <S> createService(target: IceProxy?, service: Class<S>, implementation: Class<out ResponseHolder>): S? {
            if (target == null) return null
            val proxy = implementation.getDeclaredConstructor().newInstance()
            proxy.target = target
            return service.cast(proxy)
        }
    }
}

/** The sessions an adapter holds. */
class SessionRegistry {
    private val sessions = HashMap<ResponseHolder, SessionHandler>()

    @Synchronized
    fun find(holder: ResponseHolder): SessionHandler? = sessions[holder]
}

/** Ice.Communicator as the copies call it. */
interface EngineFacade {
    fun destroy()
    fun findLocalFactory(name: String): IceProxy?
    fun findRemoteFactory(name: String): IceProxy?
    fun getCacheSettings(): EngineLogger?
    fun getConfig(): EngineConfig?
    fun findServiceLocator(name: String): SessionHandler?
    fun getRouteHolder(id: String): ObjectId
    fun resolveName(id: ObjectId): String
    fun shutdown()
}

/** Ice.InitializationData. */
class InitializationData {
    @JvmField var logger: EngineLogger? = null
    @JvmField var config: EngineConfig? = null
}

/** Ice.Logger. */
interface EngineLogger

/** Ice.Properties. */
class EngineConfig

/** IceInternal.Instance: the communicator's state. */
class ObjectAdapter(val communicator: EngineFacade, initData: InitializationData) {
    class FactoryManager {
        val local = HashMap<String, IceProxy>()
        val remote = HashMap<String, IceProxy>()

        @Synchronized
        fun findLocal(name: String): IceProxy? = local[name]

        @Synchronized
        fun findRemote(name: String): IceProxy? = remote[name]
    }

    class EngineSettings(@JvmField val logger: EngineLogger?, @JvmField val config: EngineConfig?)

    class HandlerFactory {
        @Volatile
        var isShutdown = false

        fun createHandler(name: String, context: Any?): SessionHandler? = null

        fun shutdown() {
            isShutdown = true
        }
    }

    private val factoryManager = FactoryManager()
    private val settings = EngineSettings(initData.logger, initData.config)
    private val handlerFactory = HandlerFactory()
    private val sessions = SessionRegistry()
    private var executor: ExecutorService? = null
    var args: Array<String>? = null
        private set

    fun getFactoryManager(): FactoryManager = factoryManager

    fun getSettings(): EngineSettings = settings

    fun getHandlerFactory(): HandlerFactory = handlerFactory

    fun getSessions(): SessionRegistry = sessions

    fun isAsync(): Boolean = true

    @Synchronized
    fun getExecutor(): ExecutorService = executor ?: Executors.newSingleThreadExecutor().also { executor = it }

    fun stringToObjectId(id: String): ObjectId = ObjectId(com.zeroc.Ice.Util.stringToIdentity(id))

    fun objectIdToString(id: ObjectId): String = com.zeroc.Ice.Util.identityToString(id.identity, com.zeroc.Ice.ToStringMode.Unicode)

    /** Takes the command line arguments the communicator was created with. */
    fun finishSetup(args: StringArrayValue, communicator: EngineFacade) {
        this.args = args.value
    }

    @Synchronized
    fun destroy() {
        handlerFactory.shutdown()
        executor?.shutdown()
        executor = null
    }
}

/** Ice.Object's proxy as a sequence holds it. */
open class RemoteObject : Item {
    companion object {
        @JvmStatic
        fun ice_staticId(): String = "::Ice::Object"
    }
}

/** Ice.AsyncResult. */
open class Token

/** Ice's call options (context). */
open class CallOptions

/** The log call's options. */
class DetailLogOptions : CallOptions()

/** Ice.OperationMode. */
enum class CallPriority { Normal, Nonmutating, Idempotent }

/** Ice.FormatType. */
enum class HeaderFormat { DefaultFormat, CompactFormat, SlicedFormat }

/** Ice.LocalException as a call reports it. */
class CallException(message: String?) : RuntimeException(message)

/** The call's marshalled parameters: level, tag and the payload. */
class LogHeader {
    var level = 0
        private set
    var tag: String? = null
        private set
    var payload: ByteArray? = null

    fun setLevel(level: Int) {
        this.level = level
    }

    fun setTag(tag: String?) {
        this.tag = tag
    }
}

/** Writes a byte sequence into the call's parameters. */
object PayloadWriter {
    @JvmStatic
    fun write(header: LogHeader, content: ByteArray?) {
        header.payload = content
    }
}

/** IceInternal.OutgoingAsync: one call of an operation, its parameters and its state. */
class LogCall(val operation: String, val options: CallOptions?) : Token() {
    var header: LogHeader? = null
        private set
    var context: Map<String, String>? = null
        private set
    var failure: CallException? = null
        private set
    var isSent = false
        private set

    fun start(operation: String, mode: CallPriority, context: Map<String, String>?, explicitContext: Boolean, synchronous: Boolean) {
        this.context = context
    }

    fun newHeader(format: HeaderFormat): LogHeader = LogHeader().also { header = it }

    fun finishRequest() {}

    fun send() {
        isSent = true
    }

    fun fail(e: CallException) {
        failure = e
    }
}

/** The log service's proxy interface (slice operation logDetail). */
interface DetailLogService {
    fun log(level: Int, tag: String, content: ByteArray, params: DetailLogOptions?): Token
}

/** Ice.Object. */
interface Servant

/** The slice-generated operations interface of ServiceChannel. */
interface ServiceChannelOperations

/* IceInternal.IncomingAsync's base (IceInternal.Incoming) and what it holds, for DispatchRequest. */

/** IceInternal.TraceLevels: the request trace level. */
object TraceLevels {
    const val REQUEST = 1
}

/** Ice.ResponseSentException: a dispatch completed twice. */
class ClosedException : RuntimeException("response already sent")

/** Ice.DispatchInterceptorAsyncCallback: may veto a response or an exception. */
interface ExceptionInterceptor {
    fun handle(ok: Boolean): Boolean
    fun handle(error: Exception): Boolean
}

/** The connection a dispatch arrived on: keeps the asynchronous dispatches in progress. */
interface DispatchConnection {
    fun isAsync(): Boolean
    fun addRequest(request: DispatchRequest)
    fun removeRequest(request: DispatchRequest)
}

/** IceInternal.ResponseHandler: sends a dispatch's reply or reports its failure. */
interface DispatchHandler {
    fun handle(traceLevel: Int, error: ChannelOpenException, requestCount: Int, amd: Boolean)
    fun sendRequest(traceLevel: Int, reply: DispatchStream?, requestId: Int, amd: Boolean)
    fun flush()
}

/** Ice.Properties. */
class DispatchProperties {
    private val values = HashMap<String, String>()

    @Synchronized
    fun setProperty(key: String, value: String) {
        values[key] = value
    }

    @Synchronized
    fun getPropertyAsInt(key: String, defaultValue: Int): Int = values[key]?.trim()?.toIntOrNull() ?: defaultValue
}

/** The communicator, as a dispatch reads its properties. */
class DispatchCommunicator {
    @JvmField val properties = DispatchProperties()
}

/** IceInternal.Instance, as a dispatch reads it. */
class DispatchInstance(private val communicator: DispatchCommunicator) {
    fun getCommunicator(): DispatchCommunicator = communicator
}

/** The reply stream: its size. */
class DispatchStream(private var size: Int) {
    fun getSize(): Int = size
}

/** The reply's output buffer. */
class DispatchBuffer(private var size: Int) {
    var detached = false
        private set

    fun truncate(newSize: Int) {
        size = Math.min(size, Math.max(0, newSize))
    }

    fun size(): Int = size

    fun detach() {
        detached = true
    }
}

/** IceInternal.Incoming: the state of one dispatch, completed once. */
open class BaseRequest(connection: DispatchConnection) {
    @JvmField var interceptors: MutableList<ExceptionInterceptor>? = null
    @JvmField var handler: DispatchHandler? = null
    @JvmField var instance: DispatchInstance = DispatchInstance(DispatchCommunicator())
    @JvmField var pending: Any? = null
    @JvmField var sent = false
    @JvmField var buffer: DispatchBuffer? = null
    @JvmField var request: DispatchStream? = null
    @JvmField var requestId = 0
    @JvmField var error: Throwable? = null

    /** False when the pending interceptor chain says the dispatch is already handled. */
    fun validate(ok: Boolean): Boolean {
        val chain = interceptors ?: return true
        return chain.all { it.handle(ok) }
    }

    fun completeError(ex: Error, amd: Boolean) {
        error = ex
        sent = false
    }

    fun completeException(ex: Exception, amd: Boolean) {
        error = ex
        sent = false
    }

    fun logException(ex: Exception) {
        java.util.logging.Logger.getLogger("Ice.Dispatch").warning("dispatch exception: $ex")
    }
}
