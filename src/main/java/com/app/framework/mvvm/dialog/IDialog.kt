/*
 * Contract for dialogs that expose their context and can be dismissed, with callback interfaces
 * for binding child views, clicks, dismissal and creation. OnCreateListener hands over a
 * ProgressDialog, the type ViewHelper.onDialogCreate accepts.
 */
package com.app.framework.mvvm.dialog

import android.content.Context
import android.view.View

interface IDialog {

    val context: Context

    fun dismiss()

    interface OnBindChildViewListener {

        fun bindChildView(
            dialog: IDialog,
            contentView: View,
            position: Int
        )
    }

    interface OnClickListener {

        fun onClick(
            dialog: IDialog
        )
    }

    interface OnDismissListener {
        fun onDismiss(dialog: IDialog)
    }

    interface OnCreateListener {
        fun onDialogCreate(dialog: ProgressDialog)
    }
}
