package unnamed

/**
 * 请求头：RetrofitManager的头拦截器把它加到每个请求上；多值时追加，否则替换同名头
 */
class RequestHeader(val key: String, val value: String?, private val multiValue: Boolean = false) {
    fun isMultiValue(): Boolean = multiValue
}
