/*
 * Shared listener for bond-state broadcasts. It tells every registered CancelCallback when a
 * device's bond drops to BOND_NONE. The system receiver is registered when the first callback is
 * added and unregistered once the set is empty. The registered flag tracks this so neither call is
 * repeated.
 */
package com.brivitro.bluetooth.receiver

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import java.util.concurrent.CopyOnWriteArraySet
import unnamed.BluetoothManager
import unnamed.CancelCallback

/**
 * 广播未配对的设备状态
 */
object BluetoothCancelReceiver : BroadcastReceiver() {

    /**
     * 设备被取消配对后的回调
     */
    private val callbacks by lazy { CopyOnWriteArraySet<CancelCallback>() }

    /**
     * Read and written only inside the synchronized add and remove, and it shows whether the
     * application-context registration exists.
     */
    private var registered = false

    @Synchronized
    fun addCallback(cancelCallback: CancelCallback) {
        callbacks.add(cancelCallback)
        if (!registered) {
            BluetoothManager.application.registerReceiver(this, IntentFilter().also {
                it.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
            })
            registered = true
        }
    }

    @Synchronized
    fun removeCallback(cancelCallback: CancelCallback) {
        callbacks.remove(cancelCallback)
        // Errors from unregistering are swallowed and the flag is cleared anyway, so the next
        // addCallback registers again.
        if (registered && callbacks.isEmpty()) {
            try {
                BluetoothManager.application.unregisterReceiver(this)
            } catch (e: Exception) {
            }
            registered = false
        }
    }

    @SuppressLint("MissingPermission")
    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action ?: return) {

            BluetoothDevice.ACTION_BOND_STATE_CHANGED -> {
                val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
                if (device != null) {
                    // A missing bond state defaults to Int.MIN_VALUE, which never equals
                    // BOND_NONE, so such broadcasts reach no callback.
                    if (intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, Int.MIN_VALUE) == BluetoothDevice.BOND_NONE) {
                        callbacks.forEach {
                            it.onCancel(device)
                        }
                    }
                }
            }

        }
    }
}
