/*
 * Wrapper that holds the list of OwnDeviceVO devices.
 */
package com.bramelin.mobile.client.bean.lefut;

import java.util.List;

public class OwnDevResult {

	public List<OwnDeviceVO> devList;
	
}
