/*
 * Click helpers for any view. The throttled versions keep the last accepted click time and the
 * delay in the view's own tags, so each view throttles on its own.
 */
package com.brivitro.operation.utils

import android.view.View

fun <T : View> T.click(block:T.() -> Unit) = setOnClickListener { block(it as T) }

 fun <T : View> T.clickEnable():Boolean {
    val currentClickTime:Long = System.currentTimeMillis()
    val elapsedTime = currentClickTime - triggerLastTime
    // With no stored time, the default of -601 lets the first click pass, because the elapsed time
    // far exceeds the 600 ms default.
    if (elapsedTime >= triggerDelay) {
        triggerLastTime = currentClickTime
        return true
    }
    return false
}

fun <T : View> T.clickWithTrigger(delay:Long = 600, block:T.() -> Unit) {
    triggerDelay = delay
    setOnClickListener {
        if (clickEnable()) {
            block(it as T)
        }
    }
}

private var <T : View> T.triggerLastTime:Long
    get() = if (getTag(1123460103) != null) getTag(1123460103) as Long else -601
    set(value) = setTag(1123460103, value)

private var <T : View> T.triggerDelay:Long
    get() = if (getTag(1123461123) != null) getTag(1123461123) as Long else 600
    set(value) = setTag(1123461123, value)

fun <T : View> T.withTrigger(delay:Long = 600):T {
    triggerDelay = delay
    return this
}
