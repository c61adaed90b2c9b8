package unnamed

import androidx.annotation.IntRange

/**
 * 索引映射器，用于索引映射参数
 */
interface IndexedMapper<T> {
    /**
     * 映射索引
     * @param index 索引
     * @param value 对应的value
     * @return 新索引
     */
    @IntRange(from = 0, to = Long.MAX_VALUE)
    operator fun invoke(index: Int, value: T): Int
}
