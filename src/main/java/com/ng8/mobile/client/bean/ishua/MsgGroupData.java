/*
 * Serializable display model for one message group: an icon id or drawables for the unread and
 * read states, a title, the latest time and a business type.
 */
package com.ng8.mobile.client.bean.ishua;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class MsgGroupData implements Serializable{
		
	private static final long serialVersionUID = 1L;
	/** 消息分组图标 */
	public int iconId;
	/** 消息分组图标 */
	public Drawable iconDrawable;
	/** 消息分组图标, 已读 */
	public Drawable iconReadDrawable;
	/** 消息类型 */
	public String title;
	/** 最近一条消息时间 */
	public String time;
	/** 业务类型 */
	public int busType;
	
}
