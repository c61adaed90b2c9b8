/*
 * Gives an activity, or a fragment inside one, a single progress dialog, toasts and fragment
 * swaps. initViewObservable sends a view model's progressStatus and toastMessage to showWaiting,
 * dismiss and showToast. Every dialog and toast step runs through runOnUiThread. Each show clears
 * the old cancel timer, may start a new one, and then dismisses the current dialog before it
 * creates the next.
 */
package com.app.framework.mvvm.base

import android.app.Activity
import android.view.View
import android.view.ViewTreeObserver
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.app.framework.R
import com.app.framework.mvvm.dialog.ProgressBar
import com.app.framework.mvvm.dialog.ProgressDialog
import com.app.framework.mvvm.utils.Util
import unnamed.ToastUtil

/**
 * With isFromFragment true, dismiss also closes the dialog of the hosting BaseActivity's own
 * helper.
 */
class ViewHelper @JvmOverloads constructor(private val activity: Activity, private val isFromFragment: Boolean = false) {

    private var dialog: ProgressDialog? = null
    /**
     * True while the shown dialog is held non-cancelable; disableHolder keeps the posted Runnable
     * so clearDisableState can cancel it.
     */
    private var isDisabledState = false
    private var disableHolder: Any? = null

    init {
        // The view models' string toasts and ToastUtil read the application from Util.
        Util.application = activity.application
    }

    /**
     * Starts the timer only for a positive delay, and only once. For 3000 the flag is set and
     * clearDisableState runs on the decor view 3000 ms later; null, 0 or -1 do nothing.
     */
    private fun checkEnterDisableState(delay: Long?) {
        if (isDisabledState) {return}
        val delayData = delay ?: -1
        if (delayData <= 0) {return}
        // 进到这里说明符合生效条件，让对话框不可取消
        isDisabledState = true
        val runnable = Runnable { clearDisableState() }
        disableHolder = runnable
        activity.window?.decorView?.postDelayed(runnable, delayData)
    }

    /**
     * Removes a still pending timer. Only if the flag was set does it make the current dialog
     * cancelable by back press and by outside touch.
     */
    private fun clearDisableState() {
        (disableHolder as? Runnable)?.let { activity.window?.decorView?.removeCallbacks(it) }
        disableHolder = null
        if (isDisabledState) {
            dialog?.setCancelable(true)
            dialog?.setCancelableOutside(true)
            isDisabledState = false
        }
    }

    private fun showProgressDialog(info: String?, cancelable: Boolean, disableDelay: Long? = -1) {
        // Clearing first stops an earlier timer from making the new dialog cancelable before its
        // own delay is up.
        clearDisableState() // 清楚之前的标记
        checkEnterDisableState(disableDelay) // 判断当前能否生效最新的
        activity.runOnUiThread {
            if (!activity.isFinishing) {
                Util.hideKeySoftInput(activity)
                //    show() 之前做一次判断，不然频繁弹出
                dismiss()
                dialog = ProgressBar.show(activity, info, cancelable)
            }
        }
    }

    /**
     * Does nothing while the activity is finishing; otherwise it dismisses and forgets the dialog
     * on the UI thread.
     */
    fun dismiss() {
        if (activity.isFinishing) {
            return
        }
        activity.runOnUiThread {
            if (dialog != null) {
                dialog?.dismiss()
                dialog = null
            }
            if (isFromFragment) {
                if (activity is BaseActivity<*, *>) {
                    activity.viewHelper?.dismiss()
                }
            }
        }
    }

    fun initViewObservable(owner: LifecycleOwner, viewModel: BaseViewModel?) {
        // true shows the wait dialog with the default delay of -1, so it can be cancelled at once;
        // false hides it.
        viewModel?.progressStatus?.observe(owner, Observer { b -> if (b) showWaiting() else dismiss() })
        viewModel?.toastMessage?.observe(owner, Observer { s -> showToast(s) })
    }

    // 监听器
    fun onDialogCreate(dialog: ProgressDialog?) {
        dismiss() // 之前的dialog 要及时消失掉
        this.dialog = dialog
    }

    /**
     * Hides the fragment in container id only if it is visible, then adds and shows current.
     * commitAllowingStateLoss lets the commit go through after the state is saved.
     */
    fun showFragment(manager: FragmentManager, id: Int, current: Fragment) {
        val transaction = manager.beginTransaction()
        val fragment = manager.findFragmentById(id)

        if (fragment != null && fragment.isVisible) {
            transaction.hide(fragment)
        }
        transaction.add(id, current)
        transaction.show(current)
        transaction.commitAllowingStateLoss()
    }

    fun showProgress(msg: String?, isEnableCancel: Boolean) {
        showProgressDialog(msg, isEnableCancel)
    }

    fun showToast(msg: String?) {
        activity.runOnUiThread { ToastUtil.showText(msg) }
    }

    /**
     * For 2000 the dialog starts non-cancelable and becomes cancelable after 2 s; for null or -1
     * it can be cancelled from the start.
     */
    fun showWaiting(disableDelay: Long? = -1) {
        showProgressDialog(activity.getString(R.string.please_waiting), (disableDelay ?: -1) <= 0, disableDelay)
    }

    fun showProgress(resId: Int, isEnableCancel: Boolean) {
        showProgressDialog(activity.getString(resId), isEnableCancel)
    }

    fun showToast(resId: Int) {
        activity.runOnUiThread { ToastUtil.showTextRes(resId) }
    }

    companion object {
        fun addOnGlobalLayoutListener(view: View, onGlobalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener) {
            // Wraps the listener so it fires only once: after the first layout pass it removes
            // itself.
            view.viewTreeObserver.addOnGlobalLayoutListener(
                object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        onGlobalLayoutListener.onGlobalLayout()
                        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                })
        }

        fun backgroundAlpha(activity: Activity, bgAlpha: Float) {
            val lp = activity.window.attributes
            lp.alpha = bgAlpha //0.0-1.0
            // Assigning attributes again makes the window apply the new alpha.
            activity.window.attributes = lp
        }
    }
}
