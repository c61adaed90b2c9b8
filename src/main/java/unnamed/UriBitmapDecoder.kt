/*
 * Decodes a whole bitmap in RGB_565 from a URI, choosing the source by the URI's prefix. The
 * supported sources are an android.resource URI, a bundled asset, a plain file path, and otherwise
 * a content resolver stream. Any asset or content stream it opens is closed afterwards, and a null
 * decode result is turned into an exception.
 */
package unnamed

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.text.TextUtils
import java.io.InputStream

/**
 * [ImageDecoder] that decodes a whole bitmap from an android.resource, asset, file or content URI.
 */
class UriBitmapDecoder : ImageDecoder {
    @Throws(Exception::class)
    override fun decode(context: Context, uri: Uri): Bitmap {
        val uriString = uri.toString()
        var bitmap: Bitmap?
        var inputStream: InputStream? = null
        val options =
            BitmapFactory.Options()
        // RGB_565 stores no alpha and uses two bytes per pixel.
        options.inPreferredConfig = Bitmap.Config.RGB_565
        try {
            if (uriString.startsWith("android.resource://")) {
                val res: Resources
                val packageName = uri!!.authority
                // The app's own package uses the context's resources. Another package's resources
                // come from the package manager, which throws NameNotFoundException if that
                // package is not installed.
                res = if (context!!.packageName == packageName) {
                    context.resources
                } else {
                    val pm = context.packageManager
                    pm.getResourcesForApplication(packageName!!)
                }
                var id = 0
                val segments = uri.pathSegments
                val segmentCount = segments.size
                if (segmentCount == 2 && segments[0] == "drawable") {
                    val resType = segments[0]
                    val resName = segments[1]
                    id = res.getIdentifier(resName, resType, packageName)
                } else if (segmentCount == 1 && TextUtils.isDigitsOnly(segments[0])) {
                    try {
                        id = segments[0].toInt()
                    } catch (ignored: NumberFormatException) {
                    }
                }
                bitmap = BitmapFactory.decodeResource(res, id, options)
            } else if (uriString.startsWith("file:///android_asset/")) {
                val assetName = uriString.substring("file:///android_asset/".length)
                inputStream = context!!.assets.open(assetName)
                bitmap = BitmapFactory.decodeStream(inputStream, null, options)
            } else if (uriString.startsWith("file://")) {
                bitmap =
                    BitmapFactory.decodeFile(uriString.substring("file://".length), options)
            } else {
                val contentResolver =
                    context!!.contentResolver
                inputStream = contentResolver.openInputStream(uri!!)
                bitmap = BitmapFactory.decodeStream(inputStream, null, options)
            }
        } finally {
            // Only the asset and content streams are tracked here. Close errors are ignored so they cannot
            // replace the decode result or its exception.
            if (inputStream != null) {
                try {
                    inputStream.close()
                } catch (e: Exception) { /* Ignore */
                }
            }
        }
        // BitmapFactory returns null rather than throwing when it cannot decode the data.
        if (bitmap == null) {
            throw RuntimeException("Skia image region decoder returned null bitmap - image format may not be supported")
        }
        return bitmap
    }
}
