/*
 * Checks phone messages made of a pipe-separated text body followed by a 16-byte MAC. Both entry
 * points split off the MAC, then checkMac hashes the body's XOR string plus a key with MD5 and
 * compares the result, ignoring case, with the MAC rendered as hex. The key is macKey unless the
 * mode or a response code other than "00" makes it six characters taken from the last field.
 * Mismatches surface as MacCheckException and other failures as PackException.
 */
package com.zenvito.qpay.data.message;

import iso8583.utils.ISO8583Utile;
import iso8583.utils.MacCheckException;
import com.zenvito.log.AppLogger;

public class PhoneMsgParser {
	public static String[] unpackPhoneMsg(PhoneMacMode macMode, PhoneBitmap pbitmap,String macKey,byte[] phoneMsg) throws PackException {
		
		try {
			//去除mac域
			byte[] msg8 = stripMacField(phoneMsg);
			
			byte[] mac8 = extractMacField(phoneMsg);
			
			//对返回报文进行mac验证
			String res = new String(msg8);
			AppLogger.info("res bussiness data:"+res);
			
			// The pipe is escaped because split takes a regex; trailing empty fields are dropped.
			String[] resStrs = res.split("\\|");
			
			// UNLOGIN mode always takes the key from the last field and ignores macKey.
			if(PhoneMacMode.MSG_MAC_TYPE_UNLOGIN.compareTo(macMode) == 0) {
                boolean checkMac = checkMac(Md5Utils.extractSignSegment(resStrs[resStrs.length-1]) , msg8, mac8);
                if(!checkMac){
                    throw new MacCheckException(1);
                }
            } else {
                if(!"00".equals(resStrs[0])){//检测是否错误报文,若错误获得lpk进行校验
                	AppLogger.info("--------------手机报文－－－＝"+resStrs[0]);
                	macKey = Md5Utils.extractSignSegment(resStrs[resStrs.length-1]);
                } 
                boolean checkMac = checkMac(macKey, msg8, mac8);
                if(!checkMac){
                	AppLogger.info("--------------MAC----ERRR");
                    throw new MacCheckException(1);
                }
            }
			return resStrs;
		} catch (MacCheckException e) {
			throw e;
		} catch (Exception e) {
			throw new PackException("phone msg's structure error");
		}

	}
	
	
	public static byte[] verifyPhoneMsg(PhoneMacMode macMode, PhoneBitmap phoneBitmap,String macKey,byte[] phoneMsg) throws PackException {
		
		try {
			//去除mac域
			byte[] msg8 = stripMacField(phoneMsg);			
			byte[] mac8 = extractMacField(phoneMsg);		
			//对返回报文进行mac验证
			
			String respCd = new String(msg8, 0, 2);
			
			// Only LOGIN mode checks the MAC; any other mode returns the body unverified.
			if(PhoneMacMode.MSG_MAC_TYPE_LOGIN.compareTo(macMode) == 0) {
                if(!"00".equals(respCd)){//检测是否错误报文,若错误获得lpk进行校验
                	String res = new String(msg8);
                	String[] resStrs = res.split("\\|");
                	macKey = Md5Utils.extractSignSegment(resStrs[resStrs.length-1]);
                } 
                boolean checkMac = checkMac(macKey , msg8, mac8);
                if(!checkMac){
                    throw new MacCheckException(1);
                }
            } 
			return msg8;
		} catch (MacCheckException e) {
			throw e;
		} catch (Exception e) {
			throw new PackException("phone msg's structure error");
		}

	}
	
	private static boolean checkMac(String macKey,byte[] msg8,byte[] mac8)throws Exception{
		String macHexStr = ISO8583Utile.bytesToHexString(mac8);
		String sourceHexStr = ISO8583Utile.getXorString(msg8);
		AppLogger.info("sourceHexStr:"+sourceHexStr);
		
		String computedMacHex = Md5Utils.md5Hex((sourceHexStr+macKey));
		AppLogger.info("macHexStr:"+computedMacHex);
		
		if (!computedMacHex.equalsIgnoreCase(macHexStr)) {
			return false;
		}
		return true;
	}

	// 报文末尾16字节为mac，返回其前面的部分
	private static byte[] stripMacField(byte[] msg) throws Exception {
		// A 40-byte message gives a 24-byte body; a message under 16 bytes gives a negative size,
		// which throws.
		byte[] body = new byte[msg.length - 16];
		System.arraycopy(msg, 0, body, 0, body.length);
		return body;
	}

	// 取报文末尾16字节的mac
	private static byte[] extractMacField(byte[] msg) throws Exception {
		byte[] mac = new byte[16];
		System.arraycopy(msg, msg.length - 16, mac, 0, 16);
		return mac;
	}

	
}
