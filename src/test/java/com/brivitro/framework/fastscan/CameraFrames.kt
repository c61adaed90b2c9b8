package com.brivitro.framework.fastscan

import android.hardware.Camera
import android.os.Looper
import android.view.SurfaceView
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import org.junit.Assert.assertNotNull
import org.robolectric.Shadows.shadowOf

/** Plays the camera device for a scanner view: opens it and makes NV21 frames holding a code. */
object CameraFrames {
    /** Waits for the view's camera thread to open the camera, then makes its preview surface. */
    fun open(scanner: BaseScannerView): Camera {
        val until = System.currentTimeMillis() + 5000
        while (scanner.camera == null && System.currentTimeMillis() < until) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertNotNull("camera opened", scanner.camera)
        val preview = (0 until scanner.childCount).map { scanner.getChildAt(it) }.filterIsInstance<SurfaceView>().first()
        val holder = shadowOf(preview).fakeSurfaceHolder
        holder.callbacks.toList().forEach { it.surfaceCreated(holder) }
        return scanner.camera
    }

    /**
     * A grey frame (chroma 128) holding the code in its middle as a camera held upright sees a label
     * that reads across the screen: the camera's frame lies a quarter turned, so the code runs down it.
     */
    fun nv21(code: String, format: BarcodeFormat, width: Int, height: Int): ByteArray {
        val frame = ByteArray(width * height * 3 / 2) { if (it < width * height) 0xFF.toByte() else 128.toByte() }
        val length = if (format == BarcodeFormat.QR_CODE) height / 3 else height / 2
        val matrix = MultiFormatWriter().encode(code, format, length, if (format == BarcodeFormat.QR_CODE) length else width / 8)
        val left = (width - matrix.height) / 2
        val top = (height - matrix.width) / 2
        for (y in 0 until matrix.height) for (x in 0 until matrix.width) {
            if (matrix[x, y]) frame[(top + x) * width + left + matrix.height - 1 - y] = 0
        }
        return frame
    }
}
