/*
 * Shared receiver for PIN pairing requests. It takes each such broadcast for itself and hands the
 * device to every ReceiverCallback. It registers with the application context when the first
 * callback is added and unregisters when the last is removed, with registered guarding both steps.
 */
package com.brivitro.bluetooth.receiver

import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Parcelable
import java.util.concurrent.CopyOnWriteArraySet
import unnamed.BluetoothManager
import unnamed.ReceiverCallback

/**
 * 配对请求广播
 */
object BluetoothConnectReceiver : BroadcastReceiver() {

    /**
     * 收到配对请求后的回调
     */
    private val callbacks by lazy { CopyOnWriteArraySet<ReceiverCallback>() }

    private var registered = false

    @Synchronized
    fun addCallback(connectReceiverCallback: ReceiverCallback) {
        callbacks.add(connectReceiverCallback)
        if (!registered) {
            BluetoothManager.application.registerReceiver(this, IntentFilter().also {
                it.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST)
            })
            registered = true
        }
    }

    @Synchronized
    fun removeCallback(connectReceiverCallback: ReceiverCallback) {
        callbacks.remove(connectReceiverCallback)
        // Unregister failures are ignored and the flag is reset regardless, so a later addCallback
        // registers afresh.
        if (registered && callbacks.isEmpty()) {
            try {
                BluetoothManager.application.unregisterReceiver(this)
            } catch (e: Exception) {
            }
            registered = false
        }
    }


    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == BluetoothDevice.ACTION_PAIRING_REQUEST) {
            // The device extra is read as a Parcelable and cast; if the extra is missing the
            // result is null and the request is left alone.
            val device: BluetoothDevice? = intent.getParcelableExtra<Parcelable>(BluetoothDevice.EXTRA_DEVICE) as BluetoothDevice?
            val pairing: Int = intent.getIntExtra("android.bluetooth.device.extra.PAIRING_VARIANT", Int.MIN_VALUE)
            if (device != null) {
                // The variant is read with an Int.MIN_VALUE default, so a request without it, or
                // of any variant other than PIN, is neither aborted nor passed to callbacks.
                if (pairing == BluetoothDevice.PAIRING_VARIANT_PIN) {
                    // 拦截配对请求广播，交由回调处理
                    abortBroadcast()
                    // abortBroadcast is called before any callback runs, so when the request
                    // arrives as an ordered broadcast it is held back from later receivers even if
                    // a callback throws.
                    callbacks.forEach {
                        it.onPairingRequest(device)
                    }
                }
            }
        }
    }
}
