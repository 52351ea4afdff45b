package com.cylalix.device.command;

/**
 * The command table of one device model: each ability's 5-byte command header, held as hex under
 * its key, and the customer's command format.
 */
public interface IAbilityCommand {
	String getCommand(String sign);

	void putCommand(String sign, String commend);

	boolean setCommandFormat(Object commandFormat);
}
