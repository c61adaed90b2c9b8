/*
 * Picks and starts a scanner engine for the device it runs on, then listens for broadcasts that
 * switch scanning on or off. register drives the flow. detectDeviceProfile matches Build.MODEL or
 * Build.DISPLAY and writes a profile id, a code and a hardware flag into static DeviceConfig and
 * SharedCounterHolder fields. initScanner maps the profile id to a scanner class, builds it
 * through ComponentFactory, wraps it in a ScanEngine and calls applyProfile with the code to fill
 * the static ResultCodes values. Much of the state is static and shared, and sendScanMessage needs
 * register to have run first.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

public class ScanController {

    /**
     * Application context saved by register; it is null before that, and sendScanMessage
     * dereferences it.
     */
    public Context context;

    /**
     * Singleton created on the first getInstance call, under the class lock.
     */
    public static ScanController instance = null;

    /**
     * Stays null until initScanner finds a scanner class and ComponentFactory returns an instance.
     */
    public ScanEngine scanner;  //电子条码扫描引擎

    /**
     * Static, so every ScanController shares it; once it is true, initScanner returns at once on
     * any later call, whatever device code it gets.
     */
    public static boolean initialized = false;

    /**
     * Both actions are read when register builds its filter and again in each onReceive; changing
     * them after register affects matching in onReceive but not the filter already registered.
     */
    public String stopAction = "ACTION_STOP_SCAN",   //扫描停止时收到广播
                  openAction = "ACTION_OPEN_SCAN";  //扫描开启时收到广播

    /**
     * Static, so it holds at most the last receiver created by register, which unregisters it
     * before making a new one.
     */
    public static ScanActionReceiver receiver;

    /**
     * Static accessor the inner receiver uses to read a given controller's action.
     */
    public static String getStopAction(ScanController controller) {
        return controller.stopAction;
    }

    public static String getOpenAction(ScanController controller) {
        return controller.openAction;
    }

    /**
     * Locking on the class makes creation happen once across threads; initialized is reset only
     * when a new instance is made.
     */
    public static ScanController getInstance() {
        synchronized (ScanController.class) {
            if (instance == null) {
                instance = new ScanController();
                initialized = false;
            }
            return instance;
        }
    }

    public ScanEngine getScanner() {
        return scanner;
    }

    /**
     * Order matters: detection fills the static fields initScanner reads, and the receiver is
     * swapped only after the scanner is set up.
     */
    public void register(Context context) {
        //检测当前设备的型号, 确定扫描配置
        detectDeviceProfile();

        // The profile id chooses the scanner class and the counter chooses the ResultCodes
        // profile; a C5000 model gives profileId 3 and counter 1, so ConnectionDriver is built and
        // applyProfile(1) sets g_session to 140.
        initScanner(DeviceConfig.profileId, SharedCounterHolder.counter, DeviceConfig.hardwareFlag, context.getApplicationContext());

        Context appContext = context.getApplicationContext();
        // Without this, a second register call would leave the earlier receiver registered; both
        // registrations use the application context, which unregisterReceiver must match.
        if (receiver != null) {
            appContext.unregisterReceiver(receiver);
        }

        receiver = new ScanActionReceiver();

        //注册广播监听
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(stopAction);
        intentFilter.addAction(openAction);
        appContext.registerReceiver(receiver, intentFilter);

        // Stored only after registration, so calling sendScanMessage before register fails on a
        // null context.
        this.context = appContext;
    }

    /**
     * Does nothing if a scanner is already set up. The counter is overwritten with code before the
     * switch, even when no scanner ends up being built.
     */
    public void initScanner(int deviceCode, int code, boolean hardWare, Context context) {

        if (initialized) return;

        String scannerClassName = null;

        SharedCounterHolder.counter = code;

        // deviceCode picks the implementation, and several codes share one: 6, 7, 8 and 9 use
        // StandardScanner, 10 and 11 ExtendedScanner, 18 and 20 RemoteScanner, 19 and 21
        // HybridScanner. Codes with no case leave the name null.
        switch (deviceCode) {
            case 7:
                scannerClassName = StandardScanner.class.getName();
                break;
            case 8:
                scannerClassName = StandardScanner.class.getName();
                break;

            case 0:
                scannerClassName = BasicScanner.class.getName();
                break;

            case 1:
                scannerClassName = LegacyScanner.class.getName();
                break;

            case 2:
                scannerClassName = ModernScanner.class.getName();
                break;

            case 3:
                scannerClassName = ConnectionDriver.class.getName();
                break;

            case 4:
                scannerClassName = PlaybackWrapper.class.getName();
                break;

            case 5:
                scannerClassName = ControllerProxy.class.getName();
                break;

            case 6:
                scannerClassName = StandardScanner.class.getName();
                break;

            case 9:
                scannerClassName = StandardScanner.class.getName();
                break;

            case 10:
            case 11:
                scannerClassName = ExtendedScanner.class.getName();
                break;

            case 13:
                scannerClassName = MiniScanner.class.getName();
                break;

            case 14:
                scannerClassName = ClassicScanner.class.getName();
                break;

            case 15:
                scannerClassName = PlayerControllerImpl.class.getName();
                break;

            case 16:
                scannerClassName = LiteScanner.class.getName();
                break;

            case 17:
                scannerClassName = SecureScanner.class.getName();
                break;

            case 18:
                scannerClassName = RemoteScanner.class.getName();
                break;

            case 19:
                scannerClassName = HybridScanner.class.getName();
                break;

            case 20:
                scannerClassName = RemoteScanner.class.getName();
                break;

            case 21:
                scannerClassName = HybridScanner.class.getName();
                break;
        }

        // With a null name, or a null instance from ComponentFactory, scanner and initialized stay
        // as they were, so a later call can try again.
        if (scannerClassName != null) {

            //按类名创建扫描器
            Scanner baseScanner = new ComponentFactory(context).createInstance(scannerClassName);

            if (baseScanner != null) {
                scanner = new ScanEngine(baseScanner, hardWare, context);
                // Runs only after the engine exists, and takes code rather than deviceCode.
                applyProfile(code);
                initialized = true;
            }
        }
    }

    /**
     * Writes the static ResultCodes fields for the given code. Each case sets only some of the
     * fields; the ones it skips keep whatever earlier calls or defaults left. An id with no case,
     * such as 12 or 17, changes nothing.
     */
    public void applyProfile(int id) {
        switch (id) {
            case 6:
            case 10:
            case 5:
            case 0:
                ResultCodes.g_session = 134;
                ResultCodes.h_session = 134;
                ResultCodes.scanno_on = 136;
                ResultCodes.scanno_off = 135;
                ResultCodes.channel_append = 137;
                ResultCodes.scanop_on = 131;
                ResultCodes.scanop_off = 132;
                ResultCodes.scanop_notice = 133;
                // The trackno values copy the scanop values swapped, so they must come after them;
                // here trackno_on becomes 132 and trackno_off becomes 131.
                ResultCodes.trackno_on = ResultCodes.scanop_off;
                ResultCodes.trackno_off = ResultCodes.scanop_on;
                break;

            case 1:
                ResultCodes.g_session = 140;
                ResultCodes.h_session = 140;
                ResultCodes.scanno_on = 139;
                ResultCodes.scanno_off = 139;
                ResultCodes.channel_append = 141;
                ResultCodes.scanop_on = 131;
                ResultCodes.scanop_off = 132;
                // Case 1 sets neither scanop_notice nor scanop_default, so both keep their earlier
                // values.
                ResultCodes.trackno_on = 132;
                ResultCodes.trackno_off = ResultCodes.scanop_on;
                break;

            case 2:
                ResultCodes.g_session = 134;
                ResultCodes.h_session = 134;
                ResultCodes.scanno_on = 136;
                ResultCodes.scanno_off = 135;
                ResultCodes.channel_append = 139;
                ResultCodes.scanop_on = 137;
                ResultCodes.scanop_off = 138;
                ResultCodes.trackno_on = 138;
                ResultCodes.trackno_off = ResultCodes.scanop_on;
                break;

            case 3:
            case 4:
                ResultCodes.g_session = 120;
                ResultCodes.h_session = 120;
                ResultCodes.scanno_on = 120;
                ResultCodes.scanno_off = 120;
                ResultCodes.channel_append = 120;
                // With both scanop values at -1, the trackno pair set below also becomes -1.
                ResultCodes.scanop_on = -1;
                ResultCodes.scanop_off = -1;
                ResultCodes.scanop_notice = 113;
                ResultCodes.trackno_on = ResultCodes.scanop_off;
                ResultCodes.trackno_off = ResultCodes.scanop_on;
                break;

            case 15:
                ResultCodes.g_session = 140;
                ResultCodes.h_session = 140;
                ResultCodes.scanno_on = 141;
                ResultCodes.scanno_off = 138;
                ResultCodes.channel_append = 139;
                ResultCodes.scanop_on = 131;
                ResultCodes.scanop_off = 132;
                ResultCodes.scanop_default = 133;
                ResultCodes.trackno_on = ResultCodes.scanop_off;
                ResultCodes.trackno_off = ResultCodes.scanop_on;
                break;

            case 7:
                ResultCodes.g_session = 134;
                ResultCodes.h_session = 134;
                ResultCodes.scanno_on = 134;
                ResultCodes.scanno_off = 134;
                ResultCodes.channel_append = 134;
                ResultCodes.scanop_on = 131;
                ResultCodes.scanop_off = 132;
                ResultCodes.scanop_default = 133;
                ResultCodes.scanop_notice = 113;
                ResultCodes.trackno_on = ResultCodes.scanop_off;
                ResultCodes.trackno_off = ResultCodes.scanop_on;
                break;

            // Case 8 leaves scanop_on, scanop_off and scanop_default untouched and gives the
            // trackno pair the fixed values 17 and 18 instead of copies.
            case 8:
                ResultCodes.g_session = 134;
                ResultCodes.h_session = 134;
                ResultCodes.scanno_on = 136;
                ResultCodes.scanno_off = 135;
                ResultCodes.channel_append = 137;
                ResultCodes.scanop_notice = 133;
                ResultCodes.trackno_on = 17;
                ResultCodes.trackno_off = 18;
                break;

            case 11:
                ResultCodes.g_session = 3;
                ResultCodes.h_session = 3;
                ResultCodes.scanno_on = 3;
                ResultCodes.scanno_off = 3;
                ResultCodes.channel_append = 3;
                ResultCodes.scanop_on = 0;
                ResultCodes.scanop_off = 0;
                ResultCodes.scanop_notice = 0;
                ResultCodes.trackno_on = 0;
                ResultCodes.trackno_off = 0;
                break;

            // Every scanop field becomes -1 and channel_append becomes 261, so both trackno values
            // end up -1.
            case 9:
                ResultCodes.g_session = 0;
                ResultCodes.h_session = 0;
                ResultCodes.scanno_on = 0;
                ResultCodes.scanno_off = 0;
                ResultCodes.channel_append = 261;
                ResultCodes.scanop_on = -1;
                ResultCodes.scanop_off = -1;
                ResultCodes.scanop_default = -1;
                ResultCodes.scanop_notice = -1;
                ResultCodes.trackno_on = ResultCodes.scanop_off;
                ResultCodes.trackno_off = ResultCodes.scanop_on;
                break;

            case 13:
                ResultCodes.g_session = 25;
                ResultCodes.h_session = 25;
                ResultCodes.scanno_on = 24;
                ResultCodes.scanno_off = 24;
                ResultCodes.channel_append = 139;
                ResultCodes.scanop_on = 131;
                ResultCodes.scanop_off = 132;
                ResultCodes.scanop_default = 133;
                ResultCodes.scanop_notice = 134;
                ResultCodes.trackno_on = ResultCodes.scanop_off;
                ResultCodes.trackno_off = ResultCodes.scanop_on;
                break;

            case 14:
                ResultCodes.g_session = 102;
                ResultCodes.h_session = 102;
                ResultCodes.scanno_on = 103;
                ResultCodes.scanno_off = 103;
                ResultCodes.channel_append = 110;
                ResultCodes.scanop_on = 131;
                ResultCodes.scanop_off = 132;
                ResultCodes.scanop_default = 133;
                ResultCodes.scanop_notice = -1;
                ResultCodes.trackno_on = ResultCodes.scanop_off;
                ResultCodes.trackno_off = ResultCodes.scanop_on;
                break;

            case 16:
                ResultCodes.g_session = 139;
                ResultCodes.h_session = 139;
                ResultCodes.scanno_on = 280;
                ResultCodes.scanno_off = 280;
                ResultCodes.channel_append = 280;
                ResultCodes.scanop_on = 131;
                ResultCodes.scanop_off = 132;
                ResultCodes.scanop_default = 133;
                ResultCodes.trackno_on = ResultCodes.scanop_off;
                ResultCodes.trackno_off = ResultCodes.scanop_on;
                break;

            case 19:
                ResultCodes.g_session = 521;
                ResultCodes.h_session = 521;
                ResultCodes.scanno_on = 520;
                ResultCodes.scanno_off = 520;
                ResultCodes.channel_append = 520;
                ResultCodes.scanop_on = 131;
                ResultCodes.scanop_off = 132;
                ResultCodes.scanop_default = 133;
                ResultCodes.trackno_on = ResultCodes.scanop_off;
                ResultCodes.trackno_off = ResultCodes.scanop_on;
                break;

            case 21:
                ResultCodes.g_session = 526;
                ResultCodes.h_session = 526;
                ResultCodes.scanno_on = 524;
                ResultCodes.scanno_off = 524;
                ResultCodes.channel_append = 524;
                ResultCodes.scanop_on = 131;
                ResultCodes.scanop_off = 132;
                ResultCodes.scanop_default = 133;
                ResultCodes.trackno_on = ResultCodes.scanop_off;
                ResultCodes.trackno_off = ResultCodes.scanop_on;
                break;

            case 22:
                ResultCodes.g_session = 103;
                ResultCodes.h_session = 103;
                ResultCodes.scanno_on = 102;
                ResultCodes.scanno_off = 102;
                ResultCodes.channel_append = 110;
                ResultCodes.scanop_on = 131;
                ResultCodes.scanop_off = 132;
                ResultCodes.scanop_default = 133;
                ResultCodes.trackno_on = ResultCodes.scanop_off;
                ResultCodes.trackno_off = ResultCodes.scanop_on;
                break;

            case 23:
                ResultCodes.g_session = 96;
                ResultCodes.h_session = 96;
                ResultCodes.scanno_on = 96;
                ResultCodes.scanno_off = 96;
                ResultCodes.channel_append = 96;
                ResultCodes.scanop_on = 131;
                ResultCodes.scanop_off = 132;
                ResultCodes.scanop_default = 133;
                ResultCodes.trackno_on = ResultCodes.scanop_off;
                ResultCodes.trackno_off = ResultCodes.scanop_on;
                break;
        }
    }
    //******************************************************************************************************************
    //           检测不同的设备型号
    //*******************************************************************************************************************
    public void detectDeviceProfile() {

        // MODEL and DISPLAY are static fields, so reading them through this instance still gives
        // the running device's values.
        Build build = new Build();

        String buDis = build.DISPLAY;

        String info = "model=" + build.MODEL;

        // Checks run from top to bottom and the first match returns, so earlier rules win. MODEL
        // comparisons are exact and case-sensitive, except the HT380K rule, which also matches any
        // model containing that text.
        if (build.MODEL.equals("S5") || build.MODEL.equals("X5")) {
            SharedCounterHolder.counter = 0;
            DeviceConfig.profileId = 0;
            DeviceConfig.hardwareFlag = false;
            return;
        }

        // The only rule keyed on DISPLAY rather than MODEL, using a prefix match on the build
        // display string.
        if (buDis.startsWith("M806_P4")) {
            SharedCounterHolder.counter = 4;
            DeviceConfig.profileId = 4;
            DeviceConfig.hardwareFlag = false;
            return;
        }

        // These models share profile 4 with the rule above but get counter 3 instead of 4.
        if (build.MODEL.equals("S7") || build.MODEL.equals("msm8610") ||
                build.MODEL.equals("MSM8610") || build.MODEL.equals("U2") || build.MODEL.equals("i6200 Series")) {
            SharedCounterHolder.counter = 3;
            DeviceConfig.profileId = 4;
            DeviceConfig.hardwareFlag = false;
            return;
        }

        if (build.MODEL.equals("i6200S")) {
            SharedCounterHolder.counter = 12;
            DeviceConfig.profileId = 11;
            DeviceConfig.hardwareFlag = false;
            return;
        }

        if(build.MODEL.equals("S570")){
            SharedCounterHolder.counter = 5;
            DeviceConfig.profileId = 5;
            DeviceConfig.hardwareFlag = false;
            return;
        }

        // hardwareFlag is passed on by initScanner to the ScanEngine constructor.
        if (build.MODEL.equals("M9PLUS") || build.MODEL.equals("G1")) {
            SharedCounterHolder.counter = 10;
            DeviceConfig.profileId = 6;
            DeviceConfig.hardwareFlag = true;
            return;
        }

        if ("C5000".equals(build.MODEL)) {
            SharedCounterHolder.counter = 1;
            DeviceConfig.profileId = 3;
            DeviceConfig.hardwareFlag = true;
            return;
        }

        if ("pe900s".equals(build.MODEL)) {
            SharedCounterHolder.counter = 0;
            DeviceConfig.profileId = 1;
            DeviceConfig.hardwareFlag = true;
            return;
        }
        if ("A4_PLUS".equals(build.MODEL)) {
            SharedCounterHolder.counter = 2;
            DeviceConfig.profileId = 6;
            DeviceConfig.hardwareFlag = true;
            return;
        }

        if ("Android TD".equals(build.MODEL)) {
            SharedCounterHolder.counter = 2;
            DeviceConfig.profileId = 2;
            DeviceConfig.hardwareFlag = true;
            return;
        }

        if ("X5".equals(build.MODEL)) {
            SharedCounterHolder.counter = 0;
            DeviceConfig.profileId = 0;
            DeviceConfig.hardwareFlag = false;
            return;
        }

        if ("Z3".equals(build.MODEL) || "RD2000".equals(build.MODEL)) {
            SharedCounterHolder.counter = 8;
            DeviceConfig.profileId = 0;
            DeviceConfig.hardwareFlag = false;
            return;
        }

        if ("SHT36".equals(build.MODEL) || "SHT30".equals(build.MODEL) || "SHT37".equals(build.MODEL)) {
            SharedCounterHolder.counter = 9;
            DeviceConfig.profileId = 6;
            DeviceConfig.hardwareFlag = true;
            return;
        }

        if ("ZTO".equals(build.MODEL)) {
            SharedCounterHolder.counter = 11;
            DeviceConfig.profileId = 6;
            DeviceConfig.hardwareFlag = true;
            return;
        }

        if ("iphone7".equals(build.MODEL)) {
            SharedCounterHolder.counter = 0;
            DeviceConfig.profileId = 0;
            DeviceConfig.hardwareFlag = false;
            return;
        }

        if ("HT380K".equals(build.MODEL) || build.MODEL.contains("HT380K")) {
            SharedCounterHolder.counter = 13;
            DeviceConfig.profileId = 12;
            DeviceConfig.hardwareFlag = false;
            return;
        }

        if("GEENK_Z2".equals(build.MODEL)){
            SharedCounterHolder.counter = 14;
            DeviceConfig.profileId = 13;
            DeviceConfig.hardwareFlag = false;
            return;
        }

        if("C71".equals(build.MODEL)){
            SharedCounterHolder.counter = 16;
            DeviceConfig.profileId = 14;
            DeviceConfig.hardwareFlag = false;
            return;
        }

        if("GEENK_X8".equals(build.MODEL)|| build.MODEL.equals("i6200")){
            SharedCounterHolder.counter = 19;
            DeviceConfig.profileId = 17;
            DeviceConfig.hardwareFlag = false;
            return;
        }

        if("G2".equals(build.MODEL)){
            SharedCounterHolder.counter = 15;
            DeviceConfig.profileId = 6;
            DeviceConfig.hardwareFlag = false;
            return;
        }

        if("C71".equals(build.MODEL)){
            SharedCounterHolder.counter = 16;
            DeviceConfig.profileId = 14;
            DeviceConfig.hardwareFlag = false;
            return;
        }

        if("KT80".equals(build.MODEL)){
            SharedCounterHolder.counter = 17;
            DeviceConfig.profileId = 15;
            DeviceConfig.hardwareFlag = false;
            return;
        }

        if("P31".equals(build.MODEL) || "P21".equals(build.MODEL) || "L2".equals(build.MODEL) || "GEENK_X9".equals(build.MODEL)){
            SharedCounterHolder.counter = 18;
            DeviceConfig.profileId = 16;
            DeviceConfig.hardwareFlag = false;
            return;
        }

        if("I6310B".equals(build.MODEL) || "i6310T".equals(build.MODEL)){
            SharedCounterHolder.counter = 20;
            DeviceConfig.profileId = 18;
            DeviceConfig.hardwareFlag = false;
            return;
        }

        if("K2".equals(build.MODEL) || "K7".equals(build.MODEL)){
            SharedCounterHolder.counter = 22;
            DeviceConfig.profileId = 20;
            DeviceConfig.hardwareFlag = false;
            return;
        }

        if("N5".equals(build.MODEL)){
            SharedCounterHolder.counter = 21;
            DeviceConfig.profileId = 19;
            DeviceConfig.hardwareFlag = false;
            return;
        }

        // Because equals is case-sensitive, lower-case n5 is a separate entry from N5: N5 gives
        // profile 19 and counter 21, n5 gives profile 21 and counter 23.
        if("n5".equals(build.MODEL)){
            SharedCounterHolder.counter = 23;
            DeviceConfig.profileId = 21;
            DeviceConfig.hardwareFlag = false;
            return;
        }

        // Any unmatched model falls back to profile 6 with counter 6 and the hardware flag set,
        // which initScanner turns into a StandardScanner with applyProfile(6).
        SharedCounterHolder.counter = 6;
        DeviceConfig.profileId = 6;
        DeviceConfig.hardwareFlag = true;
    }


    /**
     * Sends the broadcast through the context saved by register.
     */
    public void sendScanMessage() {
        context.sendBroadcast(new Intent("ACTION_MSG"));
    }

    /**
     * Inner class, so it reads the actions of the controller that created it through
     * ScanController.this.
     */
    public class ScanActionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Intents with other actions, and null intents, leave DeviceConfig.scanning unchanged.
            if (intent != null && intent.getAction().equals(getStopAction(ScanController.this))) {
                DeviceConfig.scanning = false;
            } else if (intent != null && intent.getAction().equals(getOpenAction(ScanController.this))) {
                DeviceConfig.scanning = true;
            }
        }
    }
}
