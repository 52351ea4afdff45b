/*
 * Search entry holding an icon resource id, a title and an integer type code.
 */
package com.bramelin.mobile.client.bean.lefut;

/**
 * 首页功能搜索列表<br>
 * 
 */
public class SearchFuncVO {
	public int iconId;
	public String title;
	public int type;// 1:themeSetting、2:myAccount、3:serviceSetting、4:accountSetting
}
