/*
 * Embeds a native barcode scanner in a Flutter screen as a platform view. PdaUtil.isPdaDevices()
 * picks one of two paths at construction: a scanner-device path through PdaScanManager and the
 * scan receiver manager, or a camera path through XLScannerView. Flutter drives the view over a
 * MethodChannel named scanview_<id> to reload the top offset, start, stop and toggle the flash.
 * The view calls back with "scanCode" for each decoded text and "reloadFrame" for the frame height
 * in dp. Scanning starts in init, stops on pause, input lock and dispose, and restarts only on a
 * resume that follows a pause.
 */
package com.brivitro.renretia.flutter.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.app.framework.R
import com.brivitro.framework.fastscan.LaserScannerView
import com.brivitro.operation.ui.scan.view.XLScannerView
import com.brivitro.operation.utils.PdaUtil
import com.brivitro.operation.utils.ScreenUtil
import com.brivitro.operation.utils.scanLog
import com.brivitro.operation.utils.toInt
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.EventChannel.EventSink
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.platform.PlatformView
import unnamed.PdaScanManager
import unnamed.ScanListener
import unnamed.PdaScanResult as ScanReceiver
import unnamed.PdaScanReceiver as ScanReceiverManager
import unnamed.SoundPlayer
import unnamed.MainThreadPoster as UiThreadExecutor
import unnamed.ValueTask

class NativeCommonScanView(
    context: Context,
    binding: FlutterPluginBinding?,
    id: Int,
    creationParams: Map<String?, Any?>?,
) : PlatformView, LifecycleObserver, MethodCallHandler, EventChannel.StreamHandler {

    // Scan view layout
    @SuppressLint("InflateParams")
    private val rootView = LayoutInflater.from(context).inflate(2131493065, null)
    /**
     * Both offsets are in dp: topOffset comes from Flutter's reloadView, and bottomOffset comes
     * from a pixel height in updateBottomOffset.
     */
    private var topOffset = 0
    private var bottomOffset = 0
    /**
     * Read once, so every later branch between the device path and the camera path follows the
     * value fixed at construction.
     */
    private val pdaDevice = PdaUtil.isPdaDevices()

    private var pluginBinding: FlutterPluginBinding? = binding
    private val viewId = id
    private var methodChannel: MethodChannel? = null
    private var eventChannel: EventChannel? = null
    private var eventSink: EventSink? = null
    private var scannerView: XLScannerView? = null
    private var paddingView: View? = null
    /**
     * Set by onPause and cleared by onResume, so scanning restarts only after it was stopped.
     */
    private var wasPaused = false
    private var playBeep = false

    /**
     * These fields are shared by every instance in the process and seed each new view with the
     * last offsets seen.
     */
    companion object {
        private var savedTopOffset = 0
        private var savedBottomOffset = 0
    }

    /**
     * The listener may fire off the main thread, and in that case the code is posted back to the
     * main thread, because a MethodChannel must be invoked from there.
     */
    private val scanCallback =
        ScanListener { str ->
            if (Thread.currentThread() !== Looper.getMainLooper().thread) {
                UiThreadExecutor.post(CodeDispatchTask(str, this@NativeCommonScanView))
            } else {
                handleScanCode(str)
            }
        }

    /**
     * Errors are ignored and null results are dropped. A success is always posted, even when it
     * already arrives on the main thread.
     */
    private val decodeCallback: ScanReceiver.Callback = object : ScanReceiver.Callback {
        override fun onError(p0: Int) {}
        override fun onSuccess(p0: String?) {
            p0?.let {
                UiThreadExecutor.post(CodeDispatchTask(it, this@NativeCommonScanView))
            }
        }
    }

    private val resultHandler =
        LaserScannerView.ResultHandler { list, bitmap -> this.onMultiResult(list, bitmap) }

    init {
        // A recreated view starts from the previous view's offsets, so it does not flash back to
        // zero before Flutter sends reloadView.
        topOffset = savedTopOffset
        bottomOffset = savedBottomOffset
        creationParams?.let {
            // If playBeep is missing or not a Boolean, the beep stays off.
            val playBeep = it["playBeep"] as? Boolean
            setPlayBeep(playBeep ?: false)
        }

        pluginBinding?.apply {
            // The view id in the name keeps several scan views from sharing one channel, and the
            // Dart side must use the same name.
            methodChannel = MethodChannel(this.binaryMessenger, "scanview_$viewId")
            methodChannel?.setMethodCallHandler(this@NativeCommonScanView)
        }

        scannerView = rootView.findViewById(R.id.sv_scan)
        paddingView = rootView.findViewById(R.id.flSignalBottom)
        // Lifecycle events reach this view only when it was inflated with a FragmentActivity.
        // Otherwise only input locking and dispose pause it.
        if (rootView.context is FragmentActivity) {
            (rootView.context as FragmentActivity).lifecycle.addObserver(this)
        }
        "NativeCommonScanView init pda:$pdaFlag".scanLog()
        if (pdaDevice) {
            setupPdaView()
        } else {
            setupScannerView()
        }
    }

    /**
     * This method sends the code to Flutter. On the camera path it also beeps if enabled and asks
     * the scanner view to resume after each delivered code.
     */
    private fun handleScanCode(content: String) {
        "NativeCommonScanView code:$content, pda:$pdaFlag".scanLog()
        methodChannel?.invokeMethod("scanCode", content)
        if (!pdaDevice) {
            if (playBeep) {
                SoundPlayer.getInstance().enqueue(R.raw.beep)
            }
            scannerView?.resume()
        }
    }

    private fun checkSignalViewHeight() {
        val str = "checkSignalViewHeight top: $topOffset，bottom: $bottomOffset"
        if (bottomOffset > 0 || pdaDevice) {
            // Sends bottom minus top in dp as a float string, clamped at zero. For example, top 80
            // and bottom 300 give "220.0", while top 120 and bottom 100 give "0.0". On the camera
            // path nothing is sent until a rendered frame has set bottomOffset above zero.
            methodChannel?.invokeMethod("reloadFrame", (bottomOffset - topOffset).coerceAtLeast(0).toFloat().toString())
        }
    }

    override fun getView(): View = rootView

    /**
     * onPause runs first so the scanner or camera is stopped before the channels are released.
     */
    override fun dispose() {
        "NativeCommonScanView dispose pda:$pdaFlag".scanLog()
        onPause()
        methodChannel?.setMethodCallHandler(null)
        methodChannel = null
        eventChannel?.setStreamHandler(null)
        eventChannel = null
        pluginBinding = null
        if (rootView.context is FragmentActivity) {
            (rootView.context as FragmentActivity).lifecycle.removeObserver(this)
        }
    }

    private fun setupScannerView() {
        layoutContentView()
        startScanning()
        // The offset is applied only when it is positive, and it is converted from dp to pixels.
        if (topOffset > 0) {
            scannerView?.setTopFrameOffset(ScreenUtil.dpToPixel(rootView.context, topOffset.toFloat()).toInt())
        }
    }

    /**
     * The device path reports a frame right away from the saved offsets, then again once layout
     * has measured the padding view.
     */
    private fun setupPdaView() {
        layoutContentView()
        checkSignalViewHeight()
        startScanning()
    }

    /**
     * On the device path the padding view is padded by the top offset. After the next layout pass,
     * the larger of that padding and the measured height becomes the bottom. The listener removes
     * itself, so each call measures once.
     */
    private fun layoutContentView() {
        if (pdaDevice) {
            paddingView?.setPadding(0, ScreenUtil.dpToPixel(rootView.context, topOffset.toFloat()).toInt(), 0, 0)
            paddingView?.requestLayout()
            paddingView?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    paddingView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                    val default = ScreenUtil.dpToPixel(rootView.context, topOffset.toFloat()).toInt()
                    val childHeight = paddingView?.measuredHeight ?: 0
                    val contentHeight = maxOf<Int>(default, childHeight)
                    updateBottomOffset(contentHeight)
                }
            })
        } else {
            // On the camera path the bottom is taken from the scan frame each time it renders.
            scannerView?.setRenderListener { onScanFrameRendered() }
        }
    }

    private fun onScanFrameRendered() {
        val rect = scannerView?.frameRect
        rect?.let {
            // Adds a 20-pixel margin in pixels before the dp conversion. For example, a frame
            // bottom of 900 px gives 920 px.
            val optimizeHeight = it.bottom + 20
            updateBottomOffset(optimizeHeight)
        }
    }

    /**
     * While Flutter holds the input connection, scanning is paused. The unlock resumes it only
     * because onPause set wasPaused.
     */
    override fun onInputConnectionLocked() {
        super.onInputConnectionLocked()
        onPause()
    }

    override fun onInputConnectionUnlocked() {
        super.onInputConnectionUnlocked()
        onResume()
    }

    override fun onFlutterViewAttached(flutterView: View) {
        super.onFlutterViewAttached(flutterView)
    }

    override fun onFlutterViewDetached() {
        super.onFlutterViewDetached()
    }

    override fun onListen(arguments: Any?, events: EventSink?) {
        eventSink = events
    }

    override fun onCancel(arguments: Any?) {}

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // Each handled method replies exactly once, and an unknown method replies notImplemented.
        when (call.method) {
            "reloadView" -> {
                try {
                    // If the arguments are not a map, the cast throws. The error is caught, and
                    // the call still replies with success.
                    val args = call.arguments as Map<String, Any>?
                    if (args != null) {
                        // Any number is read (Dart sends an int for a whole value); anything else becomes 0.
                        val top = (args["top"] as? Number)?.toDouble() ?: 0.0
                        // The stored offset is truncated, but the frame offset uses the full
                        // value. For example, 56.7 is stored as 56 while the frame uses 56.7 dp.
                        topOffset = top.toInt()
                        savedTopOffset = top.toInt()
                        val str = "reloadView top: $topOffset"
                        scannerView?.setTopFrameOffset(ScreenUtil.dpToPixel(rootView.context, top.toFloat()).toInt())
                        layoutContentView()
                        checkSignalViewHeight()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                result.success(null)
            }

            "startScan" -> {
                startScanning()
                result.success(null)
            }

            "setFlight" -> {
                // On the device path the flash request is ignored but still answered with success.
                if (!pdaDevice) scannerView?.toggleFlash()
                result.success(null)
            }

            "stopScan" -> {
                stopScanning()
                result.success(null)
            }

            else -> result.notImplemented()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        wasPaused = true
        stopScanning()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        // init has already started scanning, so this only restarts after a pause. This keeps the
        // first ON_RESUME from opening the device or adding the callback a second time. wasPaused
        // is cleared, so a second resume after one pause adds no second callback.
        if (wasPaused) {
            wasPaused = false
            startScanning()
        }
    }

    /**
     * This undoes startScanning on the same path: it stops the device, removes the listener and
     * unregisters the receiver, or it stops the camera.
     */
    private fun stopScanning() {
        if (pdaDevice) {
            PdaScanManager.getInstance().stopScan()
            PdaScanManager.getInstance().removeScanCallback(scanCallback)
            ScanReceiverManager.getInstance().unregister(rootView.context)
        } else {
            scannerView?.stopCamera()
        }
    }

    /**
     * The device flag as an Int, used only in log lines.
     */
    private val pdaFlag: Int get() = pdaDevice.toInt()

    /**
     * This is called from init, "startScan" and a resume after a pause. On the device path each
     * call adds the scan callback and registers the receiver.
     */
    private fun startScanning() {
        if (pdaDevice) {
            PdaScanManager.getInstance().startScan(rootView.context)
            PdaScanManager.getInstance().addScanCallback(scanCallback)
            ScanReceiverManager.getInstance().register(rootView.context, decodeCallback)
        } else {
            scannerView?.startCamera()
            scannerView?.setResultHandler(resultHandler)
        }
    }

    private fun setPlayBeep(enabled: Boolean) {
        playBeep = enabled
    }

    private fun updateBottomOffset(bottom: Int) {
        val str = "signalViewBottom bottom: $bottom"
        // Converts the pixel height to dp and truncates it. The value is also saved for later
        // views, and then the frame height is reported.
        bottomOffset = ScreenUtil.pixelsToDp(rootView.context, bottom.toFloat()).toInt()
        savedBottomOffset = bottomOffset
        checkSignalViewHeight()
    }

    /**
     * Only the first decoded text is delivered, an empty list is ignored, and the bitmap is not
     * used.
     */
    private fun onMultiResult(list: List<String>, bmp: Bitmap?) {
        if (list.isNotEmpty()) {
            handleScanCode(list[0])
        }
    }

    // Delivers a scanned code to the view on the main thread
    private class CodeDispatchTask(code: String, private val view: NativeCommonScanView) :
        ValueTask<String>(code) {
        override fun execute(content: String) {
            view.handleScanCode(content)
        }
    }
}
