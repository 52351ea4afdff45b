package com.ng8.mobile.client.bean.ishua;

import java.io.Serializable;

public class AdornBean implements Serializable{
	
	/**
	 * true turns the big-screen view on, false turns it off.
	 */
	public boolean SDF;//大屏界面 true: 开启 false：关闭
	public boolean POS;//pos盒界面 true: 开启 false：关闭
}
