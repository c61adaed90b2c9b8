/*
 * Identifies the handheld device by matching the upper-cased Build.MODEL against per-vendor model
 * tables. Each DeviceMatcher subclass fills its own modelMap and vendor DeviceType in its
 * constructor, and the static block registers one instance of each in a shared public list.
 * getDeviceType and getDeviceModel both walk that list in registration order and stop at the first
 * matcher whose table holds the exact model string. When none does, they return DeviceType.UNKNOW
 * or null, and list order decides which vendor wins when two list the same model.
 */
package unnamed;

import android.os.Build;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceTypeMap {

    /**
     * Shared, mutable registry read by both lookups; a matcher later in the list is reached only
     * if no earlier one matches.
     */
    public static List<DeviceMatcher> matchers;

    static{
        // Order matters: "RD2000" is listed by both KailiMatcher and GeenkMatcher, and since Kaili
        // is added first an RD2000 device resolves to KAILI.
        matchers = new ArrayList<>();
        matchers.add(new UrovoMatcher());
        matchers.add(new KailiMatcher());
        matchers.add(new GeenkMatcher());
        matchers.add(new IwristMatcher());
        matchers.add(new SeuicMatcher());
        matchers.add(new WanyingheMatcher());
        matchers.add(new XxxxMatcher());
        matchers.add(new CfonMatcher());
        matchers.add(new JunanMatcher());
        matchers.add(new JunpinMatcher());
        matchers.add(new NewlandMatcher());
    }

    /**
     * 获取设备供应商编码
     *
     * @return 编码
     */
    public static DeviceType getDeviceType() {
        DeviceType deviceType = DeviceType.UNKNOW;
        // All table keys are upper case, so upper-casing the model lets a lower-case report match;
        // e.g. "sq42t" becomes "SQ42T" and resolves to UROVO.
        String sysModel = Build.MODEL.toUpperCase();//获取系统设备型号
        for (DeviceMatcher matcher : matchers) {
            if (matcher.matchesModel(sysModel)) {
                // First match wins; later matchers are not consulted even if they also list the
                // model.
                deviceType = matcher.deviceType;
                break;
            }
        }

        return deviceType;
    }

    /**
     * Returns the DeviceModel stored for the exact model string, which can differ within one
     * vendor, e.g. "GEENK_X9S" gives ZTO_GEENK_1_0 while "GEENK_X9" gives GEENK; null when no
     * table holds the model.
     */
    public static DeviceModel getDeviceModel() {
        DeviceModel model = null;
        String sysModel = Build.MODEL.toUpperCase();
        for (DeviceMatcher matcher : matchers) {
            if (matcher.matchesModel(sysModel)) {
                // matchesModel has already found this key, so the check always succeeds here and
                // only guards the map read.
                if (matcher.modelMap.containsKey(sysModel)) {
                    model = matcher.modelMap.get(sysModel);
                    break;
                }
            }
        }
        return model;
    }

    /**
     * Base for one vendor's table: a subclass constructor must call setDeviceType and addModel,
     * otherwise deviceType stays null and the matcher matches nothing.
     */
    public static abstract class DeviceMatcher {

        public DeviceType deviceType;
        public Map<String, DeviceModel> modelMap = new HashMap<>();

        /**
         * Exact, case-sensitive comparison against every key by linear scan, equivalent to
         * modelMap.containsKey; "I6200 SERIES" matches only that full string, and an empty table
         * never matches.
         */
        public boolean matchesModel(String model) {
            for (String modelName : this.modelMap.keySet()) {
                if (model.equals(modelName)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * A repeated model name replaces the earlier entry in this matcher's map; each addition is
         * logged.
         */
        public void addModel(String modelName, DeviceModel model) {
            DebugLog.log("DeviceMap", "添加设备类型 = " + modelName);
            this.modelMap.put(modelName, model);
        }

        public void setDeviceType(DeviceType type) {
            this.deviceType = type;
        }
    }


    //UROVO优博讯
    public static class UrovoMatcher extends DeviceMatcher {

        public UrovoMatcher() {
            setDeviceType(DeviceType.UROVO);
            addModel("I6200S", DeviceModel.UROVO);
            addModel("I6200A", DeviceModel.UROVO);
            addModel("I6300A", DeviceModel.UROVO);
            addModel("V5000S", DeviceModel.UROVO);
            addModel("V5100", DeviceModel.UROVO);
            addModel("SQ42", DeviceModel.UROVO);
            addModel("SQ42T", DeviceModel.UROVO);
            addModel("SQ51", DeviceModel.UROVO);
            addModel("SQ41", DeviceModel.UROVO);
            addModel("I6300", DeviceModel.UROVO);
            addModel("SQ26B", DeviceModel.UROVO);
            addModel("SQ31Q", DeviceModel.UROVO);
            addModel("I6200 SERIES", DeviceModel.UROVO);
            addModel("I6310C", DeviceModel.UROVO);
            addModel("I6310", DeviceModel.UROVO);
            addModel("I6320", DeviceModel.UROVO);
            addModel("I6310T", DeviceModel.UROVO);
        }
    }

    public static class KailiMatcher extends DeviceMatcher {

        public KailiMatcher() {
            setDeviceType(DeviceType.KAILI);
            addModel("520", DeviceModel.KAILI);
            addModel("570", DeviceModel.KAILI);
            addModel("521", DeviceModel.KAILI);
            addModel("520S", DeviceModel.KAILI);
            addModel("585P", DeviceModel.KAILI);
            addModel("K2", DeviceModel.KAILI);
            addModel("K7", DeviceModel.KAILI);
            addModel("H8", DeviceModel.KAILI);
            addModel("RD2000", DeviceModel.KAILI);
            addModel("W571", DeviceModel.KAILI);
            addModel("K211", DeviceModel.KAILI);
        }
    }

    public static class GeenkMatcher extends DeviceMatcher {

        public GeenkMatcher() {
            setDeviceType(DeviceType.GEENK);
            addModel("S5", DeviceModel.GEENK);
            addModel("PE900", DeviceModel.GEENK);
            addModel("SQ39Q", DeviceModel.GEENK);
            addModel("S7", DeviceModel.GEENK);
            addModel("MSM8610", DeviceModel.GEENK);
            addModel("ZTO-C", DeviceModel.GEENK);
            addModel("NEOLIX 1-C-G", DeviceModel.GEENK);
            addModel("X7", DeviceModel.GEENK);
            addModel("RD2000", DeviceModel.GEENK);
            addModel("Z3", DeviceModel.GEENK);
            addModel("S570", DeviceModel.GEENK);
            addModel("G1", DeviceModel.GEENK);
            addModel("GEENK_X9", DeviceModel.GEENK);
            // These entries carry a different DeviceModel from the other Geenk entries, while
            // getDeviceType still reports GEENK for them.
            addModel("GEENK_X9S", DeviceModel.ZTO_GEENK_1_0);
            addModel("GEENK_G2", DeviceModel.ZTO_GEENK_1_1);
            addModel("S9", DeviceModel.ZTO_GEENK_1_1);
        }
    }

    public static class IwristMatcher extends DeviceMatcher {

        public IwristMatcher() {
            setDeviceType(DeviceType.IWRIST);
            addModel("IWRIST I7", DeviceModel.IWRIST);
            addModel("IWRIST I9", DeviceModel.IWRIST);
        }
    }

    public static class SeuicMatcher extends DeviceMatcher {

        public SeuicMatcher() {
            setDeviceType(DeviceType.SEUIC);
            addModel("PDT-90P", DeviceModel.SEUIC);
            addModel("PDT-90F", DeviceModel.SEUIC);
            addModel("PDT-900", DeviceModel.SEUIC);
            addModel("CRUISE", DeviceModel.SEUIC);
            addModel("PDT-6LP", DeviceModel.SEUIC);
            addModel("AUTOID Q7", DeviceModel.SEUIC);
        }
    }

    public static class CfonMatcher extends DeviceMatcher {

        public CfonMatcher() {
            setDeviceType(DeviceType.CFON);
            // Vendor type is CFON, but these models map to the generic ANDROID_SCAN, so
            // getDeviceModel cannot tell them apart from the Wanyinghe or Junpin models.
            addModel("CFON640", DeviceModel.ANDROID_SCAN);
            addModel("CFON640_50", DeviceModel.ANDROID_SCAN);
            addModel("CFON600", DeviceModel.ANDROID_SCAN);
        }
    }

    public static class WanyingheMatcher extends DeviceMatcher {

        public WanyingheMatcher() {
            setDeviceType(DeviceType.WANYINGHE);
            addModel("N2", DeviceModel.ANDROID_SCAN);
        }
    }

    public static class JunpinMatcher extends DeviceMatcher {

        public JunpinMatcher() {
            setDeviceType(DeviceType.JUNPIN);
            addModel("PWS-472", DeviceModel.ANDROID_SCAN);
        }
    }

    public static class XxxxMatcher extends DeviceMatcher {

        public XxxxMatcher() {
            setDeviceType(DeviceType.XXXX);
            addModel("C6000", DeviceModel.XXXX);
            addModel("C70", DeviceModel.XXXX);
            addModel("PDA", DeviceModel.XXXX);
        }
    }

    public static class JunanMatcher extends DeviceMatcher {

        public JunanMatcher()  {
            setDeviceType(DeviceType.JUNAN);
            addModel("C40", DeviceModel.JUNAN);
        }
    }

    //新大陆
    public static class NewlandMatcher extends DeviceMatcher {

        public NewlandMatcher() {
            setDeviceType(DeviceType.NEWLAND);
            addModel("NFT10", DeviceModel.NEWLAND);
            addModel("NLS-NFT10", DeviceModel.NEWLAND);
            addModel("NLS-MT90", DeviceModel.NEWLAND);
        }
    }
}
