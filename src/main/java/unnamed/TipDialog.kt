package unnamed

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * A tip with a title and a message, a positive button whose listener returns true when it handled the tap
 * (otherwise the dialog closes), and a negative button that closes it.
 */
class TipDialog : DialogFragment() {
    companion object {
        fun create(title: String, message: String) = TipDialog().apply {
            arguments = Bundle().apply {
                putString("title", title)
                putString("message", message)
            }
        }
    }

    private var negativeText: String? = null
    private var positive: Pair<String, (TipDialog, Int) -> Boolean>? = null

    fun setNegativeButtonText(text: String) {
        negativeText = text
    }

    fun setPositiveButton(text: String, listener: (TipDialog, Int) -> Boolean) {
        positive = text to listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The positive button's listener is not saved, so a dialog restored after a configuration change goes.
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext())
            .setTitle(arguments?.getString("title")).setMessage(arguments?.getString("message"))
        negativeText?.let { builder.setNegativeButton(it, null) }
        positive?.let { builder.setPositiveButton(it.first, null) }
        return builder.create().also { dialog ->
            dialog.setOnShowListener {
                positive?.let { (_, listener) ->
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
                        if (!listener(this, DialogInterface.BUTTON_POSITIVE)) dismissAllowingStateLoss()
                    }
                }
            }
        }
    }
}
