/*
 * Gets each found DeviceInfo, then one call when the search ends.
 */
package com.cylalix.lfmposlib.listener;

import com.zallalin.entity.DeviceInfo;

public interface DeviceSearchListener {

	public void discoverOneDevice(DeviceInfo deviceInfo);

	public void discoverComplete();
}
