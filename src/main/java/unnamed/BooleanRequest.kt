package unnamed

/** A request answered with yes or no; BooleanResultCallback passes the answer to Flutter. */
interface BooleanRequest {
    fun interface Callback {
        fun onResult(success: Boolean)
    }
}
