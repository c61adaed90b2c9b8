/*
 * Stand-ins for a push SDK's internals (not served), under the names the renamed copies in
 * src/main/java/unnamed give them. Plain: only the members those copies use; no job uses them.
 *   IAidlInterface, IPushCallback, PushManager: the SDK's AIDL service interface (AidlProxy is its
 *     proxy), its callback, and the holder of its default implementation.
 *   TaskResult, TaskResultImpl, CancelToken: the SDK's task API (TaskCompletionSource's task and
 *     cancellation token, shaped like Play services' Task, TaskImpl and CancellationToken).
 */
package unnamed

import android.os.IInterface
import android.os.RemoteException
import cn.asus.push.DataBuffer

interface IPushCallback : IInterface

interface IAidlInterface : IInterface {
    @Throws(RemoteException::class)
    fun sendBuffer(buffer: DataBuffer?, callback: IPushCallback?)
}

object PushManager {
    @JvmStatic
    var defaultImpl: IAidlInterface? = null
}

abstract class TaskResult<T>

/** Completes once: with a result, an error, or cancelled. */
class TaskResultImpl<T> : TaskResult<T>() {
    private var value: T? = null
    private var error: Exception? = null
    private var canceled = false
    private var complete = false

    @Synchronized
    fun setResult(value: T?) {
        if (!complete) { this.value = value; complete = true }
    }

    @Synchronized
    fun setException(error: Exception) {
        if (!complete) { this.error = error; complete = true }
    }

    @Synchronized
    fun cancel() {
        if (!complete) { canceled = true; complete = true }
    }
}

abstract class CancelToken {
    abstract fun onCanceled(action: Runnable)
}
