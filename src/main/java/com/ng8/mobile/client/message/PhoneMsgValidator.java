/*
 * Splits a received message into its body and trailing 16-byte MAC, recomputes the MAC and returns
 * the body's pipe-separated fields only when the two agree. extractBody and extractMac slice the
 * same array, parseAndVerify picks the key, and verifyMac hashes the body with it.
 */
package com.ng8.mobile.client.message;

import com.zenvito.qpay.data.message.Md5Utils;
import com.zenvito.qpay.data.message.PackException;
import com.zenvito.qpay.data.message.PhoneMacMode;
import com.zenvito.base.AppLog;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.EventReporter;

import iso8583.utils.ISO8583Utile;
import iso8583.field.Iso8583Exception;

/**
 * 消息的数据区的校验
 * 
 */
public class PhoneMsgValidator {

	/**
	 * [data]|[data]|[data]...[16-byte mac]
	 */
	public static String[] parseAndVerify(PhoneMacMode macMode, PhoneBitmap phoneBitmap, String routerPwd, byte[] recv)
			throws PackException {
		try {
			// A recv shorter than 16 bytes gives a negative length here and fails, which lands in
			// the generic catch below.
			byte[] boby = extractBody(recv);
			byte[] mac = extractMac(recv);
			/**
			 * 1. 取body, mac. 2. 验证mac值是否正确.
			 */

			AppLog.logInfo("res bussiness data:" + new String(boby));
			// String.split drops trailing empty fields, so the last element is the last non-empty
			// field, and an empty body gives a single empty field.
			String[] boodyArrays = new String(boby).split("\\|");

			// Unlogged mode always takes the key from the last field; otherwise the first field
			// decides, e.g. "00|a|t" uses routerPwd while "96|a|t" keys from
			// extractSignSegment("t").
			if (PhoneMacMode.MSG_MAC_TYPE_UNLOGIN.compareTo(macMode) == 0) {
				String timeKey = Md5Utils.extractSignSegment(boodyArrays[boodyArrays.length - 1]);
				// a mismatch is reported and rejected
				if (!verifyMac(timeKey, boby, mac)) {
					throw new PackException("mac verify error");
				}
			} else {
				/**
				 * 响应码非00时以时间为密钥, 否则使用 routerPwd
				 */
				String macKey = "00".equals(boodyArrays[0]) == false ? Md5Utils.extractSignSegment(boodyArrays[boodyArrays.length - 1]) : routerPwd;
				/** 校验mac */
				if (!verifyMac(macKey, boby, mac)) {
					throw new PackException("mac verify error");
				}
			}
			return boodyArrays;
		} catch (Iso8583Exception ex) {
			throw ex;
		} catch (Exception e) {
			// Other failures end here: the message and each stack frame are flattened into one
			// string, reported as a trade event, and carried by the new PackException.
			StackTraceElement[] traces = e.getStackTrace();
			StringBuilder sb = new StringBuilder();
			sb.append("phone msg's structure error");
			sb.append(e.getMessage() + ", ");
			if (traces != null) {
				for (StackTraceElement elem : traces) {
					sb.append(elem.getFileName());
					sb.append(",");
					sb.append(elem.getClassName());
					sb.append(",");
					sb.append(elem.getMethodName());
					sb.append(",");
					sb.append(elem.getLineNumber());
					sb.append(", ");
				}
			}
			CommonUtils.reportTradeEvent(AppPreferences.appContext, "sign_fail_0208", "PHONE_MSG", sb.toString());
			throw new PackException(sb.toString());
		}
	}

	private static boolean verifyMac(String pwd, byte[] body, byte[] mac) throws Exception {
		String hexMac = ISO8583Utile.bytesToHexString(mac);
		String hexDatas = ISO8583Utile.bytesToHexString(body);
		AppLog.logInfo("sourceHexStr:" + hexDatas);
		// The key is appended to the hex text of the body, not to the raw bytes, and the MD5 hex
		// digest is then compared case-insensitively with the hex of the received 16 bytes.
		String _hexMac = Md5Utils.md5Hex(hexDatas + pwd);
		AppLog.logInfo("macHexStr:" + _hexMac);
		boolean rslt = _hexMac.equalsIgnoreCase(hexMac);
		if (rslt == false) {
			EventReporter.reportEvent(AppPreferences.appContext, "mac_validate", "source_dest", hexDatas + "#" + _hexMac);
		}
		return rslt;
	}

	private static byte[] extractBody(byte[] bytes) throws Exception {
		int bodyLen = bytes.length - 16;
		byte[] boby = new byte[bodyLen];
		System.arraycopy(bytes, 0, boby, 0, bodyLen);
		return boby;
	}

	private static byte[] extractMac(byte[] bytes) throws Exception {
		int macLen = 16;
		byte[] mac = new byte[macLen];
		System.arraycopy(bytes, bytes.length - macLen, mac, 0, macLen);
		return mac;
	}

}
