package unnamed

/// 函数（方法）的返回结果
interface ResultProvider : Resolvable {
    /// 返回类型
    val resultType: JavaType
}
