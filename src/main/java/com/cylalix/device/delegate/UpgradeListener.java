package com.cylalix.device.delegate;

/**
 * Progress of a firmware upgrade.
 */
public interface UpgradeListener {
	void onUpgradeProgress(int current, int total);
}
