package unnamed

import com.brivitro.framework.balance.device.data.Device

/** A row of the scale screen's history list: the scale and its connect state (BlueToothScaleUtils.BLUE_*). */
class ConnectedScaleItem(val item: Device, var connectStatus: Int)

/** A row of the scale screen's found list: the scale and its connect state (BlueToothScaleUtils.BLUE_*). */
class UnconnectedScaleItem(val item: Device, var connectStatus: Int)

/** The scales this app has connected to (BluetoothHelper's history). */
object ScaleConnectionRegistry {
    fun getConnectedDevices(context: android.content.Context): List<Device> = BluetoothHelper.getInstance().history ?: emptyList()
}
