package com.app.framework.mvvm

import android.os.Looper
import com.app.framework.R
import com.app.framework.mvvm.dialog.ProgressDialog
import com.app.framework.mvvm.event.EventManager
import com.brivitro.operation.ui.bluetooth.BlueToothActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BaseActivityTest {

    private fun shownDialog(activity: BlueToothActivity): ProgressDialog? {
        shadowOf(Looper.getMainLooper()).idle()
        return activity.fragmentManager.findFragmentByTag("ProgressDialog") as ProgressDialog?
    }

    @Test
    fun screenGetsItsViewModelProgressAndToasts() {
        val controller = Robolectric.buildActivity(BlueToothActivity::class.java).setup()
        val activity = controller.get()
        val viewModel = activity.viewModel!!
        val work = io.reactivex.disposables.Disposables.empty()
        viewModel.addDisposable(work)

        viewModel.showWaiting()
        assertTrue(shownDialog(activity)!!.dialog.isShowing)
        viewModel.dismiss()
        assertNull(shownDialog(activity))

        viewModel.toast("saved")
        assertEquals("saved", ShadowToast.getTextOfLatestToast())
        viewModel.toast(R.string.please_waiting)
        assertEquals(activity.getString(R.string.please_waiting), ShadowToast.getTextOfLatestToast())

        controller.destroy()
        assertTrue(work.isDisposed)
    }

    @Test
    fun eventsReachLiveScreensAndFragmentsAndStopAfterUnregister() {
        val controller = Robolectric.buildActivity(BlueToothActivity::class.java).setup()
        val activity = controller.get()
        val fragment = ExampleFragment()
        activity.showFragment(android.R.id.content, fragment)
        shadowOf(Looper.getMainLooper()).idle()

        EventManager.getInstance().sendEvent(7, "hello")
        assertEquals("hello", fragment.events.single().msg)
        assertEquals(7, fragment.events.single().type)

        controller.destroy()
        EventManager.getInstance().sendEvent(8)
        assertEquals(1, fragment.events.size)
    }

    @Test
    fun backPopsAFragmentOnTheBackStackBeforeItClosesTheScreen() {
        val activity = Robolectric.buildActivity(BlueToothActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, ExampleFragment()).addToBackStack(null).commit()
        shadowOf(Looper.getMainLooper()).idle()

        activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, activity.supportFragmentManager.backStackEntryCount)
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun timedWaitCannotBeCancelledUntilItsDelayPasses() {
        val activity = Robolectric.buildActivity(BlueToothActivity::class.java).setup().get()
        activity.showWaiting(3000)
        val dialog = shownDialog(activity)!!

        assertFalse(dialog.isCancelable)
        dialog.dialog.onBackPressed()
        assertTrue(dialog.dialog.isShowing)

        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(3000))
        assertTrue(dialog.isCancelable)
        dialog.dialog.onBackPressed()
        assertFalse(dialog.dialog.isShowing)
    }
}
