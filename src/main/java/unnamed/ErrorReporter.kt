package unnamed

/** Hands errors of the Bluetooth library to the one listener the current screen set. */
object ErrorReporter {
    private var listener: ((ConnectError) -> Unit)? = null

    fun setOnErrorListener(listener: ((ConnectError) -> Unit)?) {
        this.listener = listener
    }

    fun report(error: ConnectError) {
        listener?.invoke(error)
    }
}
