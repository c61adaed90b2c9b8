/*
 * Stand-in for RxTool's TCrashTool (com.tamsiree.rxtool, JitPack only), under the name
 * unnamed/CrashConfig.kt gives it: holds the current crash config. No job uses it.
 */
package unnamed

import java.io.Serializable

object TCrashTool {
    private var config = CrashConfig()

    @JvmStatic
    fun getConfig(): CrashConfig = config

    @JvmStatic
    fun setConfig(config: CrashConfig) {
        this.config = config
    }

    /** RxTool's listener of the error screen; serialized with the config. */
    interface CrashEventListener : Serializable
}
