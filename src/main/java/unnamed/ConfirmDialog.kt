package unnamed

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * A title, a message and up to two buttons. A button's listener returns true when it handled the tap itself;
 * otherwise the dialog closes.
 */
class ConfirmDialog : DialogFragment() {
    companion object {
        fun newInstance(title: String, message: String) = ConfirmDialog().apply {
            arguments = Bundle().apply {
                putString("title", title)
                putString("message", message)
            }
        }
    }

    private val buttons = LinkedHashMap<Int, Pair<String, (ConfirmDialog, View) -> Boolean>>()
    private var outsideCancelable = true

    fun setPositiveButton(text: String, listener: (ConfirmDialog, View) -> Boolean) {
        buttons[DialogInterface.BUTTON_POSITIVE] = text to listener
    }

    fun setNegativeButton(text: String, listener: (ConfirmDialog, View) -> Boolean) {
        buttons[DialogInterface.BUTTON_NEGATIVE] = text to listener
    }

    fun setOutsideCancelable(cancelable: Boolean) {
        outsideCancelable = cancelable
    }

    fun dismissDialog() = dismissAllowingStateLoss()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The buttons' listeners are not saved: a recreated host shows its dialog again.
        if (savedInstanceState != null) dismissDialog()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext())
            .setTitle(arguments?.getString("title")).setMessage(arguments?.getString("message"))
        buttons[DialogInterface.BUTTON_POSITIVE]?.let { builder.setPositiveButton(it.first, null) }
        buttons[DialogInterface.BUTTON_NEGATIVE]?.let { builder.setNegativeButton(it.first, null) }
        return builder.create().also { dialog ->
            dialog.setCanceledOnTouchOutside(outsideCancelable)
            dialog.setOnShowListener {
                buttons.forEach { (which, button) ->
                    dialog.getButton(which).setOnClickListener { v -> if (!button.second(this, v)) dismissDialog() }
                }
            }
        }
    }
}
