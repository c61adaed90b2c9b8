package com.brivitro.framework.push.base.bean;

import androidx.annotation.Keep;

/**
 * 小米点击消息中用到的字段
 */
@Keep
public class MiPushMessage {
	public String content;
	public String messageId;
}
