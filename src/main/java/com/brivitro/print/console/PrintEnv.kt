package com.brivitro.print.console

/**
 * The print console's server environment: FAT (test) or PRO (production). Both reach the console
 * server under console/ of the back ends' root, the setting starknight.backend.
 */
enum class PrintEnv {
    ENV_FAT, ENV_PRO;

    val baseUrl: String
        get() = (System.getProperty("starknight.backend") ?: "http://localhost/") + "console/"
}
