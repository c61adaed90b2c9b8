package unnamed;

/**
 * The scan driver that serves a PDA model: the models speaking the common PDA protocol share one,
 * the others have their maker's own.
 */
public class DriveTypeResolver {
    public static String resolve(DeviceModel model) {
        if (model == null) return null;
        switch (model) {
            case ZTO_COMMON_2_1:
            case ZTO_GEENK_1_0:
            case ZTO_GEENK_1_1:
                return "common";
            case ANDROID_SCAN:
                return "android";
            default:
                return model.name().toLowerCase();
        }
    }
}
