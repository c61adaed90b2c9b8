package unnamed;

/** The device id the VoIP requests carry (the Android id). */
public final class DeviceIdProvider {
    private DeviceIdProvider() {
    }

    public static String getDeviceId() {
        return DeviceUtils.getAndroidId();
    }
}
