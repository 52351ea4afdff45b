/*
 * Serializable function entry with an id, title, type, icon and content URLs, a sort number, an
 * icon resource id and a business type.
 */
package com.bramelin.mobile.client.bean.lefut;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class MerchantFuncVO implements Serializable {
	private static final long serialVersionUID = 1L;

	public String funcId;
	public String title;
	public String funcType;
	public String iconUrl;
	public String contentUrl;
	public String sortNo;

	public int iconId;

	/**
	 * Drawable is not Serializable, so this field is transient and comes back null after
	 * deserialization.
	 */
	public transient Drawable iconDrawable;

	public int busType;
}
