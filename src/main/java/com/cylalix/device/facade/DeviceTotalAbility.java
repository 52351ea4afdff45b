/*
 * Drives a payment card terminal through a request/response channel. Each private worker loads a
 * byte command template from cmdProvider, patches header bytes, appends data and sends the result
 * with transcommand, then reads the last two reply bytes as a status word in which 90 00 means
 * success. The public overrides only wrap a worker with trace and result logs. Failures reach the
 * caller as false, null or an error code in the returned map, and many are also broadcast as an
 * "INTENT_ERROR" intent. Two pieces of state are shared between calls: the static isCancel flag,
 * cleared before a PIN or swipe request and read after a failed exchange, and the swipe-card P2
 * byte in TYDeviceParams, which a swipe that returns no card data sets to 0x42 or 0x44 so that the
 * next swipe sends it, after which a swipe or a confirmation restores 0x80.
 */
package com.cylalix.device.facade;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.cylalix.bluetoothsdk.util.Utils;
import com.cylalix.device.command.IAbilityCommand;
import com.cylalix.device.utils.CustomLog;
import com.cylalix.device.utils.GPMethods;
import com.cylalix.device.utils.LogManager;
import com.cylalix.device.utils.TLV;
import com.cylalix.device.utils.TLVParser;

import java.util.HashMap;
import java.util.Locale;

public class DeviceTotalAbility extends AbsDeviceTotalAbility {
	/** 应答数据休眠时间  单位毫秒*/
	public static final int SLEEP_TIME = 300;
	private String tag = DeviceTotalAbility.class.getSimpleName();
	/** 取消标志位*/
	public static boolean isCancel = false;
	/** 上下文对象*/
	private Context mContext;
	
	/**
	 * command is passed only to the parent; the context goes to the parent and is also kept here
	 * for broadcasting.
	 */
	public DeviceTotalAbility(IAbilityCommand command, Context context) {
		super(command,context);
		this.mContext = context;
	}
	
	/**
	 * 执行确认交易指令
	 * @param messages 显示在设备屏幕上的提示信息
	 * @return 是否确认成功
	 */
	private boolean doConfirmTransaction(String... messages) {
		try {
			LogManager.printLog("d", tag, "prepare to confirm transaction");
			// Returns false without a broadcast when no device is connected.
			if (!isDeviceConnected()) {
				CustomLog.e(tag, "no connection avaliable");
				return false;
			}
			
			// The first five bytes of the template are the header; bytes 3 and 4 are rewritten
			// below when a message is given.
			byte[] cmd = GPMethods.str2bytes(cmdProvider.getCommand("CONFIRM_TRANSACTION"));
        	if(null != messages) {
        		if(messages.length > 0) {
        			LogManager.printLog("d", tag, "confirm transaction message is " + messages[0]);
        			StringBuffer message = new StringBuffer();
        			// The limit counts characters, not bytes, so a message of 10 Chinese
        			// characters passes and becomes 20 bytes in GBK. A null first message fails
        			// here, and any messages after the first are ignored.
        			if(null == messages[0] || messages[0].length() > 10){
        				CustomLog.e(tag, "message length is not consistent with format");
        				LogManager.printLog("d", tag, "message length is not consistent with format");
        				sendBroadCast("ERROR_CONFIRMTRANSACTION", "parameter wrong");
        				return false;
        			}
        			// Each GBK byte becomes two hex digits, e.g. "OK" gives "4F4B", so
        			// message.length()/2 below is the byte count.
        			message.append(str2HexStr(messages[0]));

        			// The command is rebuilt with room for the message bytes, but only the five
        			// header bytes of the template are copied into it.
        			byte[] baseCmd = cmd;
        			cmd = new byte[baseCmd.length + message.length()/2];
        			CustomLog.e(tag, "message:"+message.toString());
    				System.arraycopy(baseCmd, 0, cmd, 0, 5);

        			// With "OK" the data is 2 bytes: they go at offset 5, byte 3 becomes 0x01 and
        			// byte 4 the data length 2. An empty string gives no data and sets byte 3 to
        			// 0x02 instead, leaving byte 4 as in the template.
        			if(message.length() > 0 && (message.length() % 2 == 0)){
        				byte[] temp = GPMethods.str2bytes(message.toString());
        				System.arraycopy(temp, 0, cmd, 5, temp.length);	
        				cmd[3] = 0x01;
        				cmd[4] = (byte)temp.length;
        			} else if(message.length() == 0){
        				cmd[3] = 0x02;
        			}
        		}
        	}

			// transcommand fills this 300-byte buffer and returns the reply length, or a negative
			// value on failure, with -3 treated as a timeout; 3000 is the wait passed to it.
			byte[] response = new byte[300];
			int ret = transcommand(cmd, cmd.length, response, 3000);
			
			// P2 values 0x42 and 0x44 are set by doSwipeCard when a read returns no card data.
			// They are reset here to 0x80 whatever the outcome, so the next swipe does not reuse
			// them.
			if(TYDeviceParams.getSwipeCardP2() == 0x42 || TYDeviceParams.getSwipeCardP2() == 0x44){
				TYDeviceParams.setSwipeCardP2((byte)0x80);
			} 
			
			// Fewer than two bytes means there is no status word to check; only the timeout case
			// is broadcast.
			if (ret < 2) {
				LogManager.printLog("d", tag, "order interaction failed ret is "+ret);
				CustomLog.e(tag, "order interaction failed");
				if(ret ==-3){
					CustomLog.d(tag, "command interaction timeout!");
					sendBroadCast("ERROR_CONFIRMTRANSACTION","interaction timeout");
				}
				return false;
			}
			
			// The status word is the last two reply bytes. Any other value is broadcast as its hex
			// text, and the method then falls through to return false.
			if(response[ret-2]==(byte)0x90&&response[ret-1]==0x00){
				CustomLog.i(tag, "operation executed success.");
				LogManager.printLog("d", tag, "operation executed success.");
				return true;
			}else {
				LogManager.printLog("d", tag, "confirm transaction error code is "+ GPMethods.bytesToHexString(new byte[]{response[ret-2],response[ret-1]}));
				sendBroadCast("ERROR_CONFIRMTRANSACTION", GPMethods.bytesToHexString(new byte[]{response[ret-2],response[ret-1]}));
			}
		} catch (Exception e) {
			// Any exception inside the try becomes a false result and an "execute error"
			// broadcast.
			LogManager.printLog("d", tag, "error occurs trying to confirm transaction");
			CustomLog.e(tag, "error occurs trying to confirm transaction");
			e.printStackTrace();
			sendBroadCast("ERROR_CONFIRMTRANSACTION", "execute error");
		}
		return false;
	}
	/**
	 * 执行获取加密pinBlock
	 * @param pin				pin
	 * @param encryptMode		0x00:输入pin,0x01:不输入pin
	 * @param otherParams   [0]input pin timeout flag(可配置):1byte:超时标志
	*					    [1]input pin random number(可配置):message format 字符串格式，比如：123456长度为3
	*													   byte[]格式，比如：new byte[]{0x12,0x34,0x56}，长度为3
	 * @return 根据成功失败不同返回不同的错误码
	 */
	private HashMap<String, String> fetchEncPinblock(String pin ,byte encryptMode, Object... otherParams){
		// The map keys are encPinblock, generalRandom and pinErrorCode. A missing connection or
		// any rejected parameter returns null instead of a map, so callers must check for null
		// before reading pinErrorCode.
		HashMap<String, String> encryptValue = new HashMap<String, String>();
		// Cleared before the exchange so that a cancel left over from an earlier request cannot
		// mark this one.
		isCancel = false;
		try {
			LogManager.printLog("d", tag, "prepare to get enc pinblock");
			LogManager.printLog("d", tag, "get enc pinblock pin length is " + (pin == null ? 0 : pin.length()));
			LogManager.printLog("d", tag, "get enc pinblock mode is " + GPMethods.bytesToHexString(new byte[]{encryptMode}));
			if (!isDeviceConnected()) {
				CustomLog.e(tag, "failed:no connection avaliable");
				LogManager.printLog("d", tag, "failed:no connection avaliable");
				sendBroadCast("ERROR_GETENCPINBLOCK", "no device connect");
				return null;
			}
			// These defaults mean a device type that is neither audio nor Bluetooth gets this map
			// back unchanged, with pinErrorCode "9000" and empty values, and nothing is sent.
			encryptValue.put("encPinblock", "");
			encryptValue.put("generalRandom", "");
			encryptValue.put("pinErrorCode", "9000");
			if(getDeviceType() == TYDeviceType.AUDIO_DEVICE){
				// Audio devices need a 16-character pin after trimming. An empty pin is broadcast
				// as a parameter error, while a wrong length returns null without a broadcast.
				if(pin == null || pin.trim().length() == 0){
					CustomLog.e(tag, "failed:no pin input detected");
					sendBroadCast("ERROR_GETENCPINBLOCK", "parameter wrong");
					return null;
				}
				if(pin.trim().length() != 16){
					CustomLog.e(tag, "failed:length error");
					return null;
				} 
			
				// An unknown mode is only logged; it is still written into the command.
				if(encryptMode == 0x00){
					CustomLog.i(tag, "style:encryption with pin");
				}else if(encryptMode == 0x01){
					CustomLog.i(tag, "style:encryption without pin");
				}else {
					CustomLog.e(tag, "unknown encryption mode,currently only support 0x00 and 0x01");
				}
				// The pin is hex text, so 16 characters give 8 bytes. They are appended after the
				// whole template, and no header byte is adjusted for their length.
				byte[] pinbytes = GPMethods.str2bytes(pin);
				byte[] cmd = GPMethods.str2bytes(cmdProvider.getCommand("INPUT_AUDIOPIN"));
				// Byte 2 of the header carries encryptMode: 0x00 with PIN entry and 0x01 without,
				// per the method doc.
				cmd[2] = encryptMode;
				byte[] temp = new byte[cmd.length + pinbytes.length];
				System.arraycopy(cmd, 0, temp, 0, cmd.length);
				System.arraycopy(pinbytes, 0, temp, cmd.length, pinbytes.length);
				byte[] response = new byte[300];
				CustomLog.i(tag, "prepare to get audio pin");
				int ret = transcommand(temp, temp.length, response, 3000);
				// Audio failures report "0021" whatever isCancel holds, and they skip the wait
				// used by the Bluetooth path.
				if(ret<2){
					CustomLog.e(tag, "failed fetching pinblock");
					if(ret ==-3){
						CustomLog.d(tag, "command interaction timeout!");
						sendBroadCast("ERROR_GETENCPINBLOCK","interaction timeout");
					}
					encryptValue.put("pinErrorCode", "0021");
					return encryptValue;
				}else if(response[ret-2]==(byte)0x90&&response[ret-1]==0x00){
					// All reply bytes before the status word, as hex, form the PIN block; audio
					// replies are not split into a block and a random value.
					String Pinblock = Utils.bytesToHexString(response,ret-2);
					if(null == Pinblock || Pinblock.trim().length() == 0) Pinblock = "";
					CustomLog.i(tag, "encPinblock:" + maskValue(Pinblock));
					encryptValue.put("encPinblock", Pinblock);
				} else {
					// A non-9000 status word is returned as pinErrorCode in hex and also
					// broadcast.
					encryptValue.put("pinErrorCode", GPMethods.bytesToHexString(new byte[]{response[ret-2],response[ret-1]}));
					sendBroadCast("ERROR_GETENCPINBLOCK", GPMethods.bytesToHexString(new byte[]{response[ret-2],response[ret-1]}));
				}
			}else if(getDeviceType() == TYDeviceType.BT_DEVICE){
				// The pin decides the template: a 16-character pin selects GETPIN_WITHPINBLOCK and
				// is sent as data, while anything else, null included, selects INPUT_PIN with no
				// pin data.
				byte[] cmd;
				// 获取pinBlock指令确定
				if(null != pin && pin.trim().length() == 16) cmd = GPMethods.str2bytes(cmdProvider.getCommand("GETPIN_WITHPINBLOCK"));
				else cmd = GPMethods.str2bytes(cmdProvider.getCommand("INPUT_PIN"));
				
				cmd[2] = encryptMode;
				if(encryptMode == 0x00){
					CustomLog.i(tag, "style:encryption with pin");
				}else if(encryptMode == 0x01){
					CustomLog.i(tag, "style:encryption without pin");
				}else {
					CustomLog.e(tag, "unknown encryption mode,currently only support 0x00 and 0x01");
				}
				
				// paramValue collects the data field as hex text in a fixed order: pin, then the
				// timeout byte, then the random value. It is converted to bytes only at the end.
				StringBuffer paramValue = new StringBuffer();
				// 如果下发了有效密码串，则在指令中追加PIN信息
				if(null != pin && pin.trim().length() == 16)paramValue.append(pin);
				// 依次解析超时标志与随机数
				if(null != otherParams && otherParams.length > 0){
					// index counts the otherParams entries already consumed, so the random value
					// is read from position 1 when a timeout byte came first and from position 0
					// otherwise.
					int index = 0;
					// Each optional part is expected only when TYDeviceParams gives it a non-zero
					// length. A Byte timeout adds two hex digits, and any other type rejects the
					// request with null.
					if(TYDeviceParams.getInputPinTimeoutLen() > 0){
						if(index + 1 > otherParams.length){
							CustomLog.d(tag, "user didn't set input pin timeout");
							LogManager.printLog("d", tag, "user didn't set input pin timeout");
						}else{
							if(otherParams[0] instanceof Byte){
								LogManager.printLog("d", tag, "input pin other param is " + GPMethods.bytesToHexString(new byte[]{(Byte)otherParams[0]}));
								paramValue.append(GPMethods.bytesToHexString(new byte[]{(Byte)otherParams[0]}));
								LogManager.printLog("d", tag, "detect input pin timeout input.");
								CustomLog.d(tag, "detect input pin timeout input.");
								index ++;
							}else {
								CustomLog.d(tag, "input pin timeout formate error,only byte is permitted.");
								sendBroadCast("ERROR_GETENCPINBLOCK", "parameter wrong");
								return null;
							}
						}
					}
					// The random value must match getInputPinRandomLen() exactly. With a length of
					// 3, the string "123456" or the array {0x12,0x34,0x56} is accepted, while
					// "12345" fails the even-length check and "1234" fails the length check.
					if(TYDeviceParams.getInputPinRandomLen() > 0){
							if(otherParams[index] instanceof String){
								String tempParam = (String)otherParams[index];
								LogManager.printLog("d", tag, "input pin string random is " + tempParam);
								// The length checks use the trimmed string, but the untrimmed
								// string is what gets appended.
								if(tempParam.trim().length() % 2 != 0){
									CustomLog.d(tag, "input invalid:input random number length error.");
									LogManager.printLog("d", tag, "input invalid:input random number length error.");
									sendBroadCast("ERROR_GETENCPINBLOCK", "parameter wrong");
									return null;
								}else if(tempParam.trim().length() != TYDeviceParams.getInputPinRandomLen() * 2){
									CustomLog.d(tag, "input invalid:input random number length not consistent with cmd format");
									LogManager.printLog("d", tag, "input invalid:input random number length not consistent with cmd format");
									sendBroadCast("ERROR_GETENCPINBLOCK", "parameter wrong");
									return null;
								}else{
									paramValue.append(tempParam);
								}
							}else if(otherParams[index] instanceof byte[]){
								byte[] tempParam = (byte[])otherParams[index];
								LogManager.printLog("d", tag, "input pin byte random is " + GPMethods.bytesToHexString(tempParam));
								if(tempParam.length != TYDeviceParams.getInputPinRandomLen()){
									CustomLog.d(tag, "input invalid:input random number length not consistent with cmd format");
									LogManager.printLog("d", tag, "input invalid:input random number length not consistent with cmd format");
									sendBroadCast("ERROR_GETENCPINBLOCK", "parameter wrong");
									return null;
								}else paramValue.append(GPMethods.bytesToHexString(tempParam));
							}else {
								CustomLog.d(tag, "input random number formate error,only String and byte[] is permitted.");
								LogManager.printLog("d", tag, "input random number formate error,only String and byte[] is permitted.");
								sendBroadCast("ERROR_GETENCPINBLOCK", "parameter wrong");
								return null;
							}
							LogManager.printLog("d", tag, "detect valid random number input.");
							CustomLog.d(tag, "detect valid random number input.");
							index ++;
					}
				}else{
					// With no extra parameters, the request is refused when either the timeout or
					// the random value has a configured length.
					if(TYDeviceParams.getInputPinRandomLen() + TYDeviceParams.getInputPinTimeoutLen() > 0){
						CustomLog.d(tag, "no random number or input pin timeout input detected.");
						LogManager.printLog("d", tag, "no random number or input pin timeout input detected.");
						sendBroadCast("ERROR_GETENCPINBLOCK", "parameter wrong");
						return null;
					}
				}
				// The command is the five header bytes plus the data. Example: a 16-character pin,
				// a timeout byte and a 3-byte random give 16+2+6 = 24 hex characters, so 12 data
				// bytes, a 17-byte command and byte 4 set to 12.
				byte[] temp = new byte[paramValue.length()/2 + 5];
				System.arraycopy(cmd, 0, temp, 0, 5);
				// With no data, byte 4 keeps its template value and only the 5-byte header is
				// sent.
				if(paramValue.length() != 0 && (paramValue.length() % 2 == 0)){
					byte[] tmp = GPMethods.str2bytes(paramValue.toString());
					temp[4] = (byte)tmp.length;
					System.arraycopy(tmp, 0, temp, 5, tmp.length);	
				}
				byte[] response = new byte[300];
				int ret = transcommand(temp, temp.length, response, 3000);
				if(ret<2){
					LogManager.printLog("d", tag, "failed fetching pinblock ret is " + ret);
					CustomLog.e(tag, "failed fetching pinblock");
					if(ret ==-3){
						CustomLog.d(tag, "command interaction timeout!");
						sendBroadCast("ERROR_GETENCPINBLOCK","interaction timeout");
					}
					// The wait comes before isCancel is read. The flag is then cleared so it does
					// not affect the next request.
					Thread.currentThread().sleep(SLEEP_TIME);
					if(isCancel){
						encryptValue.put("pinErrorCode", "0021");
					}else{
						encryptValue.put("pinErrorCode", "0020");
					}
					isCancel = false;
					return encryptValue;
				}else if(response[ret-2]==(byte)0x90&&response[ret-1]==0x00){
					LogManager.printLog("d", tag, "get enc pinblock error code is 9000");
					encryptValue.put("pinErrorCode", "9000");
					// The hex text is upper-cased. Its first 16 characters (8 bytes) become
					// encPinblock and anything after them becomes generalRandom; e.g. a 12-byte
					// body gives 24 characters, split into 16 and 8. A body under 8 bytes leaves
					// both empty while pinErrorCode stays 9000.
					String Pinblock = Utils.bytesToHexString(response,ret-2);
					String encPinblock = "";
					String generalRandom = "";
					if(null == Pinblock || Pinblock.trim().length() == 0){
						Pinblock = "";
					}else{
						if(Pinblock.length() < 16){
							Pinblock = "";
						}else {
							Pinblock = Pinblock.toUpperCase(Locale.getDefault());
							encPinblock = Pinblock.substring(0, 16);
							CustomLog.i(tag, "encPinblock:" + maskValue(encPinblock));
							LogManager.printLog("d", tag, "get enc Pinblock is " + maskValue(encPinblock));
							if(Pinblock.length() > 16){
								generalRandom = Pinblock.substring(16);
								CustomLog.i(tag, "generalRandom:" + generalRandom);
								LogManager.printLog("d", tag, "get general random is " + generalRandom);
							}
						}
					}
					encryptValue.put("encPinblock", encPinblock);
					encryptValue.put("generalRandom", generalRandom);
				} else {
					// encPinblock and generalRandom keep their empty defaults when the status word
					// is not 9000.
					encryptValue.put("pinErrorCode", GPMethods.bytesToHexString(new byte[]{response[ret-2],response[ret-1]}));
					LogManager.printLog("d", tag, "get enc pinblock error code is " + GPMethods.bytesToHexString(new byte[]{response[ret-2],response[ret-1]}));
					sendBroadCast("ERROR_GETENCPINBLOCK", GPMethods.bytesToHexString(new byte[]{response[ret-2],response[ret-1]}));
				}
			}
		} catch (Exception e) {
			CustomLog.e(tag, "error occurs trying to get pinblock");
			LogManager.printLog("d", tag, "error occurs trying to get pinblock");
			e.printStackTrace();
			// "0022" marks an exception, distinct from 0020/0021 for a failed exchange.
			encryptValue.put("pinErrorCode", "0022");
			sendBroadCast("ERROR_GETENCPINBLOCK", "execute error");
		}
		return encryptValue;
	}
	/**
	 * Left-pads with '0' to the next multiple of 12 characters: "100" becomes "000000000100", a
	 * 12-character string is unchanged, and a 13-character one grows to 24. An empty string is
	 * returned as is, because 0 % 12 leaves needAppendNum at 12.
	 */
	private String paddingLeft(String str) {
		int strLen = str.length();
		int num = strLen % 12;
		int needAppendNum = 12 - num;
		if(needAppendNum == 12) return str;
		
		String appendStr = "";
		for(int appendIndex = 0; appendIndex < needAppendNum; appendIndex++){
			appendStr = appendStr + "0";
		}
		return appendStr + str;
	}
	/**
	 * Hides all but the last four characters for logging, so "ABCDEFGH" becomes "****EFGH". Null,
	 * or a value of four characters or fewer, gives "****", so short values are not shown at all.
	 */
	private String maskValue(String value) {
		if (value == null || value.length() <= 4) return "****";
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length() - 4; i++) {
			sb.append('*');
		}
		return sb.append(value.substring(value.length() - 4)).toString();
	}
	/**
	 * 执行刷卡命令
	 * @param cardAmount	金额 长度为6
	 * @param operationTime	交易时间
	 * @param transaction	交易类型
	 * @param timeout		交易超时标志
	 * @param otherMessage	附加信息
	 * @param random		随机数
	 * @return 根据刷卡成功与否返回相应的错误码
	 */
	private HashMap<String, String> doSwipeCard(String cardAmount, String operationTime,
			byte transaction,byte timeout, String otherMessage, Object... random) {
		// These conversions run before the try block, so an exception from them reaches the caller
		// instead of becoming error code 0012. For amounts up to 12 digits the padded amount is 12
		// hex digits, which is 6 bytes.
		byte[] amount = GPMethods.str2bytes(paddingLeft(String.valueOf(cardAmount)));
		byte [] time = GPMethods.str2bytes(operationTime);
		isCancel = false;
		HashMap<String, String> outParam = new HashMap<String, String>();
		try {
			
			LogManager.printLog("d", tag, "prepare to swipe card");
			LogManager.printLog("d", tag, "swipe card amount is " + cardAmount);
			LogManager.printLog("d", tag, "swipe card time is " + operationTime);
			LogManager.printLog("d", tag, "swipe card trade type is " + GPMethods.bytesToHexString(new byte[]{transaction}));
			LogManager.printLog("d", tag, "swipe card timeout  is " + GPMethods.bytesToHexString(new byte[]{timeout}));
			if (!isDeviceConnected()) {
				CustomLog.e(tag, "no connection avaliable");
				LogManager.printLog("d", tag, "swipe card no connection avaliable");
				sendBroadCast("ERROR_SWIPECARD", "no device connect");
				return null;
			}
			// Byte 3 of the header starts from the stored P2, so a 0x42 or 0x44 left by an earlier
			// empty read is sent with this request.
			byte[] cmd = GPMethods.str2bytes(cmdProvider
					.getCommand("SWIPE_CARD"));
			cmd[3] = TYDeviceParams.getSwipeCardP2();
			// The fixed 14-byte part holds 6 amount bytes, 6 time bytes (operationTime must supply
			// at least 12 hex digits), the transaction byte and the timeout byte.
			byte[] order = new byte[14];
			System.arraycopy(amount, 0, order, 0, 6);
			System.arraycopy(time, 0, order, 6, 6);
			order[12] = transaction;
			order[13] = timeout;
			StringBuffer paramValue = new StringBuffer();
			// random is read by position: the random value if configured, then the downgrade flag
			// if configured, then one optional Byte that adjusts P2. otherMessage, such as the QR
			// text, goes into the data after the random value and before the downgrade flag.
			if(null != random && random.length > 0){
				int index = 0;
				if(TYDeviceParams.getSwipeCardRandomLen() > 0){
					// Same rules as the PIN random. A String needs exactly twice
					// getSwipeCardRandomLen() hex characters after trimming, a byte[] needs
					// exactly getSwipeCardRandomLen() bytes, and any other type returns null.
					if(random[index] instanceof String){
						String tempRandom = (String)random[index];
						LogManager.printLog("d", tag, "swipe card random is " + tempRandom);
						if(tempRandom.trim().length() % 2 != 0){
							CustomLog.d(tag, "input invalid:input random number length error.");
							LogManager.printLog("d", tag, "input invalid:input random number length error.");
							sendBroadCast("ERROR_SWIPECARD", "parameter wrong");
							return null;
						}else if(tempRandom.trim().length() != TYDeviceParams.getSwipeCardRandomLen() * 2){
							CustomLog.d(tag, "input invalid:input random number length not consistent with cmd format");
							LogManager.printLog("d", tag, "input invalid:input random number length not consistent with cmd format");
							sendBroadCast("ERROR_SWIPECARD", "parameter wrong");
							return null;
						}
						paramValue.append(tempRandom);
					}else if(random[index] instanceof byte[]){
						byte[] tempRandom = (byte[])random[index];
						LogManager.printLog("d", tag, "swipe card random is " + GPMethods.bytesToHexString(tempRandom));
						if(tempRandom.length != TYDeviceParams.getSwipeCardRandomLen()){
							CustomLog.d(tag, "input invalid:input random number length not consistent with cmd format");
							LogManager.printLog("d", tag, "input invalid:input random number length not consistent with cmd format");
							sendBroadCast("ERROR_SWIPECARD", "parameter wrong");
							return null;
						}else{
							paramValue.append(GPMethods.bytesToHexString(tempRandom));
						}
					}else {
						CustomLog.d(tag, "input random number formate error,only String and byte[] is permitted.");
						sendBroadCast("ERROR_SWIPECARD", "parameter wrong");
						return null;
					}
					CustomLog.d(tag, "detect valid random number input.");
					LogManager.printLog("d", tag, "detect valid random number input.");
					index ++;
				}
				// otherMessage is appended as text, so it must already be an even-length hex
				// string for the data to be sent.
				if(otherMessage != null && otherMessage.length() != 0){
					paramValue.append(otherMessage);
				}
				if(TYDeviceParams.getSwipeCardDownGradeTransactionLen() > 0){
					// A missing downgrade flag is only logged; the request still goes out without
					// it.
					if (index + 1 > random.length) {
						CustomLog.d(tag, "user didn't input downgrade transaction flag");
						LogManager.printLog("d", tag, "user didn't input downgrade transaction flag");
					}else{
						if(random[index] instanceof Byte){
							paramValue.append(GPMethods.bytesToHexString(new byte[]{(Byte)random[index]}));
							CustomLog.d(tag, "detect valid downgrade flag input.");
							LogManager.printLog("d", tag, "detect valid downgrade flag input.");
							index ++;
						}else {
							CustomLog.d(tag, "input downgrade transaction flag formate error,only byte is permitted.");
							sendBroadCast("ERROR_SWIPECARD", "parameter wrong");
							return null;
						}
					}
				}
				// A trailing Byte changes P2 only when the stored P2 is 0x00 or 0x80, by adding to
				// it. 0x00 + 0x05 sends 0x05, 0x80 + 0x01 gives 0x81, which is sent as 0x01, and
				// 0x80 + 0x00 stays 0x80 and becomes 0x87 below. When the stored P2 is 0x42 or
				// 0x44, the byte is accepted but ignored.
				if(random.length > index){
					if(random[index] instanceof Byte){
						byte p2 = TYDeviceParams.getSwipeCardP2();
						if(p2 == 0x00 || p2 == (byte) 0x80){
							p2 = (byte) (p2 + (Byte) random[index]);
							if(p2 == (byte) 0x81){
								cmd[3] = 0x01;
							}else{
								cmd[3] = p2;
							}
						}
						
					}else{
						CustomLog.d(tag, "input swipe card P2 flag formate error,only byte is permitted.");
						sendBroadCast("ERROR_SWIPECARD", "parameter wrong");
						return null;
					}
				}
			}else{
				// With no extra parameters, the request is refused if a random value or a
				// downgrade flag is configured; otherwise only otherMessage, if any, forms the
				// data.
				if(TYDeviceParams.getSwipeCardRandomLen() + TYDeviceParams.getSwipeCardDownGradeTransactionLen() > 0){
					CustomLog.d(tag, "no random number or downgrade transaction flag input detected.");
					sendBroadCast("ERROR_SWIPECARD", "parameter wrong");
					return null;
				}
				if(otherMessage != null && otherMessage.length() != 0){
					paramValue.append(otherMessage);
				}
			}
			
			// A P2 of 0x80 is never sent as such; it goes out as 0x87.
			if(cmd[3] == (byte) 0x80){
				cmd[3] = (byte) 0x87;
			}
			// The command is 5 header bytes, 14 order bytes and the data. Up to 241 data bytes it
			// uses the short form, with byte 4 = data + 14. From 242 data bytes (a total of 261 or
			// more), byte 4 is 0x00, bytes 5 and 6 hold data + 14 high byte first, and the order
			// part moves to offset 7. Example: 300 data bytes give 314 = 0x013A, so bytes 5 and 6
			// are 0x01 and 0x3A, and the command is 321 bytes.
			byte[] temp = new byte[paramValue.length()/2 + 19];
			if(temp.length>=261){
				temp = new byte[paramValue.length()/2 + 21];
			}
			// The order part is copied at offset 5 here. In the long form, bytes 5 and 6 are then
			// overwritten by the length and the order part is copied again at offset 7.
			System.arraycopy(cmd, 0, temp, 0, 5);
			System.arraycopy(order, 0, temp, 5, 14);
			// Without data, or with odd-length hex, byte 4 keeps its template value.
			if(paramValue.length() != 0 && (paramValue.length() % 2 == 0)){
				byte[] tmp = GPMethods.str2bytes(paramValue.toString());
				if(tmp.length<242){
					temp[4] = (byte)(tmp.length + 14);
					System.arraycopy(tmp, 0, temp, 19, tmp.length);
				}else{
					temp[4] = 0x00;
					temp[5] = (byte)((tmp.length + 14)/256);
					temp[6] = (byte)((tmp.length + 14)%256);
					System.arraycopy(order, 0, temp, 7, 14);
					System.arraycopy(tmp, 0, temp, 21, tmp.length);
				}
			}
			byte[] response = new byte[300];
			// The swipe waits 7000 instead of the 3000 used by the other commands.
			int ret = transcommand(temp, temp.length, response, 7000);
			if(TYDeviceParams.getSwipeCardP2() == 0x42 || TYDeviceParams.getSwipeCardP2() == 0x44){
				TYDeviceParams.setSwipeCardP2((byte)0x80);
			} 
			
				// As in the PIN path, a missing status word gives 0010, or 0011 when isCancel is
				// set after the wait. Only a timeout is broadcast, and isCancel is cleared.
				if (ret < 2) {
				CustomLog.e(tag, "error occurs,ret="+ret);
				LogManager.printLog("d", tag, "error occurs,ret="+ret);
				Log.e(tag, "error occurs,ret="+ret);
				if(ret == -3){
					CustomLog.d(tag, "command interaction timeout!");
					LogManager.printLog("d", tag, "command interaction timeout!");
					sendBroadCast("ERROR_SWIPECARD","interaction timeout");
				}
				Thread.currentThread().sleep(SLEEP_TIME);
				Log.e(tag, "isCancel = "+isCancel);
				String errorCode = "0010";
				if (isCancel) {
					errorCode = "0011";
				} 
				isCancel = false;
				outParam.put("errorCode", errorCode);
				return outParam;
			}else {
				// The reply is trimmed to ret bytes so that response.length equals ret below.
				byte[] copyResponse = new byte[ret];
				System.arraycopy(response, 0, copyResponse, 0, ret);
				response = copyResponse;
				
				// On 90 00 the reply is one card-type byte, then the body, then the status word,
				// so the body is ret - 3 bytes.
				if(response[ret-2] == (byte)0x90&&response[ret-1] == 0x00) {
					byte[] body = new byte[response.length-3];
					// A reply of exactly three bytes carries no card data. The card-type byte
					// picks the code: 0x01 gives 9001 and stores P2 0x42, anything else gives 9002
					// and stores 0x44. The returned map then holds only errorCode, and the stored
					// P2 is sent with the next swipe.
					if(body.length == 0) {
						if(response[0] == 0x01){
							TYDeviceParams.setSwipeCardP2((byte)0x42);	
							outParam.put("errorCode", "9001");
						}else{
							TYDeviceParams.setSwipeCardP2((byte)0x44);	
							outParam.put("errorCode", "9002");
						} 
						return outParam;
					} else {
						System.arraycopy(response, 1, body, 0, body.length);
					}
					
					// The card-type byte selects the parse: 0x00 magnetic stripe, 0x01 IC chip,
					// 0x02 contactless, per the branch comments. Any other value leaves the map
					// empty, with no errorCode.
					LogManager.printLog("d", tag, "check card type is " + response[0]);
					if(response[0] == 0x00){
						// 磁条卡
						TLVParser tlvParser = new TLVParser(new byte[]{0x01,0x02,0x03,0x04,0x05,0x06,0x07,0x08,0x09,0x0a});
						String cardType = "00";
						String cardNumber = "";
						String cardholderName = "";
						String expiryDate = "";
						String serviceCode = "";
						String encTrack1Ex = "";
						String encTrack2Ex = "";
						String encTrack3Ex = "";
						String randomNum = "";
						String batchFlowNum = "";
						String field36 = "";
						TLV[] tlvs = tlvParser.getTLVs(body);
						// Fewer than four TLVs is only logged; the method still returns errorCode
						// 9000 with every field empty.
						if(tlvs == null || tlvs.length < 4){
							CustomLog.d(tag, "track data back is not enough！");
							LogManager.printLog("d", tag, "track data back is not enough,tlv len is " + tlvs.length);
						}else {
							String temp_value = "";
							for (int i = 0; i < tlvs.length; i++) {
								// Empty TLVs are skipped, and each remaining value is used as
								// upper-case hex.
								if(tlvs[i].getData() == null || tlvs[i].getData().length == 0) continue;
								temp_value = Utils.bytesToHexString(tlvs[i].getData(), tlvs[i].getData().length).toUpperCase(Locale.getDefault());
								
								// The configured batch-flow tag is tested before the switch and
								// wins over it, so if it equals one of the case tags, that case
								// never runs.
								if(Integer.valueOf(tlvs[i].getTag()) == TYDeviceParams.getBatchflowTag()){
									CustomLog.d(tag, "checkCard batchFlowNum:" + temp_value);
									LogManager.printLog("d", tag, "checkCard batchFlowNum:" + temp_value);
									batchFlowNum = temp_value;
									continue;
								}else {
									switch(Integer.valueOf(tlvs[i].getTag())){
									case 0x01:
										// Drops the last character whenever an F appears after the
										// first position, e.g. "12345678901234567F" becomes the
										// 17-digit "12345678901234567".
										if (temp_value.indexOf("f") > 0 || temp_value.indexOf("F") > 0)
											temp_value = temp_value.substring(0,
													temp_value.length() - 1);
											cardNumber = temp_value;
											CustomLog.d(tag, "checkCard cardNumber:" + maskValue(temp_value));
											LogManager.printLog("d", tag, "checkCard cardNumber:" + maskValue(temp_value));
										break;
									case 0x02:
										// The trailing F is stripped from tracks 2 and 3 only when
										// getEncTrackType() is 1.
										if ((TYDeviceParams.getEncTrackType() == 1) && (temp_value.endsWith("f") || temp_value.endsWith("F")))
											temp_value = temp_value.substring(0,
													temp_value.length() - 1);
											encTrack2Ex = temp_value;
											CustomLog.d(tag, "checkCard encTrack2Ex:" + maskValue(temp_value));
											LogManager.printLog("d", tag, "checkCard encTrack2Ex:" + maskValue(temp_value));
										break;
									case 0x03:
										if ((TYDeviceParams.getEncTrackType() == 1) && (temp_value.endsWith("f") || temp_value.endsWith("F")))
											temp_value = temp_value.substring(0,
													temp_value.length() - 1);
											encTrack3Ex = temp_value;
											CustomLog.d(tag, "checkCard encTrack3Ex:" + maskValue(temp_value));
											LogManager.printLog("d", tag, "checkCard encTrack3Ex:" + maskValue(temp_value));
										break;
									case 0x04:
										expiryDate = temp_value;
										CustomLog.d(tag, "checkCard expiryDate:" + maskValue(temp_value));
										LogManager.printLog("d", tag, "checkCard expiryDate:" + maskValue(temp_value));
										break;
									case 0x05:
										serviceCode = temp_value;
										CustomLog.d(tag, "checkCard serviceCode:" + maskValue(temp_value));
										LogManager.printLog("d", tag, "checkCard serviceCode:" + maskValue(temp_value));
										break;
									case 0x06:
										randomNum = temp_value;
										CustomLog.d(tag, "checkCard randomNum:" + temp_value);
										LogManager.printLog("d", tag, "checkCard randomNum:" + temp_value);
										break;
									case 0x07:
										batchFlowNum = temp_value;
										CustomLog.d(tag, "checkCard batchFlowNum:" + temp_value);
										LogManager.printLog("d", tag, "checkCard batchFlowNum:" + temp_value);
										break;
									case 0x08:
										// When getEncTrackType() is 1, the track-1 hex is turned
										// back into characters, one per byte, so "4142" becomes
										// "AB".
										if((TYDeviceParams.getEncTrackType() == 1) && null != temp_value){
											byte[] temp_byte = GPMethods.str2bytes(temp_value);
											StringBuffer strBuffer = new StringBuffer();
											for (int temp_index = 0; temp_index < temp_byte.length; temp_index++) {
												strBuffer.append((char)temp_byte[temp_index]);
											}
											temp_value = strBuffer.toString();
										}
										encTrack1Ex = temp_value;
										CustomLog.d(tag, "checkCard encTrack1Ex:" + maskValue(temp_value));
										LogManager.printLog("d", tag, "checkCard encTrack1Ex:" + maskValue(temp_value));
										break;
									case 0x09:
										field36 = temp_value;
										CustomLog.d(tag, "checkCard field36:" + temp_value);
										LogManager.printLog("d", tag, "checkCard field36:" + temp_value);
										break;
									}
								}
							}
						}
						// cardholderName is returned as an empty string because no tag fills it;
						// tags without a case are ignored.
						outParam.put("errorCode", "9000");
						outParam.put("cardType", cardType);
						outParam.put("cardNumber", cardNumber);
						outParam.put("cardholderName", cardholderName);
						outParam.put("expiryDate", expiryDate);
						outParam.put("serviceCode", serviceCode);
						outParam.put("encTrack1Ex", encTrack1Ex);
						outParam.put("encTrack2Ex", encTrack2Ex);
						outParam.put("encTrack3Ex", encTrack3Ex);
						outParam.put("randomNum", randomNum);
						outParam.put("batchFlowNum", batchFlowNum);
						outParam.put("field36", field36);
					} else if(response[0] == 0x01){
						// IC卡
						String cardType = "01";
						String cardSeqNum = "";
						String cardNumber = "";
						String icData = "";
						String encTrack2Ex = "";
						String expiryDate = "";
						String randomNum = "";
						String batchFlowNum = "";
						String signTicketInfo = "";
						String field36 = "";
						// The IC and contactless branches use the same tag set, which adds 0x0b,
						// 0x0c and 0x99 to the magnetic one.
						TLVParser tlvParser = new TLVParser(new byte[]{0x01,0x02,0x03,0x04,0x05,0x06,0x07,0x08,0x09,0x0a,0x0b,0x0c,(byte)0x99});
						TLV[] tlvs = tlvParser.getTLVs(body);
						if(tlvs == null || tlvs.length < 4){
							CustomLog.d(tag, "IC card data back is not enough！");
							LogManager.printLog("d", tag, "IC card data back is not enough,tlv len is " + tlvs.length);
						}else {
							String temp_value = "";
							for (int i = 0; i < tlvs.length; i++) {
								if(tlvs[i].getData() == null || tlvs[i].getData().length == 0) continue;
								temp_value = Utils.bytesToHexString(tlvs[i].getData(), tlvs[i].getData().length).toUpperCase(Locale.getDefault());
								
								// The batch-flow tag, then the signTicketInfo tag, then tag 0x09
								// for field36 are tested before the switch, and a match skips it.
								if(Integer.valueOf(tlvs[i].getTag()) == TYDeviceParams.getBatchflowTag()){
									CustomLog.d(tag, "checkCard batchFlowNum:" + temp_value);
									LogManager.printLog("d", tag, "checkCard batchFlowNum:" + temp_value);
									batchFlowNum = temp_value;
									continue;
								}else {
									if(Integer.valueOf(tlvs[i].getTag()) == (byte)0x99){
										CustomLog.d(tag, "checkCard signTicketInfo:" + temp_value);
										LogManager.printLog("d", tag, "checkCard signTicketInfo:" + temp_value);
										signTicketInfo = temp_value;
										continue;
									}else if(Integer.valueOf(tlvs[i].getTag()) == 0x09){
										CustomLog.d(tag, "checkCard field36:" + temp_value);
										LogManager.printLog("d", tag, "checkCard field36:" + temp_value);
										field36 = temp_value;
										continue;
									}
									// In this branch tag 0x01 is the card sequence number and 0x02
									// the card number; tag 0x08 has no case and is ignored.
									switch(Integer.valueOf(tlvs[i].getTag())){
									case 0x01:
										cardSeqNum = temp_value;
										CustomLog.d(tag, "checkCard cardSeqNum:" + temp_value);
										LogManager.printLog("d", tag, "checkCard cardSeqNum:" + temp_value);
										break;
									case 0x02:
										// Same trailing-F rule as for the magnetic card number.
										if (temp_value.indexOf("f") > 0 || temp_value.indexOf("F") > 0)
											temp_value = temp_value.substring(0,
													temp_value.length() - 1);
											cardNumber = temp_value;
											CustomLog.d(tag, "checkCard cardNumber:" + maskValue(cardNumber));
											LogManager.printLog("d", tag, "checkCard cardNumber:" + maskValue(cardNumber));
										break;
									case 0x03:
										icData = temp_value;
										CustomLog.d(tag, "checkCard icData:" + maskValue(icData));
										LogManager.printLog("d", tag, "checkCard icData:" + maskValue(icData));
										break;
									case 0x04:
										encTrack2Ex = temp_value;
										CustomLog.d(tag, "checkCard encTrack2Ex:" + maskValue(temp_value));
										LogManager.printLog("d", tag, "checkCard encTrack2Ex:" + maskValue(temp_value));
										break;
									case 0x05:
										expiryDate = temp_value;
										CustomLog.d(tag, "checkCard expiryDate:" + maskValue(temp_value));
										LogManager.printLog("d", tag, "checkCard expiryDate:" + maskValue(temp_value));
										break;
									case 0x06:
										randomNum = temp_value;
										CustomLog.d(tag, "checkCard randomNum:" + temp_value);
										LogManager.printLog("d", tag, "checkCard randomNum:" + temp_value);
										break;
									case 0x07:
										batchFlowNum = temp_value;
										CustomLog.d(tag, "checkCard batchFlowNum:" + temp_value);
										LogManager.printLog("d", tag, "checkCard batchFlowNum:" + temp_value);
										break;
										
									}
								}
							}
						}
						// isApplePay is fixed at "00" for IC cards; only the contactless branch
						// can set it to "01".
						outParam.put("errorCode", "9000");
						outParam.put("cardType", cardType);
						outParam.put("cardSeqNum", cardSeqNum);
						outParam.put("cardNumber", cardNumber);
						outParam.put("icData", icData);
						outParam.put("encTrack2Ex", encTrack2Ex);
						outParam.put("expiryDate", expiryDate);
						outParam.put("randomNum", randomNum);
						outParam.put("batchFlowNum", batchFlowNum);
						outParam.put("signTicketInfo", signTicketInfo);
						outParam.put("field36", field36);
						outParam.put("isApplePay", "00");
					} else if(response[0] == 0x02){
						// 非接卡
						String cardType = "02";
						String cardSeqNum = "";
						String cardNumber = "";
						String icData = "";
						String encTrack2Ex = "";
						String expiryDate = "";
						String randomNum = "";
						String batchFlowNum = "";
						String field36 = "";
						String signTicketInfo = "";
						// Starts at "00" and becomes "01" only through the check on tag 0x03
						// below.
						String isApplePay = "00";
						TLVParser tlvParser = new TLVParser(new byte[]{0x01,0x02,0x03,0x04,0x05,0x06,0x07,0x08,0x09,0x0a,0x0b,0x0c,(byte)0x99});
						
						TLV[] tlvs = tlvParser.getTLVs(body);
						if(tlvs == null || tlvs.length < 4){
							CustomLog.d(tag, "IC card data back is not enough！");
							LogManager.printLog("d", tag, "IC card data back is not enough,tlv len is " + tlvs.length);
						}else {
							String temp_value = "";
							for (int i = 0; i < tlvs.length; i++) {
								if(tlvs[i].getData() == null || tlvs[i].getData().length == 0) continue;
								temp_value = Utils.bytesToHexString(tlvs[i].getData(), tlvs[i].getData().length).toUpperCase(Locale.getDefault());
								
								if(Integer.valueOf(tlvs[i].getTag()) == TYDeviceParams.getBatchflowTag()){
									CustomLog.d(tag, "checkCard batchFlowNum:" + temp_value);
									LogManager.printLog("d", tag, "checkCard batchFlowNum:" + temp_value);
									batchFlowNum = temp_value;
									continue;
								}else {
									if(Integer.valueOf(tlvs[i].getTag()) == (byte)0x99){
										CustomLog.d(tag, "checkCard signTicketInfo:" + temp_value);
										LogManager.printLog("d", tag, "checkCard signTicketInfo:" + temp_value);
										signTicketInfo = temp_value;
										continue;
									}
									// Here tag 0x09 goes through the switch rather than a
									// pre-check, with the same effect on field36.
									switch(Integer.valueOf(tlvs[i].getTag())){
									case 0x01:
										cardSeqNum = temp_value;
										CustomLog.d(tag, "checkCard cardSeqNum:" + temp_value);
										LogManager.printLog("d", tag, "checkCard cardSeqNum:" + temp_value);
										break;
									case 0x02:
										if (temp_value.indexOf("f") > 0 || temp_value.indexOf("F") > 0)
											temp_value = temp_value.substring(0,
													temp_value.length() - 1);
										cardNumber = temp_value;
										CustomLog.d(tag, "checkCard cardNumber:" + maskValue(cardNumber));
										LogManager.printLog("d", tag, "checkCard cardNumber:" + maskValue(cardNumber));
										break;
									case 0x03:
										// icData is parsed again as nested TLVs, but only when it
										// is non-empty, even-length hex, and only the 9f10 value
										// is inspected.
										icData = temp_value.toUpperCase(Locale.getDefault());
										CustomLog.d(tag, "checkCard icData:" + maskValue(icData));
										LogManager.printLog("d", tag, "checkCard icData:" + maskValue(icData));
										
										
										TLVParser tlvParser2 = new TLVParser(new String[]{"84", "9f26", "9f27", "9f10", "9f37", "9f36", "95", "9a", "9c", "9f02", "5f2a", "5f34",
														  										 "82", "9f1a", "9f03", "9f33", "9f34", "9f35", "9f1e", "9f09", "9f41", "9b",
														  										 "50", "91", "71", "72", "5f20"});
										if(icData != null && icData.length() > 0 && icData.length()%2 == 0){
											TLV[] tlvs2 = tlvParser2.getTLVs(GPMethods.str2bytes(icData));
											for(int i2 = 0; i2 < tlvs2.length; i2++){
												// The 9f10 value, as upper-case hex, needs at least
												// 20 characters. isApplePay becomes "01" when
												// characters 18-19 (its tenth byte) are "A1", or
												// when they are "07", the value is longer than 22
												// characters and characters 20-21 (its eleventh
												// byte) are "01" or "02". Example:
												// "000000000000000000A1" matches the first rule.
												if("9f10".equalsIgnoreCase(tlvs2[i2].getTag())){
													String str9f10Value = GPMethods.bytesToHexString(tlvs2[i2].getData()).toUpperCase();
													Log.d(tag, str9f10Value);
													if (str9f10Value != null && str9f10Value.length() >= 20) {
														if (str9f10Value.substring(18, 20).equals("A1")) {
															Log.d(tag, "is ApplePay");
															isApplePay = "01";
														} else if (str9f10Value.substring(18, 20).equals("07")
																&& str9f10Value.length() > 22) {
															if (str9f10Value.substring(20, 22).equals("01")
																	|| str9f10Value.substring(20, 22).equals("02")) {
																Log.d(tag, "is ApplePay");
																isApplePay = "01";
															}
														}
													}
												}
											}
										}
										break;
									case 0x04:
										encTrack2Ex = temp_value;
										CustomLog.d(tag, "checkCard encTrack2Ex:" + maskValue(temp_value));
										LogManager.printLog("d", tag, "checkCard encTrack2Ex:" + maskValue(temp_value));
										break;
									case 0x05:
										expiryDate = temp_value;
										CustomLog.d(tag, "checkCard expiryDate:" + maskValue(temp_value));
										LogManager.printLog("d", tag, "checkCard expiryDate:" + maskValue(temp_value));
										break;
									case 0x06:
										randomNum = temp_value;
										CustomLog.d(tag, "checkCard randomNum:" + temp_value);
										LogManager.printLog("d", tag, "checkCard randomNum:" + temp_value);
										break;
									case 0x07:
										batchFlowNum = temp_value;
										CustomLog.d(tag, "checkCard batchFlowNum:" + temp_value);
										LogManager.printLog("d", tag, "checkCard batchFlowNum:" + temp_value);
										break;
									case 0x08:
										// The tag 0x08 value is only logged; it is not put into
										// the returned map.
										String isSignAndPin = temp_value;
										CustomLog.d(tag, "checkCard isSignAndPin:" + isSignAndPin);
										LogManager.printLog("d", tag, "checkCard isSignAndPin:" + isSignAndPin);
										break;
									case 0x09:
										field36 = temp_value;
										CustomLog.d(tag, "checkCard field36:" + temp_value);
										LogManager.printLog("d", tag, "checkCard field36:" + temp_value);
										break;
									}
								}
							}
						}
						outParam.put("errorCode", "9000");
						
						outParam.put("cardType", cardType);
						outParam.put("cardSeqNum", cardSeqNum);
						outParam.put("cardNumber", cardNumber);
						outParam.put("icData", icData);
						outParam.put("encTrack2Ex", encTrack2Ex);
						outParam.put("expiryDate", expiryDate);
						outParam.put("randomNum", randomNum);
						outParam.put("batchFlowNum", batchFlowNum);
						outParam.put("signTicketInfo", signTicketInfo);
						outParam.put("field36", field36);
						outParam.put("isApplePay", isApplePay);
					}
				} else {
					CustomLog.d(tag, "failed fetching card information");
					// Other status words are returned as errorCode in hex and broadcast.
					String errorCode = GPMethods.bytesToHexString(new byte[]{response[ret-2],response[ret-1]});
					outParam.put("errorCode", errorCode);
					// For 8510, the reply bytes before the status word, card-type byte included,
					// are returned as limitAmt.
					if("8510".equals(errorCode)){
						String limitAmt = Utils.bytesToHexString(response, response.length-2);
						outParam.put("limitAmt", limitAmt);
					}
					
					LogManager.printLog("d", tag, "failed fetching card information error code is " + errorCode);
					sendBroadCast("ERROR_SWIPECARD", errorCode);
				}
			}
		} catch (Exception e) {
			CustomLog.e(tag, "error occurs trying to get swipe card Information.");
			LogManager.printLog("d", tag, "error occurs trying to get swipe card Information.");
			e.printStackTrace();
			// 0012 marks an exception inside the try, as opposed to 0010/0011 for a failed
			// exchange.
			outParam.put("errorCode", "0012");
			sendBroadCast("ERROR_SWIPECARD", "execute error");
		}
		return outParam;
	}

	/**
	 * Returns doConfirmTransaction's result unchanged; the calls around it only record trace
	 * entries.
	 */
	@Override
	public boolean confirmTransaction(String... message) {
		CustomLog.recordTrace(tag, "confirmTransaction invoked");
		boolean ret = doConfirmTransaction(message);
		CustomLog.d(tag, "result:"+ret);
		CustomLog.recordTrace(tag, "confirmTransaction invoked over");
		return ret;
	}

	@Override
	public HashMap<String, String> getEncPinblock(String pin,
			byte encryptMode, Object... isPinInputTimeout) {
		CustomLog.recordTrace(tag, "getEncPinblock invoked");
		// isPinInputTimeout is forwarded as the otherParams array, holding the timeout byte and
		// then the random value. A null result is logged as null.
		HashMap<String, String> outParam = fetchEncPinblock(pin, encryptMode, isPinInputTimeout);
		CustomLog.d(tag, "result:" + (outParam == null ? null : outParam.get("pinErrorCode")));
		CustomLog.recordTrace(tag, "getEncPinblock invoked over");
		return outParam;
	}

	@Override
	public HashMap<String, String> swipeCard(String cardAmount,
			String operationTime, byte transaction, byte timeout, Object... random) {
		CustomLog.recordTrace(tag, "swipeCard invoked");
		// Passes no otherMessage, so the data holds only what random supplies.
		HashMap<String, String> outParam = doSwipeCard(cardAmount, operationTime,transaction,timeout, null, random);
		CustomLog.d(tag, "result:" + (outParam == null ? null : outParam.get("errorCode")));
		CustomLog.recordTrace(tag, "swipeCard invoked over");
		return outParam;
	}
	
	@Override
	public HashMap<String, String> swipeCardWithQR(String cardAmount, String operationTime, byte transaction, byte timeout, String qr, Object... random) {
		CustomLog.recordTrace(tag, "swipeCard invoked");
		// qr becomes otherMessage, so it must be even-length hex text, and it is placed after the
		// random value in the data. The trace entries use the same text as swipeCard.
		HashMap<String, String> outParam = doSwipeCard(cardAmount, operationTime,transaction,timeout, qr, random);
		CustomLog.d(tag, "result:" + (outParam == null ? null : outParam.get("errorCode")));
		CustomLog.recordTrace(tag, "swipeCard invoked over");
		return outParam;
	}

	/**
	 * 错误信息广播
	 * 
	 * @param tag
	 *            错误类型
	 * @param errorCode
	 *            错误码
	 */
	private void sendBroadCast(String tag, String errorCode) {
		// Every error goes out under the single action "INTENT_ERROR". The parameter tag, which
		// hides the field of the same name, is the extra's key (the error type, e.g.
		// ERROR_SWIPECARD), and errorCode is its value.
		Intent intent = new Intent("INTENT_ERROR");
		intent.putExtra(tag, errorCode);
		mContext.sendBroadcast(intent);
	}
	
	/**
	 * 将字符串按GBK编码转成16进制字符串
	 * @param str 待转换字符串
	 * @return 16进制字符串，转换失败时返回null
	 */
	private String str2HexStr(String str) {

	    try {
	        // GBK gives one byte per ASCII character and two per Chinese character, so "A" yields
	        // "41" and a Chinese character yields four hex digits.
	        byte[] bytes = str.getBytes("GBK");
	        StringBuilder sb = new StringBuilder(bytes.length * 2);

	        for (int i = 0; i < bytes.length; i++) {
	            // The high nibble comes first, then the low one. Masking with 0xf0 before the
	            // shift keeps a negative byte's sign bits out of the index.
	            sb.append("0123456789ABCDEF".charAt((bytes[i] & 0xf0) >> 4));
	            sb.append("0123456789ABCDEF".charAt((bytes[i] & 0x0f) >> 0));
	        }
	        return sb.toString();
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	    // Reached only when the conversion throws.
	    return null;
	}
}
