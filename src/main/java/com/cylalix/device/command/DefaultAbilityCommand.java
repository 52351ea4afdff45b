/*
 * Holds one device's sign-to-command table and lets a 12-byte format rewrite part of it. The
 * factory fills the map through putCommand and callers read it by sign; setCommandFormat splices
 * the first four format bytes into the second byte of five commands and sends the other eight to
 * static TYDeviceParams setters. Changes are stored one by one, so a format that fails partway
 * leaves the earlier ones in place.
 */
package com.cylalix.device.command;

import com.cylalix.device.facade.TYDeviceParams;
import com.cylalix.device.utils.CustomLog;
import com.cylalix.device.utils.GPMethods;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 通用命令的设置
 * 
 */
class DefaultAbilityCommand implements IAbilityCommand {

	private String logTag = DefaultAbilityCommand.class.getSimpleName();
	
	/**
	 * One map per instance, keyed by ability sign such as SWIPE_CARD, with hex command strings as
	 * values.
	 */
	protected final Map<String, String> commandMap = new HashMap<String ,String>();
	

	@Override
	public String getCommand(String sign) {
		// Returns null for a sign that was never put; the format code checks for that before each
		// rewrite.
		return commandMap.get(sign);
	}

	@Override
	public void putCommand(String sign, String commend) {
		// Replaces any command already stored under the same sign, which is how the format rewrite
		// updates entries in place.
		commandMap.put(sign, commend);	
	}

	/**
	 * 设置个性化命令标示
	 */
	@Override
	public boolean setCommandFormat(final Object commandFormat) {
		CustomLog.recordTrace(logTag, "setCommandFormat invoked");
		boolean result = applyCommandFormat(commandFormat);
		CustomLog.d(logTag, "result:"+result);
		CustomLog.recordTrace(logTag, "setCommandFormat invoked over");		
		return result;
	}
	
	/**
	 * applies the command format to the device's abilities
	 * @param commandFormat 24 hex chars or 12 bytes
	 * @return whether the format was applied
	 */
	private boolean applyCommandFormat(final Object commandFormat){
		boolean result = false;
		try{
			String commandHex = null;
			if(commandFormat == null){
				CustomLog.e(logTag, "command format is null");
				return false;
			}
			
			if(commandFormat instanceof String){
				commandHex = (String) commandFormat;
				// Must be 24 characters after trimming, i.e. 12 bytes in hex; the characters are
				// not checked to be hex digits here.
				if(commandHex.trim().length() != 24){
					CustomLog.e(logTag, "length of the input string is not 24");
					return false;
				}
			}else if(commandFormat instanceof byte[]){
				byte[] commandBytes = (byte[])commandFormat;
				// Must be exactly 12 bytes; it is turned into hex so both input forms go through
				// the same substring code.
				if(commandBytes.length != 12){
					CustomLog.e(logTag, "length of the input bytes is not 12");
					return false;
				}
				commandHex = GPMethods.bytesToHexString(commandBytes);
			}else{
				CustomLog.e(logTag, "input command type is not string or bytes");
				return false;
			}
			commandHex = commandHex.toUpperCase(Locale.getDefault());	//always upper case

			// All five commands are read before any rewrite; a later command that is missing or
			// short returns false after the earlier ones have been stored.
			String swipeCommand = getCommand("SWIPE_CARD");
			String inputPinCommand = getCommand("INPUT_PIN");
			String getPinWithPinBlockCommand = getCommand("GETPIN_WITHPINBLOCK");
			String calculMACCommand = getCommand("CALCULATEMAC");
			String updateMkeyCommand = getCommand("UPDATE_MAINKEY");
			
			// the first four bytes replace the second byte of these commands
			if (swipeCommand == null) {
				CustomLog.d(logTag, "swipe command not exists,can not set command format");
				return false;
			}
			// Ten characters is the shortest command the splice handles, since it keeps characters
			// 0-1 and everything from index 4.
			if(swipeCommand.trim().length() < 10){
				CustomLog.d(logTag, "current swipe command wrong,can not set command format");
				return false;
			}
			// Format byte 0 replaces the command's second byte: with a format starting 11 and
			// SWIPE_CARD F0F000000E, the stored value becomes F01100000E. A second call overwrites
			// the same position, so changes do not stack.
			putCommand("SWIPE_CARD", swipeCommand.substring(0, 2)+ commandHex.substring(0, 2) + swipeCommand.substring(4));
			
			if (inputPinCommand == null) {
				CustomLog.d(logTag, "input pin command not exists,can not set commond format");
				return false;
			}
			if(inputPinCommand.trim().length() < 10){
				CustomLog.d(logTag, "current input pin command wrong,can not set command format");
				return false;
			} 
			putCommand("INPUT_PIN", inputPinCommand.substring(0, 2)+ commandHex.substring(2, 4) + inputPinCommand.substring(4));

			if (getPinWithPinBlockCommand == null) {
				CustomLog.d(logTag, "input pin command not exists,can not set commond format");
				return false;
			}
			if(getPinWithPinBlockCommand.trim().length() < 10){
				CustomLog.d(logTag, "current input pin command wrong,can not set command format");
				return false;
			}
			putCommand("GETPIN_WITHPINBLOCK", getPinWithPinBlockCommand.substring(0, 2)+ commandHex.substring(2, 4) + getPinWithPinBlockCommand.substring(4));
			
			if (calculMACCommand == null) {
				CustomLog.d(logTag, "current calculate mac command not exists,can not set command format");
				return false;
			}
			if(calculMACCommand.trim().length() < 10){
				CustomLog.d(logTag, "current calculate mac command wrong,can not set command format");
				return false;
			}
			putCommand("CALCULATEMAC", calculMACCommand.substring(0, 2)+ commandHex.substring(4, 6) + calculMACCommand.substring(4));
			
			if (updateMkeyCommand == null) {
				CustomLog.d(logTag, "current update main key command not exists,can not set command format");
				return false;
			}
			if(updateMkeyCommand.trim().length() < 10){
				CustomLog.d(logTag, "current update main key command wrong,can not set command format");
				return false;
			}
			putCommand("UPDATE_MAINKEY", updateMkeyCommand.substring(0, 2)+ commandHex.substring(6, 8) + updateMkeyCommand.substring(4));
			
			// the remaining eight bytes are device parameters
			TYDeviceParams.setSwipeCardP2((byte) Integer.valueOf(commandHex.substring(8, 10),16).intValue());
			TYDeviceParams.setSwipeCardRandomLen((byte) Integer.valueOf(commandHex.substring(10, 12),16).intValue());
			TYDeviceParams.setSwipeCardDownGradeTransactionLen((byte) Integer.valueOf(commandHex.substring(12, 14),16).intValue());
			TYDeviceParams.setInputPinTimeoutLen((byte) Integer.valueOf(commandHex.substring(14, 16),16).intValue());
			TYDeviceParams.setInputPinRandomLen((byte) Integer.valueOf(commandHex.substring(16, 18),16).intValue());
			TYDeviceParams.setCalculateMacRandomLen((byte) Integer.valueOf(commandHex.substring(18, 20),16).intValue());
			TYDeviceParams.setBatchflowTag((byte) Integer.valueOf(commandHex.substring(20, 22),16).intValue());
			TYDeviceParams.setEncTrackType((byte) Integer.valueOf(commandHex.substring(22, 24),16).intValue());
			
			result = true;
		}catch(Exception e){
			// Any exception leaves result false, so the caller sees false instead of an exception.
			e.printStackTrace();
		}			
		return result;
	}
}
