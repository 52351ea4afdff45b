/*
 * Reads a contactless bank card over IsoDep and turns its replies into a hex TLV string that is
 * handed to a callback. readCardInfo first fills the static EmvSession maps with terminal values.
 * It then sends the command already held in EmvSession.command, selects by the card's 4F value,
 * and builds a GPO request from the 9F38 list using parseDol and those values. Each reply is
 * parsed into EmvSession.tlvValues, where a later tag overwrites an earlier one.
 * EmvSession.command must be set before the call, and AppPreferences.amount supplies the amount.
 */
package com.ng8.mobile.nfc;

import android.nfc.tech.IsoDep;
import android.text.TextUtils;

import com.zenvito.log.AppLogger;
import com.ng8.mobile.AppPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.security.SecureRandom;

import iso8583.utils.ISO8583Utile;
import iso8583.field.TlvEntry;

/**
 * Use the emv reader. using contactless technology to read the credit card information
 */
public class EmvCardReader {
	
	/**
	 * parse dol value into Tlv Entry
	 */
	public static List<TlvEntry> parseDol(String dolString) {
		// The input holds only tag and length pairs with no values, so each entry keeps the tag as
		// hex plus its length byte.
		List<TlvEntry> dolList = new ArrayList<TlvEntry>();
		byte[] dolBytes = ISO8583Utile.hexStringToByte(dolString);
		int index = 0;
		while (index < dolBytes.length - 1) {
			// 两字节标签: 首字节低5位全为1
			if ((dolBytes[index] & 0x1f) == 0x1f) {
				dolList.add(new TlvEntry(ISO8583Utile.bytesToHexString(new byte[]{
						dolBytes[index], dolBytes[index + 1]}), dolBytes[index + 2]));
				index = index + 3;
			} else {
				dolList.add(new TlvEntry(ISO8583Utile.bytesToHexString(new byte[]{dolBytes[index]}), dolBytes[index + 1]));
				index = index + 2;
			}
		}

		return dolList;
	}
	
	/**
	 * 读取卡信息
	 * @param tag
	 * @param callback
	 * @return
	 * @throws CardReadException
	 */
	public static BankCardInfo readCardInfo(IsoDep tag, CardReadCallback callback) throws CardReadException {
		// Cleared so that tags from an earlier card cannot feed this card's GPO data or result.
		EmvSession.tlvValues.clear();
		Date today = new Date();
        // Both formats give six digits taken from the same instant, so the date and time agree.
        SimpleDateFormat formatter = new SimpleDateFormat("yyMMdd");
        EmvSession.transactionDate = formatter.format(today);//交易日期
        formatter = new SimpleDateFormat("HHmmss");
        EmvSession.transactionTime = formatter.format(today);//交易时间
        EmvSession.dolValues.put("9F02", AppPreferences.amount); //交易金额
        EmvSession.dolValues.put("9A", EmvSession.transactionDate);//交易日期

        // Fixed terminal values, used whenever the card's list asks for these tags.
        EmvSession.dolValues.put("9F66", "26c00080");
        EmvSession.dolValues.put("9F03", "000000000000");
        EmvSession.dolValues.put("9F1A", "0156");
        EmvSession.dolValues.put("95", "0000000000");
        EmvSession.dolValues.put("5F2A", "0156");
        EmvSession.dolValues.put("9C", "00");//交易类型
        BankCardInfo info = new BankCardInfo();
		//1.初始化命令
		AppLogger.debug("init command is :"+EmvSession.command);
		// Reply to the initial command; its tags, including the 4F used next, go into the shared
		// map.
		List<TlvData> tlvs = TlvData
				.parseTlv(HexUtil.hexToBytes(ApduChannel.transceive(tag, EmvSession.command).response), true);
		for (TlvData tlv : tlvs) {
			AppLogger.debug("TLV: " + tlv.tag + " " + tlv.length + " " + tlv.value);
			EmvSession.tlvValues.put(tlv.tag, tlv.value);
		}
		//2.标签4F
		EmvSession.command = "00A4040008"+EmvSession.tlvValues.get("4F");
		AppLogger.debug("4F command is :"+EmvSession.command);
		tlvs = TlvData
				.parseTlv(HexUtil.hexToBytes(ApduChannel.transceive(tag, EmvSession.command).response), true);
		for (TlvData tlv : tlvs) {
			AppLogger.debug("TLV: " + tlv.tag + " " + tlv.length + " " + tlv.value);
			EmvSession.tlvValues.put(tlv.tag, tlv.value);
		}
		// Generated after selection, so each read gets its own value, which is also copied into
		// the final string.
		EmvSession.unpredictableNumber = generateRandomHex();//随机数
        EmvSession.dolValues.put("9A", EmvSession.transactionDate);//交易日期
        EmvSession.dolValues.put("9F37", EmvSession.unpredictableNumber);
        EmvSession.dolValues.put("9F21", EmvSession.transactionTime);//交易时间
        //3.获取处理选项(GPO)
		AppLogger.debug("9F38："+ EmvSession.tlvValues.get("9F38"));
		List<TlvEntry> dols = parseDol(EmvSession.tlvValues.get("9F38"));
		StringBuilder dolCommand = new StringBuilder();		
		for (int i=0; i<dols.size(); i++) {
			TlvEntry dol = dols.get(i);
			String tag_temp = dol.getTag();
			String value_temp = EmvSession.dolValues.get(tag_temp);
			// A tag with no terminal value is filled with zero bytes of the requested length, e.g.
			// length 4 gives "00000000", so every entry keeps the size the card asked for.
			if (value_temp == null || "".equals(value_temp)) {
				value_temp = ISO8583Utile.bytesToHexString(new byte[dol.number]);
			}
			dolCommand.append(value_temp);
			AppLogger.debug("9F38["+tag_temp+"]: "+value_temp);
		}
		String m_temp = dolCommand.toString();
		int length = m_temp.length()/2;
		// fir also counts the 83 tag and its length byte. For 33 data bytes it is 35, written
		// "23", and sec is "21". A single hex digit gets a leading zero, e.g. 4 becomes "04".
		String fir = Integer.toHexString(length + 2);
		if(fir.length()<=1){
		    fir = "0"+fir;
		}
		AppLogger.debug("fir is :"+fir);
		String sec = Integer.toHexString(length);
		if(sec.length()<=1){
		    sec = "0"+sec;
		}
		AppLogger.debug("sec is :"+sec);
		EmvSession.command = "80A80000"+fir+"83"+sec+m_temp;
		
		AppLogger.debug("80A80000 command is :"+EmvSession.command);
		tlvs = TlvData
				.parseTlv(HexUtil.hexToBytes(ApduChannel.transceive(tag, EmvSession.command).response), true);
		for (TlvData tlv : tlvs) {
			AppLogger.debug(tlv.tag + " " + tlv.length + " " + tlv.value);
			EmvSession.tlvValues.put(tlv.tag, tlv.value);
		}

		//组装55域
		StringBuilder mReult = new StringBuilder();
		//9F26
		String string = EmvSession.tlvValues.get("9F26");
		// Card-supplied entries are added only when the card returned them; the fixed entries
		// between them are always added.
		if(!TextUtils.isEmpty(string)){
		    mReult.append("9F2608");
		    mReult.append(string);
		}
		//9F27
		mReult.append("9F270180");
		//9F10
		string = EmvSession.tlvValues.get("9F10");
		if(!TextUtils.isEmpty(string)){
		    mReult.append("9F10");
		    // The length is the value's byte count, e.g. 64 hex characters give 32 bytes, written
		    // "20".
		    mReult.append(String.format("%02x", null != string ? (string.length()/2) : 0));
		    mReult.append(string);
		}
		//9F37
		if(!TextUtils.isEmpty(EmvSession.unpredictableNumber)){
		    mReult.append("9F3704");
		    mReult.append(EmvSession.unpredictableNumber);//随机数
		}
		//9F36
		string = EmvSession.tlvValues.get("9F36");
		if(!TextUtils.isEmpty(string)){
		    mReult.append("9F3602");
		    mReult.append(string);
		}
		//95
		mReult.append("95050000000000");
		//9A
		if(!TextUtils.isEmpty(EmvSession.transactionDate)){
		    mReult.append("9A03");
		    mReult.append(EmvSession.transactionDate);
		}
		//9C
		mReult.append("9C0100");
		//9F02
		if(!TextUtils.isEmpty(AppPreferences.amount)){
		    mReult.append("9F0206");
		    mReult.append(AppPreferences.amount);
		}
		//5F2A
		mReult.append("5F2A020156");
		//82
		string = EmvSession.tlvValues.get("82");
		if(!TextUtils.isEmpty(string)){
		    mReult.append("8202");
		    mReult.append(string);
		}
		//9F1A
		mReult.append("9F1A020156");
		//9F03
		mReult.append("9F0306000000000000");
		//9F33
		mReult.append("9F3303E0E1C8");
		//5F34
		EmvSession.panSequenceNumber = EmvSession.tlvValues.get("5F34");
		AppLogger.debug("mReult:"+mReult);
		// The string goes to the callback; the method returns the info object created before the
		// first command.
		callback.onResult(mReult.toString());
        return info;
	}
	private static String generateRandomHex(){
        // Integer.toHexString gives eight digits for negative values but fewer when the top four
        // bits are zero. Those draws, about one in sixteen, are retried until eight digits result,
        // which are then uppercased.
        int n = new SecureRandom().nextInt();
        String string = Integer.toHexString(n);
        if(string.length() != 8){
            return generateRandomHex();
        }
        return string.toUpperCase();
    }
	
}
