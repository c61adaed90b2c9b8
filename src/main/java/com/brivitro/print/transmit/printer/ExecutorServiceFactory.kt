/*
 * Each call creates a new single-thread executor, whose tasks run one after another.
 */
package com.brivitro.print.transmit.printer

import java.util.concurrent.Executors

internal val ExecutorServiceFactory = {
    Executors.newSingleThreadExecutor()
}
