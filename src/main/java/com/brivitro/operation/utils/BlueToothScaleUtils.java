/*
 * Tracks one Bluetooth scale connection on top of BluetoothHelper and pushes weight and connection
 * state to CallStateController. A lazily created shared instance holds the current device, a
 * device queued to switch to, the pairing status and a Handler. Helper callbacks post Messages to
 * that Handler, which sends status changes through connectionProcess, records weights and runs an
 * idle timer that tears everything down when no weight arrives for disconnectionTime.
 * onBluetoothCallback registers callbacks and starts a scan; connect or reconnectConnect opens a
 * link; getBlueScale prompts to connect, reports the current state or closes everything.
 */
package com.brivitro.operation.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;


import com.brivitro.starunion.starKnight.R;
import com.brivitro.framework.balance.device.data.Device;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import com.alibaba.android.arouter.launcher.ARouter;
import unnamed.ActivityStack;
import unnamed.BluetoothHelper;
import unnamed.CallStateController;
import unnamed.ConnectionListener;
import unnamed.MessageDialog;
import unnamed.ToastUtil;

public class BlueToothScaleUtils {
    private static BlueToothScaleUtils blueToothScaleUtils;
    public String TAG = "balanceUtils";
    private Device newDevice; //用于点击列表中其他设备是保存当前的对象，用于当前连接的与之断开后重新连接用。
    private Device mDevice; //当前连接的设备
    // 用于来监听返回的数据
    private BalanceDataListener balanceDataListener;
    // 蓝牙状态回调
    private BluetoothHelper.BluetoothCallback onBluetoothCallback;
    /**
     * Created lazily by getHandler on the calling thread's Looper. what 1 carries a connection
     * status in arg1, what 2 is the idle timer, and any other value (obtainMessage leaves what at
     * 0) carries a weight in obj.
     */
    private Handler handler;
    // 当前是否正在搜索
    private boolean isSearch = false;
    private double mWeight; //实时体重
    /**
     * Also set when a connection succeeds, so the idle timer counts from the connect time until
     * the first weight arrives.
     */
    private long lastTIme;  //上一次获取到体重的时间戳，
    private long disconnectionTime = 600000; //断开连接时间，10分钟
    /**
     * Replaced by getBlueScale whenever it receives a non-empty pattern.
     */
    private String blueNameRegular = "^(BT04|HC-).*"; //蓝牙设备名称的默认正则表达式
    /**
     * Only one prompt is kept; an open one is dismissed before a new one is shown.
     */
    private MessageDialog mDialog;
    public static final int BLUE_UNCONNECTED = 0;    //表示当前设备的连接状态, 未连接
    public static final int BLUE_CONNECTING = 1;     //连接中
    public static final int BLUE_CONNECTED = 2;      //已经连接
    public static final int BLUE_CONNECT_FAILED = 3; //连接失败
    public static final int BLUE_DISCONNECTED = 4;   //断开连接
    public static final int ACTION_CLOSE_PAGE = 0;   //跳转时关闭页面
    public static final int ACTION_CLOSE_INSPECT = 2;//已连接时跳转页面
    public static final int ACTION_CLOSE_ALL = 5;    //关闭所有连接

    private String connected = "connected";
    private String disconnected = "disconnected";
    private String connectionFailed = "connectionFailed";

    public int pairingStatus = BLUE_UNCONNECTED; //定义当前蓝牙的连接状态
    /**
     * matches() needs the whole name to fit, so "BT04-A" matches the default pattern while "XBT04"
     * does not; the result only goes to printLog, and found devices are forwarded regardless.
     */
    private boolean isNameNo(String name) {
        Pattern regex = Pattern.compile(blueNameRegular);
        return regex.matcher(name).matches();
    }

    /**
     * Positive-button handler of the prompt built in getBlueScale; returning true follows
     * dismissing the dialog and opening the scale page.
     */
    private boolean dismissAndNavigate(Context context, Integer action, MessageDialog tn, View v) {
        tn.dismiss();
        intentActivity(context, action);
        return true;
    }

    private void intentActivity(Context context, int action) {
        // is_need_finish is true only for ACTION_CLOSE_PAGE; ACTION_CLOSE_INSPECT (2) navigates
        // with false.
        ARouter.getInstance().build("/renreTia/BlueToothScaleActivity").withBoolean("is_need_finish", (action == ACTION_CLOSE_PAGE)).navigation(context);
    }

    /*断开连接*/
    private void disconnect() {
        BluetoothHelper.getInstance().disconnect();
    }

    /*配对*/
    private void createBond(Device device) {
        BluetoothHelper.getInstance().pair(device);
    }

    /*移除当前连接的设备*/
    private void removeConnectedDevice() {
        BluetoothHelper.getInstance().removeFromHistory(mDevice);
    }

    public interface BalanceDataListener {
        void onBluetoothStateChange(boolean isOpen);

        void onFoundStart();

        void onData(Device device);

        void onFoundEnd();

        void onPairingStatus();
    }

    /**
     * Created on the first call and then shared by every caller, so all fields here are
     * process-wide state.
     */
    public static BlueToothScaleUtils getBalanceUtils() {
        if (blueToothScaleUtils == null) {
            blueToothScaleUtils = new BlueToothScaleUtils();
        }
        return blueToothScaleUtils;
    }

    public void onPause() {
        BluetoothHelper.getInstance().release();
    }

    public void onResume() {
        BluetoothHelper.getInstance().registerListener();
    }

    /**
     * Never returns null; a missing history becomes an empty list.
     */
    public List<Device> hostDevices() {
        List<Device> devices = BluetoothHelper.getInstance().getHistory();
        if (devices == null) {
            devices = new ArrayList<>();
        }
        return devices;
    }

    // 取消搜索
    public void cancelSearch() {
        BluetoothHelper.getInstance().stopScan();
    }

    // 开始搜索
    public void search() {
        BluetoothHelper.getInstance().startScan(this.getActivity());
    }

    // 连接
    public void connect(Device mbDevice) {
        // 判断如果在搜索状态停止搜索再连接
        if (isSearch) {
            // isSearch is kept by onFoundStart and onFoundEnd of the callback built in
            // onBluetoothCallback.
            cancelSearch();
        }
        // 判断当前是否已经连接
        if (mDevice != null) {
            // A held device is dropped first and the new one parked in newDevice; the switch
            // happens when a BLUE_DISCONNECTED status reaches connectionProcess, which then calls
            // reconnectConnect(newDevice).
            disconnect();
            mDevice = null;
            newDevice = mbDevice;//设置当前连接的对象，用于在设置状态为null后重新点击连接其他蓝牙。
            setPairingStatus(BLUE_UNCONNECTED);
        } else {
            reconnectConnect(mbDevice);
        }
    }

    public double getWeight(){
        return mWeight;
    }

    //获取连接设备的名称
    public String getDeviceName(){
        // isConnect() is true when no device is held, so the placeholder text is returned then,
        // and the device name otherwise.
        return isConnect()? "暂无配对设备" : mDevice.getName();
    }

    //用于蓝牙点击后设置当前蓝牙设备的状态。
    private void setPairingStatus(int status) {
        pairingStatus = status;
        if (balanceDataListener != null) {
            balanceDataListener.onPairingStatus();
        }
    }

    //用于在在item上显示当前列表对象的状态。
    public int getPairingStatus(Device mbDevice) {
        // Only the list item whose address equals the held device shows pairingStatus; every other
        // item shows BLUE_UNCONNECTED.
        if (mDevice == null) {
            return BLUE_UNCONNECTED;
        } else if (mbDevice.getAddress().equals(mDevice.getAddress())) {
            return pairingStatus;
        } else {
            return BLUE_UNCONNECTED;
        }
    }

    /**
     * 获取全局Activity
     */
    private Activity getActivity() {
        return ActivityStack.currentActivity();
    }

    public void getBlueScale(Context context, String blueNameRegular, Integer action) {
        // action is unboxed for these comparisons, so it must not be null.
        if (action == ACTION_CLOSE_ALL) {
            //关闭所有链接，
            unregisterAllCallback();
        } else {
            if (!TextUtils.isEmpty(blueNameRegular)) {
                this.blueNameRegular = blueNameRegular;
            }
            // isConnect() is true when no device is held: a modal prompt is shown whose confirm
            // button opens the scale page with the same action.
            if (isConnect()) {
                if (mDialog != null && mDialog.isShowing()) mDialog.dismiss();
                mDialog = MessageDialog.newInstance("提示", context.getResources().getString(R.string.app_name) + "尚未连接蓝牙设备，请先去打印机设置页面连接设备！");
                mDialog.setNegativeButton("取消");
                mDialog.setCancelable(false);
                mDialog.setPositiveButton("确定", (dialog, v) -> dismissAndNavigate(context, action, dialog, v));
                mDialog.show();
            } else {
                // With a device held, the last weight and the device name are pushed as
                // BLUE_CONNECTED; only ACTION_CLOSE_INSPECT also opens the scale page.
                setLocalFlutterPlugin(String.valueOf(getWeight()), BLUE_CONNECTED, getDeviceName());
                if (action == ACTION_CLOSE_INSPECT) {
                    //跳转蓝牙秤页面
                    intentActivity(context, action);
                }
            }
        }
    }

    public boolean isConnect() {
        return mDevice == null;
    }

    // 取消所有连接
    public void unregisterAllCallback() {
        disconnect();
        mDevice = null;
        unregisterCallback();
        unregisterBalanceCallback();
        if (handler != null) {
            // Passing null drops every pending message, including the idle timer and queued
            // weights, so no stale status arrives after teardown.
            handler.removeCallbacksAndMessages(null);
        }
    }

    // 解除监听
    private void unregisterCallback() {
        BluetoothHelper.getInstance().clearCallback();
    }

    public void unregisterBalanceDataListener() {
        if (balanceDataListener != null) {
            balanceDataListener = null;
        }
    }

    private void unregisterBalanceCallback() {
        BluetoothHelper.getInstance().clearConnectionListener();
    }

    // 设置蓝牙回调并开始搜索
    public void onBluetoothCallback(final BalanceDataListener balanceDataListener) {
        // The callback is registered before search() starts, so onFoundStart and onFound of this
        // scan reach it.
        this.balanceDataListener = balanceDataListener;
        onBluetoothCallback = new BluetoothHelper.BluetoothCallback() {
            @Override
            public void onBluetoothStateChange(boolean isOpen) {
                if (isOpen) {
                    printLog("蓝牙已经可用");
                } else {
                    printLog("蓝牙不可用");
                    // Bluetooth turning off clears the held device directly, without going through
                    // the Handler.
                    setLocalFlutterPlugin("", BLUE_DISCONNECTED, "蓝牙已断开连接");
                    mDevice = null;
                    setPairingStatus(BLUE_UNCONNECTED);
                }
                if (balanceDataListener != null)
                    balanceDataListener.onBluetoothStateChange(isOpen);
            }

            @Override
            public void onFoundStart() {
                isSearch = true;
                if (balanceDataListener != null) balanceDataListener.onFoundStart();
            }

            @Override
            public void onFound(Device device) {
                // Devices without a name or address are never passed to the listener.
                if (!TextUtils.isEmpty(device.getName()) && !TextUtils.isEmpty(device.getAddress())) {
                    printLog(isNameNo(device.getName()) + "==" + device.getName());
                    if (balanceDataListener != null) balanceDataListener.onData(device);
                }
            }

            @Override
            public void onFoundEnd() {
                isSearch = false;
                if (balanceDataListener != null) balanceDataListener.onFoundEnd();
            }

            @Override
            public void onBluetoothConnectStateChange(Device device, boolean b) {
                if (b) {
                    printLog("蓝牙已经连接");

                } else {
                    printLog("蓝牙已经断开连接");
                    // handler exists only once getHandler has run, so disconnect events before the
                    // first connection attempt are not reported.
                    if (handler != null) {
                        Message message = getMessage();
                        message.what = 1;
                        message.arg1 = BLUE_DISCONNECTED;//断开连接
                        handler.sendMessage(message);
                    }
                }
            }

            @Override
            public void onBondState(Device device, boolean b) {
                if (b) {
                    printLog("蓝牙配对成功");
                } else {
                    printLog("蓝牙配对失败");
                }
            }
        };
        BluetoothHelper.getInstance().setCallback(onBluetoothCallback);
        search();
    }

    //断开连接时间过长
    private void sendDisconnectionTimeMsg() {
        printLog("开始");
        lastTIme = System.currentTimeMillis();
        // Requires handler to be non-null; it is, since this runs from connectionProcess, which
        // only the Handler calls.
        handler.sendEmptyMessageDelayed(2, disconnectionTime);
    }


    //重连
    public void reconnectConnect(Device mbDevice) {
        // mDevice is set before the result is known; status 1 or 2 clears it.
        mDevice = mbDevice;
        setPairingStatus(BlueToothScaleUtils.BLUE_CONNECTING);
        // Ensures the Handler exists before the connection listener posts to it.
        getHandler();
        BluetoothHelper.getInstance().connect(getActivity(), mbDevice, new ConnectionListener() {
            @Override
            public void onConnectionChange(Device d, int status) {
                int blueConnectStatus = BLUE_UNCONNECTED;
                // Any status other than 0, 1 or 2 leaves mDevice as set above and posts
                // BLUE_UNCONNECTED, which connectionProcess only stores.
                switch (status) {
                    case 0:
                        printLog("连接成功");
                        mDevice = d;
                        blueConnectStatus = BLUE_CONNECTED;
                        break;
                    case 1:
                        printLog("连接失败");
                        mDevice = null;
                        blueConnectStatus = BLUE_CONNECT_FAILED;
                        break;
                    case 2:
                        printLog("断开连接");
                        mDevice = null;
                        blueConnectStatus = BLUE_DISCONNECTED;
                        break;
                }
                Message message = BlueToothScaleUtils.this.getMessage();
                message.what = 1;
                message.arg1 = blueConnectStatus; //表示蓝牙设备的连接状态
                handler.sendMessage(message);
            }

            @Override
            public void onWeight(Device d, int unit, float weight, int unstable) {
                printLog("i断开v连接i1");
            }

            @Override
            public void onWeightChange(Device weight, double v) {
                // what stays 0, so handleMessage takes its default branch and treats obj as the
                // weight.
                Message message = BlueToothScaleUtils.this.getMessage();
                message.obj = v;
                handler.sendMessage(message);
            }

            @Override
            public void onScale(Device options, int autoOff, float capacity, float division, float threshold) {

            }
        });
    }

    /**
     * 处理连接状态变化
     * @param status  当前连接的状态
     */
    private void connectionProcess(int status) {
        // The status is stored and the listener notified before any case runs, so listeners see
        // the new status even for values the switch ignores.
        setPairingStatus(status);
        switch (status) {
            case BlueToothScaleUtils.BLUE_CONNECTED:
                ToastUtil.show("连接成功");
                sendDisconnectionTimeMsg();
                setLocalFlutterPlugin("", BLUE_CONNECTED, mDevice.getName());
                break;
            case BlueToothScaleUtils.BLUE_DISCONNECTED:
                setLocalFlutterPlugin("", BLUE_DISCONNECTED, "蓝牙已断开连接");
                // newDevice is cleared after use so a later disconnect does not reconnect to it
                // again.
                if (newDevice != null) {
                    reconnectConnect(newDevice);
                    newDevice = null;
                }
                break;
            case BlueToothScaleUtils.BLUE_CONNECT_FAILED:
                setLocalFlutterPlugin("", BLUE_CONNECT_FAILED, "蓝牙连接失败");
                break;
        }
    }

    private void setLocalFlutterPlugin(String weight, int status,String message) {
        // An empty weight is sent as "0.0"; weight must not be null.
        if (weight.isEmpty()) weight = "0.0";
        CallStateController.Companion.get().update(weight, status, message);
    }
/***********************************************  监听逻辑分割线 ******************************************************/

    /**
     * 创建处理连接状态和体重消息的Handler
     */
    private void getHandler() {
        if (handler == null) {
            // The lambda forwards to handleMessage below, which is where every queued status,
            // timer and weight message is handled.
            handler = new Handler(msg -> handleMessage(msg));
        }
    }

    private boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                connectionProcess(msg.arg1); //连接状态变化
                break;
            case 2:
                // Idle is measured from the last weight: a re-arm waits out the rest of the 10
                // minutes without moving lastTIme.
                if (System.currentTimeMillis() - lastTIme > disconnectionTime) {
                    printLog("结束");
                    mDevice = null;
                    setLocalFlutterPlugin("", BLUE_DISCONNECTED, "蓝牙已断开连接");
                    unregisterAllCallback();
                } else {
                    // With lastTIme at 0 and the timer firing at 600000, the difference is not
                    // greater than 600000, so it re-arms for 1 ms; after a weight at 300000, a
                    // check at 600000 re-arms for 300001 ms.
                    handler.sendEmptyMessageDelayed(2, lastTIme + disconnectionTime - System.currentTimeMillis() + 1);
                }
                break;
            default:
                // Each weight resets the idle clock checked by message 2.
                lastTIme = System.currentTimeMillis();
                // obj is the boxed double from onWeightChange; its string form is parsed back to a
                // double.
                mWeight = Double.valueOf(msg.obj.toString());
                setLocalFlutterPlugin(String.valueOf(msg.obj), BlueToothScaleUtils.BLUE_CONNECTED, "");
                break;
        }
        // Returning false lets the Handler's own handleMessage run too, which does nothing for a
        // plain Handler.
        return false;
    }

    private Message getMessage() {
        // Creates the Handler if needed, so messages can be obtained before any connection
        // attempt.
        getHandler();
        return handler.obtainMessage();
    }

    /***********************************************  工具类分割线 ******************************************************/

    /**
     * 日志输出，当前为空实现
     *
     * @param msg
     */
    private void printLog(String msg) {
    }
}
