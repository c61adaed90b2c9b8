/*
 * Turns the image at a Uri into a Bitmap, throwing on failure.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri

interface ImageDecoder {

    @Throws(Exception::class)
    fun decode(context: Context, uri: Uri): Bitmap

}
