package unnamed;

import com.brivitro.framework.balance.device.data.Device;

/**
 * Connection state (0 connected, 1 failed, 2 lost) and readings of a Bluetooth scale.
 */
public interface ConnectionListener {
    void onConnectionChange(Device device, int status);

    void onWeightChange(Device device, double weight);

    void onWeight(Device device, int dataType, float weight, int unit);

    void onScale(Device device, int stableState, float aw, float tw, float baw);
}
