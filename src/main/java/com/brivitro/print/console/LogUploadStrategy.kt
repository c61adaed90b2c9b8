package com.brivitro.print.console

/**
 * When print logs are uploaded: as they are written, or in the background at intervals.
 */
enum class LogUploadStrategy {
    REAL_TIME, BACKGROUND
}
