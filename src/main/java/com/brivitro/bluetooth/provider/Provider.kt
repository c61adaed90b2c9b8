/*
 * Base class for Bluetooth providers. It turns adapter state changes into the onEnabled,
 * onDisabled and onUnavailable hooks, and it passes discovery results to onDeviceFound.
 * checkAdapter registers both listeners first. It then runs the caller's block only when an
 * adapter exists and is on; otherwise it reports the state through notifyStatus and the optional
 * callback. register and unregister share the receiver field, so a provider holds at most one
 * BluetoothReceiver registration at a time. unregister detaches the provider from
 * BluetoothStatusReceiver and from the application context.
 */
package com.brivitro.bluetooth.provider

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import com.brivitro.bluetooth.receiver.BluetoothStatusReceiver
import unnamed.BluetoothManager
import unnamed.ConnectOptions
import unnamed.ConnectState
import unnamed.ValueListener

@SuppressLint("MissingPermission")
abstract class Provider(protected val options: ConnectOptions) : ValueListener {

    protected val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Non-null only while a BluetoothReceiver is registered; register checks it so the same
     * provider is not registered twice.
     */
    var receiver: BroadcastReceiver? = null

    /**
     * BluetoothReceiver acts only on ACTION_FOUND; the two discovery actions are delivered but
     * fall through its when.
     */
    val intentFilter = IntentFilter().also {
        it.addAction(BluetoothDevice.ACTION_FOUND)
        it.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED)
        it.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)
    }

    abstract fun onDeviceFound(intent: Intent)
    abstract fun onUnavailable()
    abstract fun onDisabled()
    abstract fun onEnabled()

    /**
     * mac is ignored here, and any state other than the three adapter states, such as
     * Disconnected, is dropped.
     */
    override fun onValueChanged(mac: String, status: ConnectState) {
        when (status) {
            ConnectState.Enabled -> onEnabled()
            ConnectState.Disabled -> onDisabled()
            ConnectState.Unavailable -> onUnavailable()
            else -> {}
        }
    }

    fun checkAdapter(callback: ((ConnectState) -> Unit)? = null, block: () -> Unit) {
        register()

        val adapter = BluetoothManager.adapter
        if (adapter == null) {
            val status = ConnectState.Unavailable
            notifyStatus(status)
            callback?.invoke(status)
            return
        }
        if (!BluetoothManager.isEnabled()) {
            // With auto-enable, enable() is only requested: neither the callback nor block runs
            // here, and the later STATE_ON reaches onEnabled through BluetoothStatusReceiver.
            if (options.isAutoEnable()) {
                adapter.enable()
            } else {
                val status = ConnectState.Disabled
                notifyStatus(status)
                callback?.invoke(status)
            }
            return
        }

        block()
    }


    /**
     * 转发扫描发现设备的广播
     */
    inner class BluetoothReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action ?: return) {
                BluetoothDevice.ACTION_FOUND -> {
                    // Exceptions from onDeviceFound are swallowed, so a failing result does not
                    // propagate out of onReceive.
                    try {
                        onDeviceFound(intent)
                    } catch (e: Exception) {
                    }
                }
            }
        }
    }


    fun register() {
        try {
            BluetoothStatusReceiver.addCallback(this)
            if (receiver == null) {
                receiver = BluetoothReceiver()
                BluetoothManager.application.registerReceiver(receiver, intentFilter)
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    fun unregisterQuietly() {
        try {
            unregister()
        } catch (e: Exception) {
        }
    }

    /**
     * Sends a status through the same dispatch as the broadcast states, with an empty mac.
     */
    fun notifyStatus(status: ConnectState) {
        onValueChanged("", status)
    }

    fun unregister() {
        try {
            BluetoothStatusReceiver.removeCallback(this)
            receiver?.also {
                BluetoothManager.application.unregisterReceiver(it)
                receiver = null;
            }

            this.mainHandler.removeMessages(0);
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }
}
