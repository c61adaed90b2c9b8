/*
 * Registers the device with the ZPush server and runs the message, badge and receipt requests that
 * use the resulting register id. The constructor picks a manufacturer channel from
 * Build.MANUFACTURER and starts MQTT or JPush as the default channel. register() stores the tags
 * and listener and calls registerInternal. When JPush is enabled, that call waits until a JPush id
 * exists, and doActionAfterJpush triggers it again. Each attempt sends a PushRegister built from
 * AppHolder ids; on failure it retries after one minute until a success or unregister clears
 * mNeedRetryFlag. The register id and user id are cached in fields and PushPrefs, and
 * mPushListener forwards push callbacks as package-local broadcasts.
 */
package com.brivitro.framework.push;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.jpush.android.api.JPushInterface;

import com.brivitro.framework.push.base.bean.GetMessage;
import com.brivitro.framework.push.base.bean.PushMessage;
import com.brivitro.framework.push.base.bean.PushRegister;
import com.brivitro.framework.push.base.bean.PushUnregister;
import com.brivitro.framework.push.base.bean.ReadMessage;
import com.brivitro.framework.push.base.bean.SetBadge;
import com.brivitro.huawei.push.HuaweiPush;
import com.brivitro.xiaomi.push.XiaomiPush;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppHolder;
import unnamed.GetBadgeListener;
import unnamed.JPushChannel;
import unnamed.LogGate;
import unnamed.MainThreadPoster;
import unnamed.MessagesListener;
import unnamed.MqttChannel;
import unnamed.MqttManager;
import unnamed.OppoPush;
import unnamed.PushChannel;
import unnamed.PushMessageHandler;
import unnamed.PushPrefs;
import unnamed.PushRegisterListener;
import unnamed.PushRepository;
import unnamed.ReadListener;
import unnamed.SetBadgeListener;
import unnamed.UnregisterListener;
import unnamed.VivoPush;

/**
 * zpush发布包最外层类
 */
@Keep
public class PushHelper {


    /**
     * Delay in ms before a failed registration is retried: 60 * 1000 = 60 000, one minute.
     */
    private static final int ONE_MIN = 60 * 1000;

    /**
     * PushPrefs keys under which the server register id and the user id are persisted across
     * restarts.
     */
    public static final String KEY_REGISTER_ID = "KEY_ZPUSH_REGISTER_ID";
    public static final String USER_ID = "ZPUSH_USER_ID";

    private final PushRepository mPushRepository;
    /**
     * Set by register and cleared by unregister. When false, doActionAfterJpush does nothing and a
     * late register success is dropped.
     */
    private volatile boolean mRegisterCalled = false;

    /**
     * Cleared after a successful registration or by unregister, which ends the retry loop in
     * registerInternal and retryRegister; register sets it back to true.
     */
    private volatile Boolean mNeedRetryFlag = true;

    /**
     * Tags from the last register call, reused unchanged by every retry.
     */
    private List<String> mTags;
    /**
     * 第三方厂商推送实例
     */
    @Nullable
    private final PushChannel mChannelPush;

    /**
     * The caller's listener; registerInternal asks it for the user id at each attempt, so a retry
     * can send a different user id.
     */
    private PushRegisterListener mPushRegisterListener;
    /**
     * Both ids load lazily from PushPrefs in their getters and are written together on a
     * successful registration.
     */
    private String mZPushRegisterId;
    private String mUserId;

    public PushHelper(Application application, boolean isDebug) {
        mPushRepository = new PushRepository(isDebug);
        mChannelPush = getChannelPush(application, isDebug);
        // The vendor channel is initialised before the default channel; without a vendor channel
        // only the default MQTT or JPush channel runs.
        if (mChannelPush != null) {
            mChannelPush.init();
        } else {
            LogGate.logDebug("PushHelper, getChannelPush return null");
        }
        initDefaultPush(application, isDebug);
    }

    /**
     * 清空注册id
     */
    private void clearRegisterId() {
        // Clears memory and PushPrefs together, so the lazy getters cannot reload the old values.
        mUserId = null;
        mZPushRegisterId = null;
        PushPrefs.getInstance().remove2(USER_ID);
        PushPrefs.getInstance().remove2(KEY_REGISTER_ID);
    }

    /**
     * 构建注册信息实体
     */
    private PushRegister createPushRegister(String userId, String brand, String jPushRegId, String registerId, List<String> tags) {
        // The jPushRegId parameter receives AppHolder.pushRegId (the vendor id), and registerId
        // receives AppHolder.jpushRegId.
        PushRegister pushRegister = new PushRegister();
        pushRegister.userId = userId;
        pushRegister.tags = tags;
        Map<String, String> brandRegId = new HashMap<>();
        // Example: brand "xiaomi", vendor id "x1", JPush id "j1", MQTT off gives pushBrand
        // "xiaomi", pushRegId "x1" and brandRegId {xiaomi: x1, jpush: j1}. With no vendor id and
        // MQTT on, the result is pushBrand "mqtt", pushRegId "" and brandRegId {mqtt: ""}.
        if (!TextUtils.isEmpty(brand) && !TextUtils.isEmpty(jPushRegId)) {
            //brand和regId都存在时
            pushRegister.pushBrand = brand;
            pushRegister.pushRegId = jPushRegId;
            brandRegId.put(brand, jPushRegId);
        } else {
            if (AppHolder.getInstance().isMqttEnabled()) {
                //mqtt不会使用到pushRegId
                pushRegister.pushBrand = "mqtt";
                pushRegister.pushRegId = "";
            } else if (!TextUtils.isEmpty(registerId)) {
                pushRegister.pushBrand = "jpush";
                pushRegister.pushRegId = registerId;
            }
        }
        // The default channel entry is added whether or not a vendor pair was stored. With MQTT
        // off and no JPush id, brandRegId may stay empty and pushBrand unset.
        if (AppHolder.getInstance().isMqttEnabled()) {
            brandRegId.put("mqtt", "");
        } else if (!TextUtils.isEmpty(registerId)) {
            brandRegId.put("jpush", registerId);
        }
        pushRegister.brandRegId = brandRegId;
        return pushRegister;
    }

    @Nullable
    private PushChannel getChannelPush(Application application, boolean isDebug) {
        // Matching is case-insensitive through the lowercase manufacturer name. "oppo" and
        // "oneplus" share OppoPush. Disabled OPPO or vivo support breaks out to the final return
        // null.
        String manufacturer = Build.MANUFACTURER.toLowerCase();
        LogGate.logDebug("PushHelper, getChannelPush called and manufacturer=" + manufacturer);
        if (TextUtils.isEmpty(manufacturer)) {
            return null;
        }
        switch (manufacturer) {
            case "xiaomi":
                return new XiaomiPush(application, isDebug);
            case "huawei":
                return new HuaweiPush(application, isDebug);
            case "oppo":
            case "oneplus":
                if (AppHolder.getInstance().isOppoEnabled()) {
                    return new OppoPush(application, isDebug);
                }
                break;
            case "vivo":
                if (AppHolder.getInstance().isVivoEnabled()) {
                    return new VivoPush(application, isDebug);
                }
                break;
            default:
                return null;
        }
        return null;
    }

    private void initDefaultPush(Application application, boolean isDebug) {
        // Exactly one default transport is started. When MQTT is off, any MQTT session is
        // disconnected first, and a stopped JPush is resumed instead of getting a new
        // JPushChannel.
        if (AppHolder.getInstance().isMqttEnabled()) {
            new MqttChannel(application, isDebug).init();
        } else {
            try {
                MqttManager.getInstance().disconnect();
            } catch (Exception e) {
                // Failures from the disconnect and the resume are printed and swallowed, so the
                // constructor still completes.
                e.printStackTrace();
            }
            if (JPushInterface.isPushStopped(application)) {
                try {
                    JPushInterface.resumePush(application);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                new JPushChannel(application, isDebug).init();
            }
        }
    }

    /**
     * 立即注册ZPush
     */
    private void registerInternal() {
        // Makes retries that were posted before a success or unregister into no-ops when they
        // fire.
        if (!mNeedRetryFlag) {
            LogGate.logDebug("PushHelper, registerInternal called but not need retry");
            return;
        }
        // Returns without scheduling a retry, so doActionAfterJpush must call again once the JPush
        // id is known.
        if (AppHolder.getInstance().isJpushEnabled() && TextUtils.isEmpty(AppHolder.jpushRegId)) {
            LogGate.logVerbose("PushHelper, registerInternal called but jpush registerId is empty");
            return;
        }
        LogGate.logDebug("PushHelper, registerInternal called");
        // The user id is captured once per attempt, so the wrapper's getUserId and the persisted
        // USER_ID both use the value that was sent.
        final String userId = mPushRegisterListener != null ? mPushRegisterListener.getUserId() : null;
        registerInternal(userId, AppHolder.pushBrand, AppHolder.pushRegId, AppHolder.jpushRegId, mTags, new PushRegisterListener() {

            @Override
            public String getUserId() {
                return userId;
            }

            @Override
            public void onSuccess(String registerId) {
                // Stops further retries; MQTT connects only after the server has accepted the
                // registration.
                mNeedRetryFlag = false;
                if (mPushRegisterListener != null) {
                    mPushRegisterListener.onSuccess(registerId);
                }
                if (AppHolder.getInstance().isMqttEnabled()) {
                    MqttManager.getInstance().connect();
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mPushRegisterListener != null) {
                    mPushRegisterListener.onFailure(msg);
                }
                // The caller hears about each failure before the next attempt is scheduled.
                retryRegister();
            }
        });
    }

    /**
     * Zpush注册失败时，延迟一分钟再重新注册
     */
    private void retryRegister() {
        // Checked here and again in registerInternal when the delayed task fires, so an unregister
        // during the wait cancels the retry.
        if (!mNeedRetryFlag) {
            LogGate.logDebug("PushHelper, retryRegister called but not need retry");
            return;
        }
        LogGate.logDebug("PushHelper, retryRegister called");
        MainThreadPoster.postDelayed(new Runnable() {
            @Override
            public void run() {
                registerInternal();
            }
        }, ONE_MIN);
    }

    /**
     * 将消息接收器信息，通过广播分发给各个模块
     *
     * @param message    推送消息实体
     * @param actionType 回调类型
     */
    private void sendBroadcast(PushNotificationMessage message, String actionType) {
        // setPackage limits delivery to this app. The intent also carries the package name as a
        // category, so a receiver's filter must list both that category and the action to match.
        Context context = AppHolder.getInstance().getContext();
        Intent intent = new Intent();
        intent.setPackage(context.getPackageName());
        intent.setAction("com.brivitro.lego.intent.RECEIVE_MESSAGE");
        intent.addCategory(context.getPackageName());
        // The extra keys and action strings are the ones LegoPushReceiver reads.
        intent.putExtra("actionType", actionType);
        intent.putExtra("pushNotificationMessage", message);
        context.sendBroadcast(intent);
    }

    /**
     * 极光推送启用时，注册ZPush
     * <br>本方法执行的前提，必须已经调用{@link PushHelper#register(List, PushRegisterListener)}
     * <br>可以多次调用
     */
    public void doActionAfterJpush() {
        // Can be called any number of times; it only starts an attempt after register and while
        // JPush is enabled.
        if (!mRegisterCalled) {
            LogGate.logDebug("PushHelper, doActionAfterJpush called but ZPush register not called");
            return;
        }
        if (!AppHolder.getInstance().isJpushEnabled()) {
            LogGate.logDebug("PushHelper, doActionAfterJpush called but jpush disable");
            return;
        }
        registerInternal();
    }

    /**
     * 获取所有消息
     */
    public void getAllMessage(boolean isRead, Long lastId, @Nullable final MessagesListener listener) {
        LogGate.logDebug("PushHelper, getAllMessage called history=" + isRead + " messageId=" + lastId);
        // Uses the cached or persisted register id; the error text is dropped because
        // MessagesListener.onFailure takes no argument.
        GetMessage getMessage = new GetMessage(isRead, getRegisterId(), lastId);
        mPushRepository.getMessages(getMessage, new PushRepository.ResultCallback<List<PushMessage>>() {
            @Override
            public void onSuccess(@NonNull List<PushMessage> pushMessages) {
                if (listener != null) {
                    listener.onSuccess(pushMessages);
                }
            }

            @Override
            public void onError(@NonNull String errMsg) {
                if (listener != null) {
                    listener.onFailure();
                }
            }
        });
    }

    /**
     * 获取{@link PushMessageHandler}实例
     */
    public PushMessageHandler getPushListener() {
        // mPushListener is a field initialiser declared further down; initialisers run before the
        // constructor body, so this returns a non-null handler.
        return mPushListener;
    }

    /**
     * 获取处理业务的{@link PushRepository}实例
     */
    @NonNull
    public PushRepository getPushRepository() {
        return mPushRepository;
    }

    /**
     * 获取ZPush注册成功后返回的注册id
     */
    public String getRegisterId() {
        // An empty cached value triggers a reread from PushPrefs on each call until registration
        // stores an id.
        if (TextUtils.isEmpty(mZPushRegisterId)) {
            mZPushRegisterId = PushPrefs.getInstance().getString(KEY_REGISTER_ID);
        }
        return mZPushRegisterId;
    }

    /**
     * 从服务器获取指定账号的未读消息数量
     *
     * @see PushHelper#getRegisterId()
     * @see PushRepository#getUnreadCount
     */
    public void getServerBadge(@Nullable final GetBadgeListener listener) {
        LogGate.logDebug("PushHelper, getServerBadge called");
        mPushRepository.getUnreadCount(getRegisterId(), new PushRepository.ResultCallback<Integer>() {
            @Override
            public void onSuccess(@NonNull Integer integer) {
                if (listener != null) {
                    listener.onSuccess(integer);
                }
            }

            @Override
            public void onError(@NonNull String msg) {
                if (listener != null) {
                    listener.onFailure(msg);
                }
            }
        });
    }

    /**
     * 获取{@link PushRegister}中的userId字段
     * 该id由注册{@link PushHelper#register(List, PushRegisterListener)}时传入
     */
    public String getUserId() {
        // Set only when a registration succeeds, from the value captured for that attempt.
        if (TextUtils.isEmpty(mUserId)) {
            mUserId = PushPrefs.getInstance().getString(USER_ID);
        }
        return mUserId;
    }

    /**
     * 已读消息
     */
    public void readMessage(List<String> msgIds, final ReadListener listener) {
        LogGate.logDebug("PushHelper, readMessage called");
        // A null or empty list fails locally with "msgId is empty" and sends no request.
        if (msgIds == null || msgIds.size() == 0) {
            if (listener != null) {
                listener.onFailure("msgId is empty");
            }
            return;
        }
        try {
            List<Long> ids = new ArrayList<>();
            // Each id is trimmed and parsed, so [" 12", "34 "] becomes [12, 34]. A value such as
            // "12a" throws NumberFormatException, which the catch below turns into onFailure, and
            // no request is sent.
            for (String msgId : msgIds) {
                ids.add(Long.parseLong(msgId.trim()));
            }
            ReadMessage readMessage = new ReadMessage(ids, getRegisterId());
            mPushRepository.markRead(readMessage, new PushRepository.ResultCallback<Boolean>() {
                @Override
                public void onSuccess(@NonNull Boolean aBoolean) {
                    if (listener != null) {
                        listener.onSuccess();
                    }
                }

                @Override
                public void onError(@NonNull String msg) {
                    if (listener != null) {
                        listener.onFailure(msg);
                    }
                }
            });
        } catch (Throwable e) {
            // The Throwable catch also covers anything thrown directly by markRead, and reports
            // the exception message to the listener.
            e.printStackTrace();
            if (listener != null) {
                listener.onFailure(e.getMessage());
            }
        }
    }

    /**
     * 回执
     */
    public void receiptMessage(String zPushId, String ospId, int type, String pushBrand) {
        LogGate.logDebug("PushHelper, receiptMessage called msgId=" + zPushId + " brandTraceId=" + ospId + " receiptType=" + type + " brand=" + pushBrand);
        // No callback is passed, so the caller gets no result for the receipt.
        mPushRepository.sendReceipt(zPushId, ospId, type, pushBrand, null);
    }

    /**
     * 开始注册
     * 该方法将注册ZPush
     */
    public void register(List<String> tags, final PushRegisterListener listener) {
        LogGate.logDebug("PushHelper, register called");
        // The flags are set before the attempt, so doActionAfterJpush and the success check treat
        // registration as active. A repeated call replaces the tags and listener and re-enables
        // retries.
        mRegisterCalled = true;
        mNeedRetryFlag = true;
        mTags = tags;
        mPushRegisterListener = listener;
        registerInternal();
    }

    /**
     * 将推送回调通过广播转发出去
     */
    private final PushMessageHandler mPushListener = new PushMessageHandler() {

        @Override
        public void handleNotifyMessageOpened(Context context, PushNotificationMessage message) {
            // Each callback maps to the action string LegoPushReceiver switches on. The context
            // argument is not used, because sendBroadcast takes its context from AppHolder.
            sendBroadcast(message, "onNotifyMessageOpened");
        }

        @Override
        public void handleMessage(Context context, PushNotificationMessage message) {
            sendBroadcast(message, "onMessage");
        }

        @Override
        public void handleNotifyMessageArrived(Context context, PushNotificationMessage message) {
            sendBroadcast(message, "onNotifyMessageArrived");
        }
    };

    /**
     * OPPO需要申请通知权限
     */
    public void requestOppoNotificationPermission() {
        // The instanceof test is already false for null, so only an OppoPush channel receives the
        // request.
        if (mChannelPush != null && mChannelPush instanceof OppoPush) {
            LogGate.logDebug("PushHelper, requestOppoNotificationPermission called");
            ((OppoPush) mChannelPush).requestNotificationPermission();
        }
    }

    /**
     * 设置服务器未读消息数量
     *
     * @param badge 新未读消息数
     * @see PushRepository#setBadge
     */
    public void setServerBadge(int badge, @Nullable final SetBadgeListener listener) {
        LogGate.logDebug("PushHelper, setServerBadge called badge=" + badge);
        // Negative counts fail locally with no request, while 0 is sent as a valid badge.
        if (badge < 0) {
            if (listener != null) {
                listener.onFailure("请输入合法数字");
            }
            return;
        }
        SetBadge setBadge = new SetBadge(getRegisterId(), badge);
        mPushRepository.setBadge(setBadge, new PushRepository.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(@NonNull Boolean aBoolean) {
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onError(@NonNull String msg) {
                if (listener != null) {
                    listener.onFailure(msg);
                }
            }
        });
    }

    /**
     * 取消注册
     * 该方法将取消注册ZPush
     */
    public void unregister(final UnregisterListener listener) {
        // Both flags are cleared first, so pending retries stop and a register response that
        // arrives later is ignored.
        mRegisterCalled = false;
        mNeedRetryFlag = false;
        // MQTT is disconnected even when no register id exists.
        MqttManager.getInstance().disconnect();
        String registerId = getRegisterId();
        // With no stored id, the method returns without calling the listener.
        if (TextUtils.isEmpty(registerId)) {
            LogGate.logDebug("PushHelper, unregister called but registerId is empty");
            return;
        }
        LogGate.logDebug("PushHelper, unregister called registerId=" + registerId);
        PushUnregister unregister = new PushUnregister(registerId);
        mPushRepository.unregister(unregister, new PushRepository.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(@NonNull Boolean aBoolean) {
                LogGate.logDebug("PushHelper, unregister success");
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onError(@NonNull String msg) {
                LogGate.logDebug("PushHelper, unregister failure");
                if (listener != null) {
                    listener.onFailure();
                }
            }
        });
        // The local ids are cleared whatever the server answers, so later getRegisterId calls find
        // nothing to reuse.
        clearRegisterId();
    }

    /**
     * 注册reg
     *
     * @param userId     服务器账号
     * @param pushBrand  厂商名称
     * @param jpushRegId 厂商--注册id
     * @param registerId 极光--注册id
     * @param tags       push的标签
     * @param listener   回调listener
     */
    private void registerInternal(final String userId, String pushBrand,
                                  String jpushRegId, final String registerId,
                                  List<String> tags, final PushRegisterListener listener) {
        // The mRegisterCalled check in the success path keeps a response that comes after
        // unregister from persisting ids again.
        PushRegister register = createPushRegister(userId, pushBrand, jpushRegId, registerId, tags);
        mPushRepository.register(register, new PushRepository.ResultCallback<String>() {
            @Override
            public void onSuccess(@NonNull String s) {
                if (!mRegisterCalled) {
                    LogGate.logDebug("PushHelper, register success ignored after unregister");
                    return;
                }
                // The ids are stored in memory and in PushPrefs before the listener runs, so
                // getRegisterId already returns the new id inside onSuccess.
                mUserId = userId;
                mZPushRegisterId = s;
                PushPrefs.getInstance().putString2(USER_ID, mUserId);
                PushPrefs.getInstance().putString2(KEY_REGISTER_ID, mZPushRegisterId);
                if (listener != null) {
                    listener.onSuccess(s);
                }
            }

            @Override
            public void onError(@NonNull String msg) {
                if (listener != null) {
                    listener.onFailure(msg);
                }
            }
        });
    }
}
