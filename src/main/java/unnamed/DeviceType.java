package unnamed;

/**
 * A PDA maker; UNKNOW for any other device.
 */
public enum DeviceType {
    UNKNOW, UROVO, KAILI, GEENK, IWRIST, SEUIC, WANYINGHE, XXXX, CFON, JUNAN, JUNPIN, NEWLAND
}
