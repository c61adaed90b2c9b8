/*
 * Handles the screen opened when a push notification is tapped. It gathers the notification
 * payload from whatever form the intent carries it in, reports a click receipt, passes the result
 * to the registered handler and then closes itself. onCreate checks the sources in a fixed order:
 * OPPO extras or URI query, then a plain "notificationExtras" string extra, then a serialized
 * "key_message". A later source overwrites the notificationExtras set by an earlier one. The
 * activity finishes on both the normal and the error path, so it never stays on screen.
 */
package com.brivitro.framework.push.base;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.brivitro.framework.push.PushNotificationMessage;
import com.brivitro.framework.push.base.bean.MiPushMessage;
import com.brivitro.framework.push.base.bean.ReceiptNotification;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import unnamed.AppHolder;
import unnamed.LogGate;
import unnamed.PushMessageHandler;
import unnamed.PushUtils;

/**
 * 用于处理各个推送平台在点击通知栏消息后所传递的参数
 * <p>
 * 处理之后将 Activity 关闭
 */
public class LegoPushMessageActivity extends Activity {

	/**
	 * Static, so the value outlives this activity instance; it is only set from the plain
	 * "notificationExtras" string path, never from the OPPO or Xiaomi paths.
	 */
	public static String lastNotificationExtras;

	/**
	 * 处理 OPPO 的推送
	 *
	 * @param message
	 */
	public boolean parseOppoData(PushNotificationMessage message) {
		// Returns true only when one of the two OPPO forms yields a payload, and each of those
		// forms also reports a receipt tagged "oppo".
		if (getIntent().getExtras() != null) {
			// OPPO 新版通道
			Bundle extras = getIntent().getExtras();
			Set<String> keys = extras.keySet();
			// legoChannel 为 "4" 时表示 OPPO 通道
			if (keys != null && keys.contains("legoChannel") && "4".equals(extras.getString("legoChannel"))) {

				// Every extra is read with getString, so an extra that is not a String becomes
				// null in the map; the whole map, legoChannel included, becomes the JSON payload.
				Map<String, String> newOppo = new HashMap<>();
				for (String key : keys) {
					newOppo.put(key, extras.getString(key));
				}
				message.notificationExtras = new GsonBuilder().disableHtmlEscaping().create().toJson(newOppo);
				reportReceipt(message.notificationExtras, "oppo");

				LogGate.logDebug("LegoPushMessageActivity, parseOPPOData called and newOppo=" + newOppo.toString());
				return true;
			}

			// OPPO 旧版通过 Uri 参数传递数据
			if (getIntent().getData() != null) {
				// Older form, only reached when the legoChannel check fails: the payload arrives
				// as a query parameter on the intent's data URI.
				String data = getIntent().getData().getQueryParameter("notificationExtras");
				if (data != null) {
					message.notificationExtras = data;
					reportReceipt(message.notificationExtras, "oppo");

					LogGate.logDebug("LegoPushMessageActivity, parseOPPOData called and oldOppo=" + data);
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 上报点击回执
	 * @param pushJson
	 * @param channel
	 */
	public final void reportReceipt(String pushJson, String channel) {
		// A failed parse, such as non-JSON text, is caught and printed, so a bad payload never
		// stops onCreate.
		try {
			Gson gson = new Gson();
			ReceiptNotification data = gson.fromJson(pushJson, ReceiptNotification.class);
			// A receipt is sent only when the JSON holds a non-empty message id; otherwise the
			// call does nothing.
			if (data != null && !TextUtils.isEmpty(data.getMsgId())) {
				AppHolder.getInstance().reportReceipt(data.getMsgId(), null, 2, channel);
			}
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			// 顶部占用状态栏位置，显示为透明状态栏
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

			LogGate.logDebug("LegoPushMessageActivity, begin");

			// 传递过去的数据
			PushNotificationMessage message = new PushNotificationMessage();

			// 1, OPPO 的处理
			parseOppoData(message);

			// 2, 直接通过 notificationExtras 传递的数据
			String bundle = getIntent().getStringExtra("notificationExtras");
			// If the OPPO step already filled the payload, this replaces it and sends a second
			// receipt, with getPushBrand() as the channel.
			if (bundle != null) {
				message.notificationExtras = bundle;

				lastNotificationExtras = bundle;

				reportReceipt(bundle, message.getPushBrand());
			}

			// 3, 小米的处理
			Serializable serializableExtra = getIntent().getSerializableExtra("key_message");
			// The Xiaomi step runs last and overrides both earlier payloads; it sets msgId but
			// reports no receipt.
			if (serializableExtra != null) {
				MiPushMessage miPushMessage = PushUtils.parseMiPushMessage(serializableExtra);

				message.notificationExtras = miPushMessage.content;
				message.msgId = miPushMessage.messageId;
			}

			// 4，将数据传递到客户端添加的处理方法中
			PushMessageHandler pushMessageHandler = AppHolder.getInstance().getMessageHandler();
			// With no handler registered, the tap is only logged.
			if (pushMessageHandler != null) {
				pushMessageHandler.handleNotifyMessageOpened(this, message);
			}

			LogGate.logDebug("LegoPushMessageActivity, end and notificationExtras=" + message.notificationExtras);

			finish();
		} catch (Throwable throwable) {
			throwable.printStackTrace();

			LogGate.logDebug("LegoPushMessageActivity, error and message=" + throwable.getMessage());

			finish();
		}
	}
}
