/*
 * Gives activities a shared scanning path: codes from a PDA laser scanner or from the camera
 * ScannerView all reach handleScanCode, which trims them and hands them to the subclass's
 * submitCode. initView sets the mode once, after prepareViews. That flag then steers onResume and
 * onPause, which register and unregister the PDA callbacks and restart and stop the camera in
 * matching pairs. The camera first starts from the permission callback in setupCameraAndFlash.
 */
package com.brivitro.operation.ui.scan.activity

import android.Manifest
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.databinding.ViewDataBinding
import com.app.framework.mvvm.base.BaseActivity
import com.app.framework.mvvm.base.BaseViewModel
import com.brivitro.framework.fastscan.LaserScannerView
import com.brivitro.framework.fastscan.ScannerView
import com.brivitro.operation.utils.PdaUtil
import com.brivitro.operation.utils.PermissionUtil
import com.brivitro.operation.utils.clickWithTrigger
import com.brivitro.operation.utils.scanLog
import com.brivitro.starunion.starKnight.R
import unnamed.PdaScanReceiver as LaserManager
import unnamed.ResultTask
import unnamed.PdaScanResult as ScanCallbacks
import unnamed.ScanListener
import unnamed.PdaScanManager as ScanManager
import unnamed.TaskExecutor

/**
 * Base class for all activities that require scanning features.
 */
abstract class BaseScanActivity<V : ViewDataBinding?, VM : BaseViewModel> : BaseActivity<V, VM>() {

    /**
     * Becomes true on the first camera stop and is never reset; while it is false, onResume leaves
     * starting the camera to the permission callback.
     */
    private var cameraPaused = false
    /**
     * Stays false until initView runs, so isPdaMode reports false before then.
     */
    private var pdaMode = false

    /**
     * Receives results from the PDA laser scanner.
     */
    private val scanCallback = object : ScanCallbacks.Callback {
        override fun onSuccess(code: String?) {
            // Null codes are dropped; others are routed through a ResultTask on TaskExecutor to
            // handleScanCode.
            code?.run {
                TaskExecutor.getInstance().submit(ScanResultTask(code, this@BaseScanActivity))
            }
        }

        override fun onError(errorCode: Int) {
        }
    }

    private val laserResultHandler = object : LaserScannerView.ResultHandler {
        override fun handleResult(rawResult: MutableList<String>?, barcode: Bitmap?) {
            handleLaserResults(this@BaseScanActivity, rawResult, barcode)
        }

    }

    override fun initView(savedInstanceState: Bundle?) {
        prepareViews()
        pdaMode = PdaUtil.isPdaDevices()
        // Hiding the flash skips setupCameraAndFlash entirely, so in this case no camera, render
        // listener or result handler is set up.
        if (pdaMode && !isFlashAvailable) {
            findViewById<View>(R.id.imageFlash)?.setVisibility(View.GONE)
        } else {
            setupCameraAndFlash()
        }
    }

    open fun setupCameraAndFlash() {
        findViewById<ScannerView>(R.id.scanner)?.setRenderListener {
            updateContentMargin(
                this@BaseScanActivity
            )
        }

        PermissionUtil.getInstance()
            .requestPermission(this,
                object : PermissionUtil.PermissionsListener {
                    override fun onPermissionResult(isGranted: Boolean) {
                        if (isGranted) {
                            findViewById<ScannerView>(R.id.scanner)?.startCamera()
                            findViewById<ScannerView>(R.id.scanner)?.setResultHandler(
                                getResultHandler(this@BaseScanActivity)
                            )
                        }
                    }
                }, Manifest.permission.CAMERA
            )
        // The selected state is flipped together with the flash, so it mirrors the flash only
        // while both start in the same state.
        findViewById<AppCompatTextView>(R.id.imageFlash)?.clickWithTrigger {
            findViewById<AppCompatTextView>(R.id.imageFlash).isSelected =
                !findViewById<AppCompatTextView>(R.id.imageFlash).isSelected
            findViewById<ScannerView>(R.id.scanner).toggleFlash()
        }
    }

    override fun onPause() {
        super.onPause()
        if (pdaMode) {
            ScanManager.getInstance().stopScan()
            ScanManager.getInstance().removeScanCallback(scanResultHandler)
            LaserManager.getInstance().unregister(this)
        }
        // This is the negation of initView's skip condition, so the camera is stopped only when it
        // was set up.
        if (!pdaMode || isFlashAvailable) {
            cameraPaused = true
            findViewById<ScannerView>(R.id.scanner)?.stopCamera()
        }
    }

    override fun onResume() {
        super.onResume()
        if (pdaMode) {
            ScanManager.getInstance().startScan(this)
            ScanManager.getInstance().addScanCallback(scanResultHandler)
            LaserManager.getInstance().register(this, scanCallback)
        }
        if (!pdaMode || isFlashAvailable) {
            // laserResultHandler is the same handler that getResultHandler gives the permission
            // callback.
            if (cameraPaused) {
                findViewById<ScannerView>(R.id.scanner)?.startCamera()
                findViewById<ScannerView>(R.id.scanner)?.setResultHandler(laserResultHandler)
            }
        }
    }

    open fun prepareViews() {

    }

    /**
     * @return whether PDA devices should still use the camera scanner and flash button
     */
    open val isFlashAvailable: Boolean
        get() = false


    fun isPdaMode(): Boolean {
        return pdaMode
    }

    /**
     * Strips every leading and trailing character at or below the space character, the rule Java's
     * String.trim uses, then submits the result as a single, not batch, scan. For "  AB12\n", st
     * moves to 2, end steps back from 6 to 5, and "AB12" is submitted. An empty or all-blank code
     * leaves st past end and submits an empty string.
     */
    fun handleScanCode(code: String) {
        "scan immediate result: $code".scanLog()
        var st = 0
        var end = code.length - 1
        var startHandled = false
        while (st <= end) {
            val whitespace = code[if (startHandled) end else st] <= ' '
            if (startHandled) {
                if (!whitespace) {
                    break
                } else {
                    end--
                }
            } else {
                if (!whitespace) {
                    startHandled = true
                } else {
                    st++
                }
            }
        }
        submitCode(code.subSequence(st, end + 1).toString(), false)
    }

    abstract fun submitCode(code: String, isBatchScan: Boolean)


    /**
     * Carries a laser-receiver code through TaskExecutor back to the owning activity's
     * handleScanCode.
     */
    private class ScanResultTask(
        code: String,
        private val activity: BaseScanActivity<*, *>
    ) : ResultTask<String>(
        code
    ) {
        override fun onCodeResult(code: String) {
            activity.handleScanCode(code)
        }

    }

    /**
     * A code arriving off the main thread is wrapped in a ResultTask for TaskExecutor; on the main
     * thread it is handled at once.
     */
    private val scanResultHandler =
        ScanListener { code ->
            if (Thread.currentThread() != Looper.getMainLooper().thread) {
                TaskExecutor.getInstance().submit(object : ResultTask<String>(code) {
                    override fun onCodeResult(code: String) {
                        handleScanCode(code)
                    }
                })
            } else {
                handleScanCode(code)
            }
        }


    companion object {

        private fun getResultHandler(activity: BaseScanActivity<*, *>): LaserScannerView.ResultHandler {
            return activity.laserResultHandler
        }

        private fun updateContentMargin(activity: BaseScanActivity<*, *>) {
            // If there is no frame yet, the layout is left unchanged. Otherwise the content's top
            // margin is set to 20 pixels below the frame's bottom and its bottom margin to 0. The
            // cast requires llContent to sit in a FrameLayout.
            val scanFrameRect = activity.findViewById<ScannerView>(R.id.scanner).frameRect ?: return
            val layoutParams: FrameLayout.LayoutParams =
                activity.findViewById<LinearLayout>(R.id.llContent).layoutParams as FrameLayout.LayoutParams
            layoutParams.setMargins(
                layoutParams.leftMargin,
                scanFrameRect.bottom + 20,
                layoutParams.rightMargin,
                0
            )
            // Assigning the params back makes the view request a new layout, so the margin takes
            // effect.
            activity.findViewById<LinearLayout>(R.id.llContent).layoutParams = layoutParams
        }

        private fun handleLaserResults(activity: BaseScanActivity<*, *>, parcelables: MutableList<String>?, barcode: Bitmap?) {
            // Only the first decoded string is used; any further ones are ignored.
            if (parcelables!!.size > 0) {
                activity.handleScanCode(parcelables.get(0))
            }
        }
    }
}
