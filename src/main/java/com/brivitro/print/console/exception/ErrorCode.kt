package com.brivitro.print.console.exception

/** The failure codes the print logs carry. */
enum class ErrorCode(val code: Int, val msg: String) {
    ISV_REFUSED(1001, "ISV编码无效"),
    TEMPLATE_NOT_FOUND(2001, "模板不存在"),
    TEMPLATE_PARSE_FAIL(2002, "模板解析失败"),
    JS_PARSE_FAIL(3001, "模板脚本执行失败"),
    PRINTER_DISCONNECT(4001, "打印机未连接"),
    PRINTER_OPENED_LID(4002, "打印机开盖"),
    PRINTER_LACK_PAPER(4003, "打印机缺纸"),
    PRINTER_SUPERHEAT(4004, "打印机过热"),
    PRINTER_LOW_BATTERY(4005, "打印机电量低"),
    UNKNOWN(9999, "未知异常")
}
