package unnamed;

/**
 * The SDK base's settings under the name some callers use: ZmasConfig's.
 */
public class SdkConfig {
    public static ZmasConfig getInstance() {
        return ZmasConfig.getInstance();
    }
}
