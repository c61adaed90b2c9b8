/*
 * Provides CharSequence emptiness and blankness checks and fills TextViews with trimmed text. A
 * view with no content is hidden as GONE or INVISIBLE.
 */
package com.brivitro.operation.utils

import android.text.TextUtils
import android.view.View
import android.widget.TextView

object StringUtil {
    /**
     * Returns true for empty text or text made only of Character.isWhitespace characters, for
     * example "  \t".
     */
    fun isBlank(cs: CharSequence): Boolean {
        val length = length(cs)
        if (length == 0) {
            return true
        }
        for (i in 0 until length) {
            if (!Character.isWhitespace(cs[i])) {
                return false
            }
        }
        return true
    }

    fun isEmpty(cs: CharSequence?): Boolean {
        return cs == null || cs.isEmpty()
    }

    fun length(cs: CharSequence?): Int {
        return cs?.length ?: 0
    }

    /**
     * Null or empty content hides the view with GONE. Whitespace-only content still counts as
     * present, so the view stays visible with empty text after trimming.
     */
    fun showTextViewContent(textView: TextView, content: String?) {
        if (!TextUtils.isEmpty(content)) {
            if (!textView.isShown) {
                textView.visibility = View.VISIBLE
            }
            // The trim removes every character up to and including the space, control characters
            // among them.
            textView.text = content?.trim { it <= ' ' }
        } else {
            textView.visibility = View.GONE
        }
    }

    /**
     * 控制文本显隐
     */
    fun showTextViewContent(textView: TextView, content: String, isGone: Boolean) {
        if (!TextUtils.isEmpty(content)) {
            textView.visibility = View.VISIBLE
            textView.text = content.trim { it <= ' ' }
        } else {
            if (isGone) {
                textView.visibility = View.GONE
            } else {
                textView.visibility = View.INVISIBLE
            }
        }
    }
}
