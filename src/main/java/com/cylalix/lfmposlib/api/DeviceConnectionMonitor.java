/*
 * Keeps the device link active by reading its serial number every three seconds while the device
 * is connected and keep-alive is on.
 */
package com.cylalix.lfmposlib.api;

/**
 * 
 * 保持与机具连接的活跃；
 */
class DeviceConnectionMonitor extends Thread{

	final LFMposApi api;
	DeviceConnectionMonitor(LFMposApi api) {
		this.api = api;
	}
	
	@Override
	public void run() {
		while (api.deviceAbility.isDeviceConnected()) {
			if (api.keepAliveEnabled) {
				try {
					Thread.sleep(3000);
					api.deviceAbility.getDeviceSN();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
}
