package unnamed

import unnamed.KotlinType as JavaType

/// 函数（方法）的返回结果
interface ResultProvider : Resolvable {
    /// 返回类型
    val resultType: JavaType

    /** geolocator's callback of the same name (IntResultForwarder). */
    interface ResultCallback {
        fun onResult(value: Int)
    }
}
