package com.brivitro.print.console

/**
 * The print console's server environment: FAT (test) or PRO (production).
 */
enum class PrintEnv {
    ENV_FAT, ENV_PRO
}
