/*
 * Single shared receiver that turns adapter on/off broadcasts and ACL disconnect broadcasts into
 * ValueListener calls. Listeners join through addCallback, which also registers the receiver once
 * with the application context. removeCallback drops a listener and unregisters when nothing is
 * left to notify. Each event goes first to the optional single callback and then to every other
 * listener in the set, so a listener held in both places is notified once. A disconnect that
 * BluetoothManager's flag marks as made by the person is consumed without notifying anyone.
 */
package com.brivitro.bluetooth.receiver

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import java.util.concurrent.CopyOnWriteArraySet
import unnamed.BluetoothManager
import unnamed.ConnectState
import unnamed.ValueListener

/**
 * 监听蓝牙状态变化
 */
class BluetoothStatusReceiver private constructor() : BroadcastReceiver() {

    companion object {

        private var callback: ValueListener? = null

        /**
         * 蓝牙状态变化的回调
         */
        private val callbacks by lazy { CopyOnWriteArraySet<ValueListener>() }

        /**
         * One instance serves every listener; the private constructor leaves this lazy value as
         * the only way to create it.
         */
        private val receiver by lazy { BluetoothStatusReceiver() }

        private var registered: Boolean = false

        /**
         * Called from addCallback under the companion lock; the registered flag keeps the receiver
         * from being registered twice.
         */
        fun register() {
            if (!registered) {
                BluetoothManager.application.registerReceiver(receiver, IntentFilter().also {
                    it.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
                    it.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED)
                })
                registered = true
            }
        }

        @Synchronized
        fun addCallback(bluetoothStatusCallback: ValueListener) {
            callbacks.add(bluetoothStatusCallback)
            register()
        }

        /**
         * The receiver stays registered while callback is set, even if the set is empty.
         */
        fun unregisterIfIdle() {
            if (registered && callbacks.isEmpty() && callback == null) {
                try {
                    BluetoothManager.application.unregisterReceiver(receiver)
                } catch (e: Exception) {
                }
                registered = false
            }
        }

        @Synchronized
        fun removeCallback(bluetoothStatusCallback: ValueListener) {
            callbacks.remove(bluetoothStatusCallback)
            unregisterIfIdle()
        }
    }


    @SuppressLint("MissingPermission")
    override fun onReceive(context: Context?, intent: Intent?) {
        try {
            when (intent?.action ?: return) {
                BluetoothAdapter.ACTION_STATE_CHANGED -> {
                    // A missing state defaults to 0, and like the turning-on and turning-off
                    // states it matches neither branch, so no one is notified.
                    val type = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0)
                    when (type) {

                        BluetoothAdapter.STATE_ON ->{
                            callback?.onValueChanged("", ConnectState.Enabled)
                            // filter copies the matching listeners into a new list, so listeners
                            // added or removed during dispatch do not change this round.
                            callbacks.filter { it != callback }.forEach {
                                it.onValueChanged("", ConnectState.Enabled)
                            }
                        }

                        BluetoothAdapter.STATE_OFF -> {
                            callback?.onValueChanged("", ConnectState.Disabled)
                            callbacks.filter { it != callback }.forEach {
                                it.onValueChanged("", ConnectState.Disabled)
                            }
                        }

                    }
                }

                BluetoothDevice.ACTION_ACL_DISCONNECTED ->{
                    val counsDisconn =   "--BluetoothDevice.ACTION_ACL_DISCONNECTED---isDisConnectByPerson---" + BluetoothManager.isDisConnectByPerson
                    // The flag is cleared on the first disconnect it meets, so it suppresses
                    // exactly one notification.
                    if (BluetoothManager.isDisConnectByPerson){
                        BluetoothManager.isDisConnectByPerson=false
                        return
                    }
                    // The cast is to a non-null BluetoothDevice; if the extra is absent it throws,
                    // the catch below prints the error, and no listener is notified.
                    val device =  intent.extras?.get("android.bluetooth.device.extra.DEVICE") as BluetoothDevice
                    callback?.onValueChanged( device.address,ConnectState.Disconnected)
                    callbacks.filter { it != callback }.forEach {
                        it.onValueChanged(device.address,ConnectState.Disconnected)
                    }
                }

            }
        } catch (e: Exception) {
            // Any exception, including one thrown by a listener, ends delivery of that event to
            // the listeners not yet called.
            e.printStackTrace()
        }
    }
}
