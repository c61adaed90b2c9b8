package unnamed

import java.io.DataInputStream
import java.io.IOException
import java.io.InputStream

class BinaryVersion(vararg numbers: Int) : BaseVersion(*numbers) {

    fun isCompatible() = isAtLeast(currentVersion)

    companion object VersionReader {
        @JvmField
        val currentVersion = BinaryVersion(1, 0, 7)

        init {
            // an empty version is built once while the class loads and is not kept
            BinaryVersion()
        }

        @Throws(IOException::class)
        fun read(input: InputStream): BinaryVersion {
            with(DataInputStream(input)) {
                val versionArray = (1..readInt()).map { readInt() }.toIntArray()
                return BinaryVersion(*versionArray)
            }
        }
    }
}
