/*
 * Hosts a native barcode scanner inside a Flutter platform view, using either a hardware PDA
 * scanner or the camera, chosen once at construction. Codes from either path reach Flutter through
 * sendCode on a method channel named per view id. Flutter starts and stops scanning and sets the
 * frame's top offset through onMethodCall. Activity lifecycle and input-connection locking pause
 * and resume scanning. Layout results become a bottom offset in dp that is reported as
 * "reloadFrame". The last top and bottom offsets are kept in the companion, so a new view starts
 * from the previous values.
 */
package com.brivitro.renretia.flutter.view

import android.content.Context
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.brivitro.renretia.R
import com.brivitro.framework.fastscan.LaserScannerView
import com.brivitro.operation.ui.scan.view.XLScannerView
import com.brivitro.operation.utils.PdaUtil
import com.brivitro.operation.utils.ScreenUtil
import com.brivitro.operation.utils.clickWithTrigger
import com.brivitro.operation.utils.scanLog
import com.brivitro.operation.utils.toInt

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformView

import kotlin.math.max

import unnamed.MainThreadPoster as MainThreadExecutor
import unnamed.PdaScanManager
import unnamed.PdaScanReceiver
import unnamed.PdaScanResult
import unnamed.ScanListener
import unnamed.SoundPlayer
import unnamed.ValueTask

class NativeScanView(
    context: Context,
    private var pluginBinding: FlutterPlugin.FlutterPluginBinding?,
    id: Int,
    creationParams: Map<String, Any?>?
) : PlatformView, LifecycleObserver, MethodChannel.MethodCallHandler, EventChannel.StreamHandler {
    /**
     * Gap in pixels added to the camera frame rect's bottom edge when placing the content view
     * below it.
     */
    private val EXPECT_SIGNAL_BOTTOM_OFFSET = 20
    /**
     * Both offsets are in dp and start from the companion values until Flutter or a layout pass
     * replaces them.
     */
    private var topOffset = lastTopOffset
    private var bottomOffset = lastBottomOffset

    private val rootView: View = LayoutInflater.from(context).inflate(R.layout.layout_scan_view, null)
    private var methodChannel: MethodChannel? = null
    private var scannerView: XLScannerView? = null
    private var contentView: View? = null
    private var inputButton: View? = null
    private var flashButton: View? = null
    private var clearButton: View? = null
    /**
     * Set only by onPause, so onResume restarts scanning after a pause and does nothing otherwise.
     */
    private var paused = false
    private var playBeep = false
    private var eventChannel: EventChannel? = null
    private var eventSink: EventChannel.EventSink? = null
    private var isPda = false

    // Callbacks must be ready before init starts scanning
    private val scanCallback = ScanListener { code ->
        if (Thread.currentThread() != Looper.getMainLooper().thread) {
            // Flutter method channels must be called on the platform main thread, so a code that
            // arrives on another thread is posted there first.
            MainThreadExecutor.post(object: ValueTask<String>(code) {
                override fun execute(result: String) {
                    sendCode(result)
                }
            })
        } else {
            sendCode(code)
        }
    }

    private val scanListener = object : PdaScanResult.Callback {
        override fun onSuccess(code: String?) {
            code?.let {
                // Posts even when already on the main thread; null codes are dropped and errors
                // are ignored.
                MainThreadExecutor.post(object: ValueTask<String>(it) {
                    override fun execute(result: String) {
                        sendCode(result)
                    }
                })
            }
        }

        override fun onError(errorCode: Int) {
        }

    }

    private val resultHandler = LaserScannerView.ResultHandler { rawResult, scanResult ->
        if (rawResult.size > 0) {
            // Only the first raw result is used, cast to String; an empty array sends nothing.
            val result = rawResult[0] as String
            sendCode(result)
        }
    }

    init {
        if (creationParams != null) {
            // A missing or non-Boolean "playBeep" leaves beeping off.
            val beep = creationParams.get("playBeep")
            setPlayBeep(beep as? Boolean ?: false)
        }

        pluginBinding?.binaryMessenger?.let { binaryMessenger ->
            methodChannel = MethodChannel(binaryMessenger, "scanview_$id").apply {
                setMethodCallHandler(this@NativeScanView)
            }
        }

        scannerView = rootView.findViewById(R.id.scanner_view)
        contentView = rootView.findViewById(R.id.lly_content)
        inputButton = rootView.findViewById(R.id.ll_input)
        flashButton = rootView.findViewById(R.id.iv_flash)
        clearButton = rootView.findViewById(R.id.ll_clear)
        (rootView.context as? FragmentActivity)?.lifecycle?.addObserver(this@NativeScanView)

        // Decided once; every later start, stop and layout step branches on this flag.
        isPda = PdaUtil.isPdaDevices()
        "NativeScanView init pda:${pdaFlag()}".scanLog()

        // Both setups start scanning at once, so this runs after the channel and callbacks exist.
        if (isPda) {
            setupPda()
        } else {
            setupCamera()
        }

        inputButton?.clickWithTrigger { sendInput() }
        clearButton?.clickWithTrigger { sendClear() }
    }

    override fun dispose() {
        "NativeScanView dispose pda:${pdaFlag()}".scanLog()
        // Stops the scanner and, on PDA, drops the callback and receiver before the channels are
        // detached; paused stays true.
        onPause()
        methodChannel?.setMethodCallHandler(null)
        methodChannel = null
        eventChannel?.setStreamHandler(null)
        eventChannel = null
        pluginBinding = null
        (rootView.context as? FragmentActivity)?.lifecycle?.removeObserver(this@NativeScanView)
    }

    override fun getView(): View {
        return rootView
    }

    fun sendCode(code: String) {
        "NativeScanView code:$code, pda:${pdaFlag()}".scanLog()
        methodChannel?.invokeMethod("scanCode", code)

        // Camera only: after each code the scanner is resumed so it keeps decoding, with an
        // optional beep first.
        if (!isPda) {
            if (playBeep) {
                SoundPlayer.getInstance().enqueue(com.app.framework.R.raw.beep)
            }
            scannerView?.resume()
        }
    }

    fun sendFrameOffset() {
        // The camera path reports only after a bottom has been measured, while PDA always reports.
        // The value is bottom minus top in dp, floored at zero, sent as a float string: bottom 180
        // and top 60 send "120.0".
        if (bottomOffset > 0 || isPda) {
            methodChannel?.invokeMethod("reloadFrame", (max(bottomOffset - topOffset, 0)).toFloat().toString())
        }
    }

    fun sendClear() {
        methodChannel?.invokeMethod("clear", "")
    }

    fun pdaFlag() = isPda.toInt()

    fun setupCamera() {
        applyTopPadding()
        startScanning()

        flashButton?.let { button ->
            button.clickWithTrigger {
                button.isSelected = !button.isSelected
                scannerView?.toggleFlash()
            }
        }

        // A top offset of zero leaves the scanner's own frame position unchanged.
        if (topOffset > 0) {
            scannerView?.setTopFrameOffset(ScreenUtil.dpToPixel(rootView.context, topOffset.toFloat()).toInt())
        }
    }

    fun setupPda() {
        // PDA has no camera, so the flash is hidden. The offset is sent at once from the
        // remembered values, before any layout has been measured.
        flashButton?.visibility = View.GONE
        applyTopPadding()
        sendFrameOffset()
        startScanning()
    }

    fun sendInput() {
        methodChannel?.invokeMethod("input", "");
    }

    override fun onInputConnectionLocked() {
        super.onInputConnectionLocked()
        // While Flutter holds the input connection, scanning is paused; unlocking restarts it
        // through onResume's paused check.
        onPause()
    }

    override fun onInputConnectionUnlocked() {
        super.onInputConnectionUnlocked()
        onResume()
    }

    override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
        eventSink = events
    }

    override fun onCancel(arguments: Any?) {

    }

    /**
     * "reloadView" expects a map whose "top" is in dp. Any exception, such as from casting a
     * non-map argument, is printed and the call is still answered with success(null).
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "startScan" -> startScanning().also { result.success(null) }
            "stopScan" -> stopScanning().also { result.success(null) }
            "reloadView" -> {
                try {
                    val jsonObj = call.arguments as Map<String, Any?>?
                    if (jsonObj != null) {
                        val top = jsonObj.get("top")
                        // Any number is read (Dart sends an int for a whole value); anything else counts as 0.
                        val topDouble = (top as? Number)?.toDouble() ?: 0.0
                        // The stored offset is truncated (56.7 becomes 56), while the camera frame
                        // below uses the unrounded value.
                        topOffset = topDouble.toInt()
                        lastTopOffset = topDouble.toInt()

                        scannerView?.setTopFrameOffset(ScreenUtil.dpToPixel(rootView.context, topDouble.toFloat()).toInt())
                        applyTopPadding()
                        sendFrameOffset()
                    }
                }catch (e: Exception){
                    e.printStackTrace()
                }
                result.success(null)
            }
            else -> result.notImplemented()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        // The flag is set before stopping so that a later ON_RESUME restarts scanning.
        paused = true
        stopScanning()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        if (paused) {
            paused = false
            startScanning()
        }
    }

    fun applyTopPadding() {
        // On PDA, content is padded down by the top offset, and after the next layout pass the
        // bottom is reported.
        if (isPda) {
            contentView?.setPadding(0, ScreenUtil.dpToPixel(rootView.context, topOffset.toFloat()).toInt(), 0, 0)
            contentView?.requestLayout()
            contentView?.viewTreeObserver?.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    contentView?.viewTreeObserver?.let {
                        // Removing itself makes the listener run once for each applyTopPadding
                        // call.
                        it.removeOnGlobalLayoutListener(this)
                    }
                    // Uses whichever is larger, the padding or the content height: top 50 dp at
                    // density 2 is 100 px, with a measured height of 300 px that gives 300 px,
                    // reported as 150 dp.
                    updateSignalBottom(max(ScreenUtil.dpToPixel(rootView.context, topOffset.toFloat()).toInt(), contentView?.measuredHeight ?: 0))
                }
            })

        } else {
            // Camera path: each render places the content 20 px below the frame's bottom edge and
            // reports that margin plus the content height.
            scannerView?.setRenderListener {
                scannerView?.frameRect
                    ?.let {
                        val layoutParams = contentView?.layoutParams as FrameLayout.LayoutParams?
                        val margin = it.bottom + EXPECT_SIGNAL_BOTTOM_OFFSET
                        layoutParams?.setMargins(layoutParams.leftMargin, margin, layoutParams.rightMargin, 0)
                        contentView?.layoutParams = layoutParams
                        // measuredHeight is still the value from before the new margins are laid
                        // out.
                        updateSignalBottom(margin + (contentView?.measuredHeight ?: 0))
                    }
            }
        }
    }

    fun stopScanning() {
        if (isPda) {
            // Undoes all three hooks made in startScanning.
            PdaScanManager.getInstance().stopScan()
            PdaScanManager.getInstance().removeScanCallback(scanCallback)
            PdaScanReceiver.getInstance().unregister(rootView.context)
        } else {
            scannerView?.stopCamera()
        }
    }

    fun startScanning() {
        if (isPda) {
            // PDA codes can arrive both through the manager callback and through the broadcast
            // receiver, and both paths end in sendCode.
            PdaScanManager.getInstance().startScan(rootView.context)
            PdaScanManager.getInstance().addScanCallback(scanCallback)
            PdaScanReceiver.getInstance().register(rootView.context, scanListener)
        } else {
            scannerView?.startCamera();
            // The result handler is set again on every start.
            scannerView?.setResultHandler(resultHandler);
        }
    }

    fun setPlayBeep(playBeep: Boolean) {
        this.playBeep = playBeep
    }

    fun updateSignalBottom(bottom: Int) {
        // Pixels are converted to dp and truncated, saved for later views, then reported to
        // Flutter.
        bottomOffset = ScreenUtil.pixelsToDp(rootView.context, bottom.toFloat()).toInt()
        lastBottomOffset = bottomOffset
        sendFrameOffset()
    }


    companion object {
        /**
         * Shared by all instances in the process, so the most recent write by any view is used.
         */
        private var lastTopOffset = 0
        private var lastBottomOffset = 0
    }
}
