package unnamed

/** The handler base under the name the log and liveness handlers extend. */
typealias BasePrintMethodHandler = MethodCallHandler
