package unnamed

import android.bluetooth.BluetoothDevice
import android.os.Build

/**
 * 配对工具类
 */
object PinPairer {
    /**
     * 设置蓝牙设备的配对码
     *
     * @param str  配对码
     */
    fun setPin(
        btClass: Class<out BluetoothDevice?>,
        btDevice: BluetoothDevice,
        str: String
    ): Boolean {
        // From KITKAT on, the public setPin is called directly. Older versions call it by
        // reflection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return btDevice.setPin(str.toByteArray(Charsets.UTF_8))
        } else {
            // API 19 以下通过反射调用 setPin
            try {
                val removeBondMethod = btClass.getDeclaredMethod("setPin", ByteArray::class.java)
                return removeBondMethod.invoke(btDevice, str.toByteArray(Charsets.UTF_8)) as Boolean
            } catch (e: SecurityException) {
                e.printStackTrace()
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Reached only when the reflective call fails; the failure is printed and false is returned.
        return false
    }


}
