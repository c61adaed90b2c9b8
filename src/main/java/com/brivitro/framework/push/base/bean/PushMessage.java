package com.brivitro.framework.push.base.bean;

import androidx.annotation.Keep;

/**
 * 服务器保存的一条推送消息
 */
@Keep
public class PushMessage {
	public long id;
	public String title;
	public String content;
	// 扩展字段，JSON格式
	public String extras;
	public boolean isRead;
	public long createTime;
}
