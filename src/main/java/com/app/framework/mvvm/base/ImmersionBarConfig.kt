/*
 * Global status bar settings read by BaseActivity; -1 means no color.
 */
package com.app.framework.mvvm.base

import androidx.annotation.IntegerRes

object ImmersionBarConfig {
    var statusBarDarkFont = false
    @IntegerRes
    var statusBarColor = -1
}
