package unnamed;

/**
 * A device reported to the activation server ("appinput"): its kind, serial, id, model, company
 * and vendor.
 */
public class DeviceRegistration {
    private int type;
    private String sn;
    private String deviceId;
    private String model;
    private String company;
    private String vendor;

    public void setType(int type) {
        this.type = type;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }
}
