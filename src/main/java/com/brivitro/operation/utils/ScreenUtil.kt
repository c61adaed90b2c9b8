/*
 * Reads screen size and density from the default display's DisplayMetrics. It converts between dp
 * and pixels using densityDpi over the 160 dpi baseline.
 */
package com.brivitro.operation.utils

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager

object ScreenUtil {
    private fun getDisplayMetrics(context: Context): DisplayMetrics {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics
    }

    @JvmStatic
    fun getScreenHeight(context: Context): Int {
        return getScreenSize(context)[1]
    }

    @JvmStatic
    fun getScreenWidth(context: Context): Int {
        return getScreenSize(context)[0]
    }

    /**
     * Pixels equal dp times densityDpi / 160; 10 dp at 480 dpi gives 30 px. The result is a Float,
     * and callers truncate it as needed.
     */
    fun dpToPixel(context: Context, dp: Float): Float {
        return (dp * (getDisplayMetrics(context).densityDpi.toFloat() / 160.0f))
    }

    /**
     * Index 0 holds the width and index 1 the height in pixels, which getScreenWidth and
     * getScreenHeight rely on.
     */
    fun getScreenSize(context: Context): IntArray {
        val intArray = IntArray(2)
        val display = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        val displayMetrics = DisplayMetrics()
        display.getMetrics(displayMetrics)
        intArray[0] = displayMetrics.widthPixels
        intArray[1] = displayMetrics.heightPixels
        return intArray
    }

    /**
     * Inverse of dpToPixel: 30 px at 480 dpi gives 10 dp.
     */
    fun pixelsToDp(context: Context, f: Float): Float {
        return f / (getDisplayMetrics(context).densityDpi.toFloat() / 160.0f)
    }


}
