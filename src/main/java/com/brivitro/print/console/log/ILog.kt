package com.brivitro.print.console.log

interface ILog {

    /**
     * 读取日志到回调，采用回调的方式
     * @param dates 要读取的日志日期
     * @param block 按照次数返回
     */
    fun r(dates: Array<Long>, block: (Any) -> Unit)

    /**
     * 上传日志
     * @param dates 要上传的日志日期
     * @param block 返回上传的结果
     */
    fun u(dates: Array<Long>, block: (Any) -> Unit)

    /**
     * 写入日志
     */
    fun w(content: Any)
}
