/*
 * Page of transaction records holding a KjskTransRecorderVO list and a page value string.
 */
package com.bramelin.mobile.client.bean.lefut;

import java.util.List;

public class KjskTransRecorderResult {

	public List<KjskTransRecorderVO> list;
	

	public String page;
	
}
