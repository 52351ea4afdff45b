package com.cylalix.device.command;

/**
 * Device models with a command table in AbilityCommandFactory.
 */
public enum DeviceType {
	Empty, TY_71142, TY_71143
}
