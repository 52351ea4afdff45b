/*
 * Abstract id-and-text item whose four accessors are all abstract, so each concrete subclass must
 * provide storage for both values.
 */
package com.bramelin.mobile.client.bean.extra;

import com.ng8.mobile.client.bean.extra.IdTextItem;

public abstract class DialogListViewEntity extends IdTextItem {

	public abstract String getId();
	
	public abstract String getText();

	public abstract void setId(String id);
	
	public abstract void setText(String text);
}
