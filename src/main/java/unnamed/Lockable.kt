/*
 * Defines lock and unlock. The factory returns CancelableRunnableTask only when both body and
 * onReturn are given, otherwise a plain LockWrapper.
 */
package unnamed

interface Lockable {
    fun lock()

    fun unlock()

    companion object {

        fun create(
            body: Runnable?,
            onReturn: ((InterruptedException) -> Unit)?
        ): LockWrapper {
            return if (body != null && onReturn != null) {
                CancelableRunnableTask(body, onReturn)
            } else {
                LockWrapper()
            }
        }
    }
}
