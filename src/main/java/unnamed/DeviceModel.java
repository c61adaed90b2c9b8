package unnamed;

/**
 * A PDA model family as far as its barcode scanner is concerned.
 */
public enum DeviceModel {
    UROVO, KAILI, GEENK, IWRIST, SEUIC, XXXX, JUNAN, NEWLAND, ANDROID_SCAN, ZTO_COMMON_2_1, ZTO_GEENK_1_0, ZTO_GEENK_1_1
}
