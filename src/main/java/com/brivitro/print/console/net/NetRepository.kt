/*
 * Downloads the regular and bold fonts named in a console configuration into the app's external
 * "print_console_font" folder, on a background IO coroutine scope. checkAndDownFonts looks up the
 * configuration and starts one downloadAsync per distinct non-blank address, then waits for them
 * and logs the total time. downloadAsync names each file after the URL's MD5 plus its extension
 * and writes through a temporary file. The shared downloading set makes a second request for a URL
 * that is already being fetched return at once. fontFile rebuilds the same path so callers can
 * find a finished font.
 */
package com.brivitro.print.console.net

import com.brivitro.print.console.PrintConsole
import com.brivitro.print.console.database.repository.queryConsoleConfig
import com.brivitro.print.console.ext.getMd5
import com.brivitro.print.core.IoScope
import com.brivitro.print.core.ext.consumingSuspend
import com.brivitro.print.core.ext.application
import java.io.File
import java.util.concurrent.CopyOnWriteArraySet
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch

private val scope = IoScope()
/**
 * Holds the URLs being fetched right now; this is a thread-safe set, so concurrent coroutines can
 * claim a URL with a single add call.
 */
private val downloading = CopyOnWriteArraySet<String>()

fun checkAndDownFonts(isvCode: String) {
    scope.launch {
        val config = queryConsoleConfig(isvCode) ?: return@launch
        val (fontAddress, boldFontAddress) = config.run {
            this.fontAddress to this.boldFontAddress
        }
        val list = mutableListOf<Deferred<Unit>>()

        fontAddress?.takeIf { it.isNotBlank() }?.let { list += downloadAsync(it, "ttf") }
        // The bold font is skipped when its address equals the regular one, so a shared URL is
        // fetched once.
        boldFontAddress?.takeIf { fontAddress != it && it.isNotBlank() }?.let { list += downloadAsync(it, "ttf") }

        if (list.isEmpty()) return@launch
        val time = consumingSuspend {
            list.awaitAll()
        }
        PrintConsole.log("download fonts total time ${time}ms by $isvCode")
    }
}

private fun downloadAsync(url: String, suffix: String = ""): Deferred<Unit> {
    return scope.async {
        // add returns false when another coroutine already holds this URL, so the duplicate
        // request ends at once.
        if (!downloading.add(url)) return@async
        // The text after the last '.' of the path's last segment becomes the extension; a name
        // with no '.' falls back to suffix, e.g. "ttf".
        val ext = url.substringBefore('?').substringAfterLast('/').substringAfterLast('.', suffix)
        val dir = application.getExternalFilesDir("print_console_font")
        if (dir?.isDirectory == false) dir.mkdirs()
        var name = url.getMd5()
        if (ext.isNotBlank()) name = "$name.$ext"
        val temp = File(dir, "$name.temp")
        if (temp.exists()) temp.deleteRecursively()
        val file = File(dir, name)
        // An existing regular file counts as already downloaded, and this return is outside the
        // try/finally below, so it has to release the URL itself.
        if (file.exists()) {
            if (file.isFile) {
                downloading.remove(url)
                return@async
            }
            else file.deleteRecursively()
        }

        downloading.add(url)
        try {
            val time = consumingSuspend {
                val stream = PrintConsole.instance.service.download(url).byteStream()
                try {
                    temp.writeBytes(stream.use { it.readBytes() })
                    // The bytes go to the temp file first, and the final name appears only after
                    // the rename, so the exists check above does not find a half-written font.
                    temp.renameTo(file)
                } catch (e: Exception) {
                    // a failed write leaves no finished file; the temp file is removed below
                }
                temp.deleteRecursively()
            }
            PrintConsole.log("download time ${time}ms with $url")
        } catch (e: Exception) {
            // download failures are ignored
        } finally {
            downloading.remove(url)
        }
    }
}

/** Where the font at url is kept once downloaded, as downloadAsync names it. */
internal fun fontFile(url: String, suffix: String = "ttf"): File {
    val ext = url.substringBefore('?').substringAfterLast('/').substringAfterLast('.', suffix)
    return File(application.getExternalFilesDir("print_console_font"), if (ext.isNotBlank()) "${url.getMd5()}.$ext" else url.getMd5())
}
