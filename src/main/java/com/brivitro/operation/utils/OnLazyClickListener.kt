/*
 * Wraps View.OnClickListener so implementers handle clicks in onLazyClick, which runs only for a
 * non-null view whose clickEnable() returns true.
 */
package com.brivitro.operation.utils

import android.view.View

interface OnLazyClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        if (v != null && v.clickEnable()) {
            onLazyClick(v)
        }
    }

    fun onLazyClick(v: View)
}
