/*
 * Bulletin entry holding an id, a title, two time values and a display sequence, all as strings.
 */
package com.bramelin.mobile.client.bean.lefut;

public class NoticeVO {
	
	public String bulletinId;
	
	public String title;
	
	public String effTime;
	
	public String extTime;
	
	public String showSeq;
}
