package unnamed

import com.luck.picture.lib.engine.ImageEngine

/** The image engine MainActivity gives the photo picker. */
object ImageEngineFactory {
    @JvmStatic
    fun create(): ImageEngine = object : ImageEngine {}
}
