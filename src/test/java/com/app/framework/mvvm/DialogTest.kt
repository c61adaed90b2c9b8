package com.app.framework.mvvm

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.app.framework.R
import com.app.framework.mvvm.dialog.IDialog
import com.app.framework.mvvm.dialog.ProgressDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import com.brivitro.operation.ui.bluetooth.BlueToothActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DialogTest {

    @Test
    fun twoButtonDialogShowsTitleContentAndCallsBack() {
        val activity = Robolectric.buildActivity(BlueToothActivity::class.java).setup().get()
        val clicked = ArrayList<String>()
        val dialog = ProgressDialog.Builder(activity)
            .setDialogView(R.layout.dialog_two_button)
            .setTitle("Delete")
            .setContent("Delete the record?")
            .setPositiveButton("OK", object : IDialog.OnClickListener {
                override fun onClick(dialog: IDialog) { clicked.add("ok") }
            })
            .setNegativeButton("Cancel", object : IDialog.OnClickListener {
                override fun onClick(dialog: IDialog) { clicked.add("cancel") }
            })
            .show()
        shadowOf(Looper.getMainLooper()).idle()
        val root = dialog.rootView

        assertEquals("Delete", root.findViewById<TextView>(R.id.dialog_title)!!.text.toString())
        assertEquals("Delete the record?", root.findViewById<TextView>(R.id.dialog_content)!!.text.toString())
        assertEquals("Cancel", root.findViewById<TextView>(R.id.dialog_negative)!!.text.toString())
        root.findViewById<View>(R.id.dialog_positive)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("ok"), clicked)
        assertFalse(dialog.dialog?.isShowing ?: false)
    }

    @Test
    fun oneButtonDialogHidesTheOtherAndHostTracksIt() {
        val activity = Robolectric.buildActivity(BlueToothActivity::class.java).setup().get()
        val dialog = ProgressDialog.Builder(activity)
            .setDialogView(R.layout.dialog_two_button)
            .setContent("Saved")
            .setPositiveButton("OK", null)
            .show()
        shadowOf(Looper.getMainLooper()).idle()
        val root = dialog.rootView

        assertEquals(View.GONE, root.findViewById<View>(R.id.dialog_title)!!.visibility)
        assertEquals(View.GONE, root.findViewById<View>(R.id.dialog_negative)!!.visibility)
        assertEquals(R.drawable.bg_dialog_botton_selector_only,
            shadowOf(root.findViewById<View>(R.id.dialog_positive)!!.background).createdFromResId)
        // the host's helper holds the dialog it was handed, so its dismiss closes it
        activity.dismiss()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.dialog?.isShowing ?: false)
    }
}
