/*
 * Serializable group entry for a message list, holding a title, time and business type. Its icon
 * is given either as a resource id or as two drawables, one of which is for the read state.
 */
package com.bramelin.mobile.client.bean.ishua;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class MsgGroupData implements Serializable {

	private static final long serialVersionUID = 1L;

	public String title;
	public String time;
	public int iconId;
	public Drawable iconDrawable;
	public Drawable iconReadDrawable;
	public int busType;
}
