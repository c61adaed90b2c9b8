/*
 * Creates a BluetoothScanner lazily and releases it when the fragment is destroyed.
 */
package com.brivitro.bluetooth.init

import androidx.fragment.app.Fragment
import unnamed.BluetoothScanner

class InitFragment : Fragment() {

    val controller by lazy { BluetoothScanner() }

    override fun onDestroy() {
        super.onDestroy()
        controller.release()
    }

}
