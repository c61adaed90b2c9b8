package unnamed;

import android.content.Context;

/**
 * 扫描头设备控制接口
 */
public interface ScannerController {

    /**
     * 绑定服务
     */
    void bind(Context context);

    void init(Context context);

    void release();

    // The engine calls LiteScanner forwards to this controller.
    void open();

    void stop();

    void setListener(Scanner.Listener listener);

    void dispatch(TaskCallback task);

    /*************************** 事件订阅*****************************/
    void setOnScanListener(ScanListener listener);

    void setOnSNListener(SNListener listener);

    /**
     * 长按和短按事件
     *
     * @param listener 监听器
     */
    void setOnLockShortKeyListener(LockShortKeyListener listener);

    /**
     * 设置监听方法
     *
     * @param listener 监听器
     */
    void setOnSettingListener(SettingListener listener);

    void onPause();

}
