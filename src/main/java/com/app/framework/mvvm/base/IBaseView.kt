/*
 * Contract a screen implements for progress, waiting, dismiss and toast requests; showWaiting
 * defaults to -1.
 */
package com.app.framework.mvvm.base

import androidx.annotation.StringRes

interface IBaseView {
    fun showProgress(@StringRes msgId: Int)
    fun showProgress(msg: String)
    fun showWaiting(disableDelay: Long? = -1)
    fun dismiss()
    fun toast(msgId: Int)
    fun toast(msg: String)
}
