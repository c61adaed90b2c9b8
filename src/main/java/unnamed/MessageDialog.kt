package unnamed

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * A message with a title, a positive button whose listener returns true when it handled the tap (otherwise the
 * dialog closes), and a negative button that closes it.
 */
class MessageDialog : DialogFragment() {
    companion object {
        @JvmStatic
        fun create(title: String, message: String) = MessageDialog().apply {
            arguments = Bundle().apply {
                putString("title", title)
                putString("message", message)
            }
        }
    }

    private var negativeText: String? = null
    private var positive: Pair<String, (MessageDialog, View) -> Boolean>? = null

    fun setNegativeText(text: String) {
        negativeText = text
    }

    fun setPositiveButton(text: String, listener: (MessageDialog, View) -> Boolean) {
        positive = text to listener
    }

    fun isShowing() = dialog?.isShowing == true

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext())
            .setTitle(arguments?.getString("title")).setMessage(arguments?.getString("message"))
        negativeText?.let { builder.setNegativeButton(it, null) }
        positive?.let { builder.setPositiveButton(it.first, null) }
        return builder.create().also { dialog ->
            dialog.setOnShowListener {
                positive?.let { (_, listener) ->
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener { v ->
                        if (!listener(this, v)) dismissAllowingStateLoss()
                    }
                }
            }
        }
    }
}
