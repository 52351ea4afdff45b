/*
 * Drives a Bluetooth card-reader terminal through one shared command controller, turning each
 * synchronous device command into a success or error callback. Most commands follow one pattern: a
 * null CommandReturn is reported with FAILURE_CODE, a nonzero Return_Result is passed through as
 * the error code, and zero means success. The two card-read methods, waitingCard and
 * waitingCardM7, clear and then refill two separate sets of cached fields (card number, tracks,
 * PAN, KSN, EMV data). The getters, startPboc variants and PIN methods only read those caches, so
 * they must follow a read of the matching family. AID and public-key downloads keep a stored
 * package counter that the clear methods reset to 1 and each successful add advances.
 */
package com.dornenex.pos;

import android.content.Context;
import android.text.TextUtils;

import com.itron.android.ftf.Util;
import com.itron.android.lib.Logger;
import com.itron.android.lib.SecurityUtils;
import com.itron.android.lib.YeepayUtil;
import com.itron.protol.android.BLECommandController;
import com.itron.protol.android.CommandReturn;
import com.itron.protol.android.Customer;
import com.itron.protol.android.ProtocolType;
import com.itron.protol.android.TransactionDateTime;
import com.itron.protol.android.TransactionInfo;
import com.itron.protol.android.TransationCurrencyCode;
import com.itron.protol.android.TransationTime;
import com.itron.protol.android.TransationType;
import com.dornenex.pos.callback.PanCallback;
import com.dornenex.pos.callback.TrackCipherCallback;
import com.dornenex.pos.callback.TrackPlainCallback;
import com.dornenex.pos.callback.UserDataCallback;
import com.dornenex.pos.callback.MacKeyCallback;
import com.dornenex.pos.callback.MasterKeyCallback;
import com.dornenex.pos.callback.PinKeyCallback;
import com.dornenex.pos.callback.TrackKeyCallback;
import com.dornenex.pos.callback.OpenCallback;
import com.dornenex.pos.callback.OnlineCallback;
import com.dornenex.pos.callback.PbocCallback;
import com.dornenex.pos.callback.PbocStopCallback;
import com.dornenex.pos.callback.SetDataCallback;
import com.dornenex.pos.CardTypeCallback;
import com.dornenex.pos.callback.AidAddCallback;
import com.dornenex.pos.callback.AidClearCallback;
import com.dornenex.pos.callback.CloseCallback;
import com.dornenex.pos.callback.DeviceInfoCallback;
import com.dornenex.pos.callback.EmvCallback;
import com.dornenex.pos.callback.MacCallback;
import com.dornenex.pos.callback.PinCallback;
import com.dornenex.pos.callback.PubKeyAddCallback;
import com.dornenex.pos.callback.PubKeyClearCallback;
import com.dornenex.pos.callback.SearchCallback;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;

/**
 * Process-wide singleton: getInstance creates it on first use and destroy drops it, so the next
 * getInstance builds a fresh controller.
 */
public class AcDeviceControl {
    /**
     * Error code reported when the device gives no reply or the input is rejected before any
     * command is sent.
     */
    public static final int FAILURE_CODE = -1;
    static Logger logger = Logger.getInstance(AcDeviceControl.class);
    /**
     * Held until destroy sets it back to null.
     */
    private static AcDeviceControl instance;
    // AID parameters written when the AID list is cleared
    private static final String AID_PARAMS_HEX = "319F0608A000000333010102DF0101009F08020030DF1105D84000A800DF1205D84004F800DF130500100000009F1B0400002710DF150400000000DF160100DF170100DF14039F3704DF1801019F7B06000000080000DF1906000000050000DF2006000000100000DF2106000000010000";
    // Public key parameters written when the public key list is cleared
    private static final String PUBKEY_PARAMS_HEX = "319f0605A0000003339F220103DF050420241231DF060101DF070101DF0281B0B0627DEE87864F9C18C13B9A1F025448BF13C58380C91F4CEBA9F9BCB214FF8414E9B59D6ABA10F941C7331768F47B2127907D857FA39AAF8CE02045DD01619D689EE731C551159BE7EB2D51A372FF56B556E5CB2FDE36E23073A44CA215D6C26CA68847B388E39520E0026E62294B557D6470440CA0AEFC9438C923AEC9B2098D6D3A1AF5E8B1DE36F4B53040109D89B77CAFAF70C26C601ABDF59EEC0FDC8A99089140CD2E817E335175B03B7AA33DDF040103DF031487F0CD7C0E86F38F89A66F8C47071A8B88586F26";
    /**
     * Decoded once at class load; clearAids sends these bytes as package 0 of parameter type 1.
     */
    private static byte[] aidClearData = Util
            .hexStringToByteArray(AID_PARAMS_HEX);
    /**
     * Decoded once at class load; clearPubKeys sends these bytes as package 0 of parameter type 0.
     */
    private static byte[] pubkeyClearData = Util
            .hexStringToByteArray(PUBKEY_PARAMS_HEX);
    /**
     * Stored by startSearch and closeDevice; package-private and not read anywhere in this class.
     */
    SearchCallback searchCallback;
    CloseCallback closeCallback;
    private Context context;
    /**
     * Built around this instance and handed to the controller in the constructor, so the
     * controller's events are delivered to it.
     */
    private AcDeviceControl$MCommunicationListener communicationListener;
    private BLECommandController commandController;
    /**
     * Hex of the PAN returned by waitingCard; getEncPinblock XORs the PIN block with it and
     * refuses to run while it is null.
     */
    private String pan;
    /**
     * Hex of the PSAM number from waitingCard; getEncPinblock keeps only its first 16 hex digits
     * as the key base.
     */
    private String ksn;
    /**
     * Results of the last waitingCard; each call nulls these first, so they never carry data from
     * an earlier card.
     */
    private EmvData startPbocResult;
    private EmvResult emvResult;
    private String track2;
    private String track3;
    private String cardNo;
    /**
     * The paras string given to the last waitingCardM7; encryptPin sends it as the amount and
     * falls back to "100" when it is empty.
     */
    private String amount;
    /**
     * Results of the last waitingCardM7, kept apart from the fields above so the two read paths do
     * not overwrite each other.
     */
    private EmvData startPbocResultM7;
    private EmvResult emvResultM7;
    private String track2M7;
    private String track3M7;
    private String cardNoM7;
    /**
     * Raw PAN bytes from waitingCardM7, passed unchanged to the device by encryptPin; null until a
     * read returns a PAN.
     */
    private byte[] cardPanBytes;

    /**
     * Private so that only getInstance constructs it; the context is kept for reading and storing
     * the AID and public-key package counters.
     */
    private AcDeviceControl(Context context) {
        logger.error("AcDeviceControl");
        this.context = context;
        communicationListener = new AcDeviceControl$MCommunicationListener(this);
        commandController = BLECommandController.GetInstance(context,
                communicationListener);
    }

    /**
     * Sends a 20-byte payload built from masterKey in the Get_RenewKey slot that keyType selects:
     * 0 for the PIN key, 1 for the MAC key, 2 for the track key. The other two slots are null. It
     * returns the device's Return_Result, or -1 when the key is too short, when keyType is
     * anything else (no command is sent, so returnResult stays null), or when the device does not
     * reply.
     */
    private int loadWorkingKey(int keyType, byte[] masterKey) {
        logger.error("loadWorkingKey");
        byte bResult = -1;
        // Requires at least 20 bytes, because the last copy reads bytes 16 to 19. Anything past
        // byte 19 is ignored.
        if (masterKey == null || masterKey.length < 20) {
            return bResult;
        }

        // first 8 bytes twice, followed by the 4 bytes at offset 16
        byte[] arg1 = new byte[20];
        System.arraycopy(masterKey, 0, arg1, 0, 8);
        System.arraycopy(masterKey, 0, arg1, 8, 8);
        // Bytes 8 to 15 of the input are never copied. For input k0..k19 the payload is k0..k7,
        // k0..k7, k16..k19.
        System.arraycopy(masterKey, 16, arg1, 16, 4);

        logger.error("arg1 length: " + masterKey.length);
        logger.error("tmk length: " + arg1.length);

        CommandReturn returnResult = null;
        switch (keyType) {
            case 0:// pin
                returnResult = commandController.Get_RenewKey(arg1, null,
                        null);
                logger.debug("更新pin工作密钥");
                break;
            case 1:// mac
                returnResult = commandController.Get_RenewKey(null, arg1,
                        null);
                logger.debug("更新mac工作密钥");
                break;
            case 2:// track
                returnResult = commandController.Get_RenewKey(null, null,
                        arg1);
                logger.debug("更新磁道工作密钥");
                break;
            default:
                break;
        }
        if (returnResult != null) {
            bResult = returnResult.Return_Result;
            if (returnResult.Return_Result == 0) {
                logger.debug("更新工作密钥成功");
            } else {
                logger.debug("更新工作密钥失败");
            }
        } else {
            logger.debug("更新工作密钥失败");
        }
        return bResult;
    }

    /**
     * Synchronized so concurrent first calls share one instance. The context is used only on the
     * first call; later calls ignore it and return the existing object.
     */
    public static synchronized AcDeviceControl getInstance(Context context) {
        logger.error("getInstance");
        if (instance == null) {
            instance = new AcDeviceControl(context);
        }
        return instance;
    }

    /**
     * Reads encrypted track data and hands its hex form to the callback as the second argument,
     * with the first and third left null.
     */
    private void getTrackDataCipher(TrackCipherCallback trackCipherCallback) {
        logger.error("acI21bGetTrackDataCipher");
        CommandReturn returnResult = commandController.Get_EncTrack(0, 1,
                null, 50);
        if (returnResult != null) {
            if (returnResult.Return_Result == 0) {
                if (returnResult.Return_PSAMTrack != null) {
                    String trackCipherStr = Util.BinToHex(
                            returnResult.Return_PSAMTrack);
                    logger.error("track2: " + trackCipherStr);

                    trackCipherCallback.onSuccess(null, trackCipherStr, null);
                }

            } else {
                trackCipherCallback.onError(returnResult.Return_Result, "获取磁道密文出错");
            }
        } else {
            trackCipherCallback.onError(FAILURE_CODE, "获取磁道密文出错");
        }
    }

    public void stopSearch() {
        logger.error("acI21bStopSearchDev");
        commandController.stopSearchDevices();
    }

    /**
     * Type 0 reads two parameter pages and joins their text; type 1 returns the KSN hex.
     * screenDispDuration does not affect either path.
     */
    public void getUserData(int type, UserDataCallback getUserDataCallback,
                            int screenDispDuration) {
        logger.error("acI21bGetUserData");
        byte bResult = FAILURE_CODE;
        if (type == 0) {
            String strCustom = "";
            for (int page = 0; page < 2; page++) {
                // Request for one page: {0x00, 0x01, page}, so the loop asks for pages 0 and 1 in
                // that order.
                byte[] scUserData = new byte[3];
                scUserData[0] = (byte) 0x00;
                scUserData[1] = (byte) 0x01;
                scUserData[2] = (byte) page;
                CommandReturn returnResult = commandController.getTerminalParameters(scUserData);
                if (returnResult != null) {
                    if (returnResult.Return_Result == 0) {
                        logger.debug("数据上传成功");
                        if (returnResult.terminalParameters != null) {
                            String str = Util.BinToHex(returnResult.terminalParameters, 0,
                                    returnResult.terminalParameters.length);
                            logger.debug("终端参数: " + str);
                            // The payload length is a big-endian 16-bit value in bytes 2 and 3,
                            // and the payload starts at byte 4. Bytes 0x00 0x05 mean five bytes
                            // are copied from offsets 4 to 8 and decoded as GBK.
                            int dataLength = ((returnResult.terminalParameters[2] & 0xFF)
                                    << 8)
                                    + (returnResult.terminalParameters[3] & 0xFF);
                            logger.debug("dataLength: " + dataLength);
                            String result = null;
                            if (dataLength == 0) {
                                // An empty page still adds "000000", so the result always has
                                // something from every page that succeeded. Page 0 empty and page
                                // 1 "AB" gives "000000AB".
                                result = "000000";
                                strCustom += "000000";
                            } else if (dataLength > 0) {
                                byte[] data = new byte[dataLength];
                                System.arraycopy(returnResult.terminalParameters, 4, data, 0,
                                        dataLength);
                                try {
                                    result = new String(data, "GBK");
                                    strCustom = strCustom + result;
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                            logger.debug("result: " + result);
                        } else {
                            logger.debug("数据上传失败");
                            // A success code with no parameter bytes stops the loop. Text already
                            // gathered from page 0 is kept.
                            bResult = returnResult.Return_Result;
                            break;
                        }


                    } else {
                        logger.debug("数据上传失败");
                        // A failing page also ends the loop; whatever earlier pages produced is
                        // still delivered below.
                        break;
                    }

                }
            }
            // The call succeeds if any page added text; an error is reported only when nothing was
            // gathered at all.
            if (!TextUtils.isEmpty(strCustom)) {
                getUserDataCallback.onSuccess(strCustom);
            } else {
                getUserDataCallback.onError(bResult, "获取批次流水号信息失败");
            }
        } else if (type == 1) {
            // The summary built in sb is only logged; the callback receives just the KSN as hex.
            CommandReturn commandReturn = commandController.getTerminalTypeReI21();
            if (commandReturn != null) {
                if (commandReturn.Return_Result == 0) {
                    StringBuffer stringBuffer = new StringBuffer();
                    stringBuffer.append("Return_Result:"
                            + commandReturn.Return_Result);
                    StringBuilder sb = new StringBuilder();
                    sb.append("设备类型: " + commandReturn.deviceType + "\n");
                    if (commandReturn.ksn != null) {
                        sb.append("ksn: "
                                + Util.BinToHex(commandReturn.ksn, 0,
                                commandReturn.ksn.length) + "\n");
                    }
                    logger.debug("sb: " + sb.toString());
                    getUserDataCallback.onSuccess(Util.BinToHex(commandReturn.ksn));
                } else {
                    getUserDataCallback.onError(commandReturn.Return_Result, "获取SN失败");
                }
            } else {
                getUserDataCallback.onError(FAILURE_CODE, "获取SN失败");
            }
        }
    }

    /**
     * Stores customData under a parameter type in a framed record: two bytes of total length minus
     * 2, then 0x01, the type, two bytes of data length, then the GBK data. "AB" becomes 8 bytes:
     * 0x00 0x06 0x01 type 0x00 0x02 'A' 'B'.
     */
    public void setUserData(int type, String customData, SetDataCallback setUserDataCallback,
                            int screenDispDuration) {
        logger.error("acI21bSetUserData");
        byte[] data = null;
        try {
            // GBK encodes ASCII in one byte and Chinese characters in two, so the data length
            // counts bytes, not characters.
            data = customData.getBytes("GBK");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        byte[] arg1 = new byte[6 + data.length];
        // Lengths are split by /256 and %256 into high and low bytes. A value above 65535 loses
        // its high bits in the byte cast.
        arg1[0] = (byte) ((arg1.length - 2) / 256);
        arg1[1] = (byte) ((arg1.length - 2) % 256);
        arg1[2] = 0x01;
        arg1[3] = (byte) type;
        arg1[4] = (byte) (data.length / 256);
        arg1[5] = (byte) (data.length % 256);
        System.arraycopy(data, 0, arg1, 6, data.length);
        CommandReturn returnResult = commandController.saveParameters(arg1);
        if (returnResult != null) {
            if (returnResult.Return_Result == 0) {
                logger.debug("数据保存成功");
                setUserDataCallback.onSuccess();
            } else {
                logger.debug("数据保存失败");
                setUserDataCallback.onError(returnResult.Return_Result, "数据保存失败");
            }
        } else {
            logger.debug("数据保存失败");
            setUserDataCallback.onError(FAILURE_CODE, "数据保存失败");
        }
    }

    /**
     * Writes the fixed AID record as package 0. Only on success is the stored counter reset to 1,
     * so the next addAid sends package 1.
     */
    public void clearAids(AidClearCallback aidClearCallback) {
        logger.error("acI21bClearAids");
        CommandReturn returnResult = commandController.updateTerminalParameters(1, 0,
                aidClearData);
        if (returnResult != null) {
            if (returnResult.Return_Result == 0) {
                logger.debug("AID清除成功: " + 1);
                YeepayUtil.setAidPackageNo(context, 1);
                aidClearCallback.onSuccess();
            } else {
                logger.debug("AID清除失败");
                aidClearCallback.onError(returnResult.Return_Result, "AID清除失败");
            }
        } else {
            logger.debug("AID清除失败");
            aidClearCallback.onError(FAILURE_CODE, "AID清除失败");
        }
    }

    /**
     * Same as clearAids but for public keys: parameter type 0, the fixed key record, and the
     * public-key counter reset to 1.
     */
    public void clearPubKeys(PubKeyClearCallback pubKeyClearCallback) {
        CommandReturn returnResult = commandController.updateTerminalParameters(0, 0,
                pubkeyClearData);
        if (returnResult != null) {
            if (returnResult.Return_Result == 0) {
                logger.debug("公钥清除成功: " + 1);
                YeepayUtil.setPubkeyPackageNo(context, 1);
                pubKeyClearCallback.onSuccess();
            } else {
                logger.debug("公钥清除失败");
                pubKeyClearCallback.onError(returnResult.Return_Result, "公钥清除失败");
            }
        } else {
            logger.debug("公钥清除失败");
            pubKeyClearCallback.onError(FAILURE_CODE, "公钥清除失败");
        }
    }

    /**
     * The callback is only stored here; this method reports neither success nor failure of the
     * close.
     */
    public void closeDevice(CloseCallback closeCallback) {
        logger.error("acI21bCloseDevice");
        this.closeCallback = closeCallback;
        commandController.closeDevice();
    }

    // Start searching for the device and tell the operation result
    // throng callback.
    public void startSearch(SearchCallback searchCallback, boolean filterByName,
                            boolean filterByRssi, long rssi) {
        logger.error("acI21bStartSearchDev");
        // Stored before the search starts, because the listener passed to searchDevices is built
        // around this instance and not around the callback.
        this.searchCallback = searchCallback;
        commandController.searchDevices(new AcDeviceControl$ItronDeviceSearchListener(this));
    }

    /**
     * Builds a DeviceInfo from the terminal-type reply. The type is turned into text, the KSN into
     * hex, and the serial bytes are read as text in the platform charset. Any part the device
     * omits is left unset.
     */
    public void getDeviceInfo(DeviceInfoCallback deviceInfoCallback) {
        logger.error("acI21bGetDeviceInfo");
        CommandReturn commandReturn = commandController.getTerminalTypeReI21();
        if (commandReturn != null) {
            if (commandReturn.Return_Result == 0) {
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append("Return_Result:"
                        + commandReturn.Return_Result);
                StringBuilder sb = new StringBuilder();
                DeviceInfo deviceInfo = new DeviceInfo();
                sb.append("设备类型: " + commandReturn.deviceType + "\n");
                deviceInfo.setDeviceType(commandReturn.deviceType + "");
                if (commandReturn.ksn != null) {
                    sb.append("ksn: "
                            + Util.BinToHex(commandReturn.ksn, 0,
                            commandReturn.ksn.length) + "\n");
                    deviceInfo.setKsn(Util.BinToHex(commandReturn.ksn));
                }
                if (commandReturn.Return_TerSerialNo != null) {
                    sb.append("终端版本号: " + new String(commandReturn.Return_TerSerialNo) + "\n");
                    deviceInfo.setSerialNo(new String(commandReturn.Return_TerSerialNo));
                }
                logger.debug("sb: " + sb.toString());
                deviceInfoCallback.onSuccess(deviceInfo);
            } else {
                deviceInfoCallback.onError(commandReturn.Return_Result, "获取设备信息失败");
            }
        } else {
            deviceInfoCallback.onError(FAILURE_CODE, "获取设备信息失败");
        }
    }

    /**
     * Reads only the cache filled by waitingCardM7; no device command is sent.
     */
    public void getPanPlainM7(PanCallback panCallback) {
        logger.error("acI21bGetPANPlain");
        logger.error("cardNoM7： " + cardNoM7);
        if (cardNoM7 != null) {
            panCallback.onSuccess(cardNoM7);
        } else {
            panCallback.onError(FAILURE_CODE, "获取卡号失败");
        }
    }

    /**
     * Returns the tracks cached by waitingCard. Track 3 may be null when the read returned 24
     * bytes or fewer.
     */
    public void getTrackDataPlain(TrackPlainCallback trackPlainCallback) {
        logger.error("acI21bGetTrackDataPlain");
        logger.error("track2str： " + track2);
        if (track2 != null) {
            trackPlainCallback.onSuccess(null, track2, track3);
        } else {
            trackPlainCallback.onError(FAILURE_CODE, "获取磁道明文失败");
        }
    }

    /**
     * Uses the same exit command as cancelTrade, but reports the outcome through the callback.
     */
    public void pbocStop(PbocStopCallback pbocStopCallback) {
        logger.error("acI21bPBOCStop");
        CommandReturn commandReturn = commandController.Get_CommExit();
        if (commandReturn != null) {
            if (commandReturn.Return_Result == 0) {
                logger.debug("停止成功");
                pbocStopCallback.onSuccess();
            } else {
                logger.debug("停止失败");
                pbocStopCallback.onError(commandReturn.Return_Result, "停止失败");
            }
        } else {
            logger.debug("停止失败");
            pbocStopCallback.onError(FAILURE_CODE, "停止失败");
        }
    }

    public void openDevice(OpenParams openParams,
                           OpenCallback openCallback) {
        logger.error("acI21bOpenDevice");
        // openDevice returns 0 on success; any other value is passed as the error code and also
        // added to the message.
        int i = commandController.openDevice(openParams.getDeviceAddress());
        if (0 == i) {
            openCallback.onSuccess();
        } else {
            openCallback.onError(i, "蓝牙连接失败：" + i);
        }
    }

    /**
     * Sends the online authorisation result, plus the issuer script decoded from hex when one is
     * given, back to the card. The text in sb is only logged.
     */
    public void onlineDataProcess(OnlineRequest onlineRequest,
                                  OnlineCallback onlineCallback) {
        logger.error("acI21bOnlineDataProcess");
        byte[] script = null;
        if (null != onlineRequest.getScript()) {
            script = Util.hexStringToByteArray(onlineRequest.getScript());
        }
        CommandReturn commandReturn = commandController
                .secondIssuanceRe(onlineRequest.getOnlineResult(), script);
        if (commandReturn != null) {
            if (commandReturn.Return_Result == 0) {
                StringBuffer sb = new StringBuffer();
                sb.append("resultIC:" + commandReturn.resultIC + "\n");
                if (commandReturn.resuiltScriptIC != null) {
                    sb.append("resuiltScriptIC:"
                            + Util.BinToHex(commandReturn.resuiltScriptIC, 0,
                            commandReturn.resuiltScriptIC.length) + "\n");
                }
                if (commandReturn.resuiltDataIC != null) {
                    sb.append("resuiltDataIC:"
                            + Util.BinToHex(commandReturn.resuiltDataIC, 0,
                            commandReturn.resuiltDataIC.length) + "\n");
                    // Success is reported only when the device returns result data; that data is
                    // wrapped in an OnlineResponse.
                    OnlineResponse mPOSEMVProcessResult = new OnlineResponse(
                            commandReturn.resuiltDataIC);
                    onlineCallback.onSuccess(mPOSEMVProcessResult);
                }
                logger.debug(sb.toString());
            } else {
                logger.error("IC卡回写失败");
                onlineCallback.onError(commandReturn.Return_Result, "IC卡回写失败");
            }
        } else {
            logger.error("IC卡回写失败");
            onlineCallback.onError(FAILURE_CODE, "IC卡回写失败");
        }
    }

    /**
     * Sends no device command. It returns the EMV result and EMV data cached by the last
     * waitingCard, and both must be present. pbocCallback is called only on success, and errors go
     * to emvCallback.
     */
    public void startPboc(StartPbocParams startPbocParams,
                          EmvCallback emvCallback, PbocCallback pbocCallback) {
        logger.error("acI21bStartPBOC");
        logger.error("mMPosEMVProcessResult: " + emvResult);
        logger.error("mStartPBOCResult： " + startPbocResult);
        if (emvResult != null) {
            if (startPbocResult != null) {
                emvCallback.onSuccess(emvResult);
                pbocCallback.onSuccess(startPbocResult);
            } else {
                emvCallback.onError(FAILURE_CODE, "交易失败");
            }
        } else {
            emvCallback.onError(FAILURE_CODE, "交易失败");
        }
    }

    /**
     * Starts a card read with fixed transaction data and caches what the device returns for the
     * getters, startPboc and getEncPinblock. It then reports the card type if it fits the
     * requested mode.
     */
    public void waitingCard(CardReadMode type, String paras, String cardRule, int timeout,
                            CardTypeCallback cardTypeCallback) {
        logger.error("acI21bWaitingCard");

        // Clearing first means a failed or partial read leaves nothing from the previous card. The
        // M7 fields, amount and cardPanBytes are left as they were.
        pan = null;
        ksn = null;
        startPbocResult = null;
        emvResult = null;
        track2 = null;
        track3 = null;
        cardNo = null;
        TransactionInfo transactionInfo = new TransactionInfo();

        TransactionDateTime dateTime = new TransactionDateTime();
        // Date and time are read separately, so a read started at midnight can pair one day's date
        // with the next day's time.
        dateTime.setDateTime(Util.getCurrentDate());

        TransationTime transationTimeDateTime = new TransationTime();
        transationTimeDateTime.setTime(Util.getCurrentTime());

        TransationCurrencyCode transationCurrencyCode = new TransationCurrencyCode();
        transationCurrencyCode.setCode("0156");

        TransationType transationType = new TransationType();
        transationType.setType("00");

        transactionInfo.setDateTime(dateTime);
        transactionInfo.setCurrencyCode(transationCurrencyCode);
        transactionInfo.setTime(transationTimeDateTime);
        transactionInfo.setType(transationType);

        // One flag byte per entry of emvFlag, built from the three binary strings in order. The
        // fourth byte stays 0.
        int support_msr = Util.binaryStr2Byte("00011000");
        int support_ic = Util.binaryStr2Byte("01111011");
        int support_nfc = Util.binaryStr2Byte("00011110");

        byte[] emvFlag = new byte[4];

        emvFlag[0] = (byte) support_msr;
        emvFlag[1] = (byte) support_ic;
        emvFlag[2] = (byte) support_nfc;

        CommandReturn commandReturn = commandController.statEmvSwiperI21((byte) 0,
                emvFlag, null, paras, null, 50, transactionInfo,
                ProtocolType.PROTOCOL_36);

        if (commandReturn != null) {
            if (commandReturn.Return_Result == 0) {
                logger.error("CardType:" + commandReturn.CardType
                        + "\n");
                logger.error("type.ordinal():" + type.ordinal());
                // Defaults to magnetic, so a CardType outside 0 to 2 reaches the default branch
                // and is reported as magnetic.
                CardType returnData = CardType.MAGNETIC_CARD;
                // card type 2 is rejected: the card has to be inserted
                if (commandReturn.CardType == 2) {
                    cardTypeCallback.onError(-11, "此卡为IC卡请插卡");
                    return;
                }
                switch (commandReturn.CardType) {
                    case 0:// Magnetic Card
                    case 2:// magnetic card
                        returnData = CardType.MAGNETIC_CARD;
                        break;
                    case 1:// IC card
                        returnData = CardType.IC_CARD;
                        break;
                    default:
                        break;
                }

                if (commandReturn.Return_CardNo != null) {
                    logger.debug("Return_CardNo:"
                            + Util.BinToHex(commandReturn.Return_CardNo, 0,
                            commandReturn.Return_CardNo.length)
                            + "\n");
                    // The card number bytes are read as characters in the platform charset, not
                    // converted to hex.
                    cardNo = new String(commandReturn.Return_CardNo, 0,
                            commandReturn.Return_CardNo.length);
                    logger.error("cardNo: " + cardNo);
                }
                if (commandReturn.Return_PSAMNo != null) {
                    logger.debug("PSAMNo:"
                            + Util.BinToHex(commandReturn.Return_PSAMNo, 0,
                            commandReturn.Return_PSAMNo.length)
                            + "\n");
                    // Kept as hex; getEncPinblock later uses its first 16 digits, which is 8
                    // bytes.
                    ksn = Util.BinToHex(commandReturn.Return_PSAMNo, 0,
                            commandReturn.Return_PSAMNo.length);
                }
                if (commandReturn.Return_PSAMTrack != null) {
                    emvResult = new EmvResult();
                    logger.debug("PSAMTrack:"
                            + Util.BinToHex(commandReturn.Return_PSAMTrack,
                            0, commandReturn.Return_PSAMTrack.length)
                            + "\n");
                    int trackLen = commandReturn.Return_PSAMTrack.length;
                    // the first 24 bytes hold track 2, the rest track 3
                    byte[] track2 = new byte[24];

                    System.arraycopy(commandReturn.Return_PSAMTrack, 0,
                            track2, 0, track2.length);


                    // The first 24 bytes become 48 hex digits. Every 'D' becomes the '=' separator
                    // and the text is cut at the first 'F' padding digit. "6222...D2512...FFFF"
                    // becomes "6222...=2512...". The copy above needs at least 24 bytes of track
                    // data.
                    this.track2 = Util.BinToHex(track2, 0, track2.length);

                    logger.debug("track2str: " + this.track2);

                    this.track2 = this.track2.replace('D', '=');
                    this.track2 = this.track2.substring(0, this.track2.indexOf("F"));

                    emvResult.setTrack2(this.track2);
                    logger.debug("track2str: " + this.track2);

                    // Track 3 is whatever follows the first 24 bytes. It is not cut at 'F'
                    // padding; only its 'D' digits become '='.
                    if (trackLen > 24) {
                        byte[] track3 = new byte[trackLen - 24];
                        System.arraycopy(commandReturn.Return_PSAMTrack,
                                24, track3, 0, track3.length);

                        this.track3 = Util.BinToHex(track3, 0, track3.length);


                        logger.debug("track3str: " + this.track3);
                        this.track3 = this.track3.replace('D', '=');
                        logger.debug("track3str: " + this.track3);

                    }
                }

                if (commandReturn.Return_PAN != null) {
                    logger.debug("Return_PAN:"
                            + Util.BinToHex(commandReturn.Return_PAN, 0,
                            commandReturn.Return_PAN.length) + "\n");
                    // The hex form is what getEncPinblock decodes and XORs into the PIN block.
                    pan = Util.BinToHex(commandReturn.Return_PAN);
                }

                if (commandReturn.CardSerial != null) {
                    logger.debug("CardSerial:"
                            + Util.BinToHex(commandReturn.CardSerial, 0,
                            commandReturn.CardSerial.length) + "\n");
                    // Created here when the read returned no track data, so a card without tracks
                    // can still carry serial and expiry into startPboc.
                    if (emvResult == null) {
                        emvResult = new EmvResult();
                    }
                    emvResult.setCardSerial(Util.BinToHex(commandReturn.CardSerial));
                }
                if (commandReturn.cardexpiryDate != null) {
                    logger.debug("cardexpiryDate:"
                            + Util.BinToHex(commandReturn.cardexpiryDate, 0,
                            commandReturn.cardexpiryDate.length) + "\n");
                    if (emvResult == null) {
                        emvResult = new EmvResult();
                    }
                    emvResult.setExpiryDate(Util.BinToHex(commandReturn.cardexpiryDate));
                }
                if (commandReturn.emvDataInfo != null) {
                    String emvDataInfoStr = Util.BinToHex(
                            commandReturn.emvDataInfo, 0,
                            commandReturn.emvDataInfo.length);
                    logger.debug("emvDataInfo:" + emvDataInfoStr + "\n");
                    // Set only when the device returns EMV data; without it startPboc reports
                    // failure even if emvResult exists.
                    startPbocResult = new EmvData();
                    startPbocResult.setEmvDataInfo(commandReturn.emvDataInfo);
                }
                logger.error("判断卡类型。。。");
                // Compares by enum position, so reordering CardReadMode or CardType changes which
                // reads are accepted. Mode 2 accepts any card, mode 1 only IC_CARD and mode 0 only
                // magnetic cards. Other combinations end without a callback.
                if (type.ordinal() == 2) {
                    cardTypeCallback.onSuccess(returnData);
                } else if (type.ordinal() == 1) {
                    if(returnData.ordinal() == 1) {
                        cardTypeCallback.onSuccess(returnData);
                    }
                } else if (type.ordinal() == 0) {
                    if(returnData.ordinal() == 0) {
                        cardTypeCallback.onSuccess(returnData);
                    }
                }
            } else {
                cardTypeCallback.onError(commandReturn.Return_Result, "拿到卡类型失败");
            }
        } else {
            cardTypeCallback.onError(FAILURE_CODE, "拿到卡类型失败");
        }
    }

    public void loadMacKey(Byte index, byte[] key, MacKeyCallback macKeyCallback) {
        logger.error("acI21bLoadMacKey");
        // Key type 1 selects the MAC slot. A key shorter than 20 bytes gives -1 without any
        // command being sent.
        int result = loadWorkingKey(1, key);
        if (result == 0) {
            macKeyCallback.onSuccess();
        } else {
            macKeyCallback.onError(result, "更新mac密钥失败");
        }
    }

    /**
     * Uses the same 20-byte layout as loadWorkingKey, but sends it as the terminal master key
     * through Get_TMK. A short or null key fails with FAILURE_CODE before anything is sent.
     */
    public void loadMasterKey(Byte encKeyIndex, byte[] key, MasterKeyCallback masterKeyCallback) {
        logger.error("acI21bLoadMasterKey");
        byte bResult = FAILURE_CODE;
        if (key == null || key.length < 20) {
            masterKeyCallback.onError(bResult, "灌入主密钥失败");
            return;
        }
        // first 8 bytes twice, followed by the 4 bytes at offset 16
        byte[] arg1 = new byte[20];
        System.arraycopy(key, 0, arg1, 0, 8);
        System.arraycopy(key, 0, arg1, 8, 8);
        System.arraycopy(key, 16, arg1, 16, 4);

        logger.error("masterKey length: " + key.length);
        logger.error("tmk length: " + arg1.length);
        CommandReturn returnResult = commandController.Get_TMK(arg1);

        if (returnResult != null) {
            bResult = returnResult.Return_Result;
            if (returnResult.Return_Result == 0) {
                masterKeyCallback.onSuccess();
            } else {
                masterKeyCallback.onError(bResult, "灌入主密钥失败");
            }
        } else {
            masterKeyCallback.onError(bResult, "灌入主密钥失败");
        }
    }

    public void loadPinKey(Byte encKeyIndex, byte[] key, PinKeyCallback pinKeyCallback) {
        logger.error("acI21bLoadPinKey");
        // Key type 0 selects the PIN slot of Get_RenewKey.
        int result = loadWorkingKey(0, key);

        if (result == 0) {
            pinKeyCallback.onSuccess();
        } else {
            pinKeyCallback.onError(result, "更新pin密钥失败");
        }
    }

    public void loadTrackKey(Byte encKeyIndex, byte[] key, TrackKeyCallback trackKeyCallback) {
        logger.error("acI21bLoadTrackKey");
        // Key type 2 selects the track slot of Get_RenewKey.
        int result = loadWorkingKey(2, key);

        if (result == 0) {
            trackKeyCallback.onSuccess();
        } else {
            trackKeyCallback.onError(result, "更新磁道密钥失败");
        }
    }

    /**
     * Asks the device to take and encrypt a PIN. It sends the amount from the last waitingCardM7
     * as platform-charset bytes, the cached PAN bytes and a 30-unit timeout, and returns the
     * device's encrypted PIN bytes.
     */
    public void encryptPin(String para, PinCallback pinCallback) {
        String pinAmount = amount;
        if (pinAmount == null || TextUtils.isEmpty(pinAmount)) {
            pinAmount = "100";
        }
        CommandReturn commandReturn = commandController.Get_PIN(0,
                1, pinAmount.getBytes(), null, cardPanBytes, 30);
        if (commandReturn != null) {
            if (commandReturn.Return_Result == 0) {
                logger.error("pin加密成功"
                        + Util.BinToHex(commandReturn.Return_PSAMPIN, 0,
                        commandReturn.Return_PSAMPIN.length));
                pinCallback.onSuccess(commandReturn.Return_PSAMPIN);
            } else {
                pinCallback.onError(commandReturn.Return_Result, "pin加密失败");
            }
        } else {
            pinCallback.onError(FAILURE_CODE, "pin加密失败");
        }
    }

    public void addAid(byte[] aid, AidAddCallback addAidCallback) {
        logger.error("acI21bAddAid");
        // The stored counter names the package this AID is sent as; after clearAids it starts at
        // 1.
        int packageNo = YeepayUtil.getAidPackageNo(context);
        byte[] downdata = new byte[1 + aid.length];
        // Each package is the AID bytes with a 0x31 lead byte.
        downdata[0] = 0x31;
        System.arraycopy(aid, 0, downdata, 1, aid.length);
        CommandReturn commandReturn = commandController.updateTerminalParameters(1,
                packageNo, downdata);
        if (commandReturn != null) {
            if (commandReturn.Return_Result == 0) {
                logger.debug("AID下载成功: " + (packageNo + 1));
                addAidCallback.onSuccess();
                // The counter is advanced only on success, so a failed download is retried with
                // the same package number. Counter 1 sends package 1 and stores 2.
                YeepayUtil.setAidPackageNo(context, packageNo + 1);
            } else {
                logger.debug("AID下载失败");
                addAidCallback.onError(commandReturn.Return_Result, "AID下载失败");
            }
        } else {
            logger.debug("AID下载失败");
            addAidCallback.onError(FAILURE_CODE, "AID下载失败");
        }
    }

    public void addPubKey(byte[] key, PubKeyAddCallback addPubKeyCallback) {
        logger.error("acI21bAddPubKey");
        // Uses the same numbering as addAid, but with the separate public-key counter and
        // parameter type 0.
        int packageNo = YeepayUtil.getPubkeyPackageNo(context);
        byte[] downdata = new byte[1 + key.length];
        downdata[0] = 0x31;
        System.arraycopy(key, 0, downdata, 1, key.length);
        CommandReturn commandReturn = commandController.updateTerminalParameters(0,
                packageNo, downdata);
        if (commandReturn != null) {
            if (commandReturn.Return_Result == 0) {
                logger.debug("公钥下载成功: " + (packageNo + 1));
                addPubKeyCallback.onSuccess();
                YeepayUtil.setPubkeyPackageNo(context, packageNo + 1);
            } else {
                logger.debug("公钥下载失败");
                addPubKeyCallback.onError(commandReturn.Return_Result, "AID下载失败");
            }
        } else {
            logger.debug("公钥下载失败");
            addPubKeyCallback.onError(FAILURE_CODE, "AID下载失败");
        }
    }

    public void calculateMac(byte[] bytesToEncrypt, MacCallback macCallback) {
        logger.error("acI21bCalculateMac");
        // Success is reported only when the device returns MAC bytes.
        CommandReturn commandReturn = commandController.calculateMac(0,
                0, 1, null, null, bytesToEncrypt);
        if (commandReturn != null) {
            if (commandReturn.Return_Result == 0) {
                if (commandReturn.Return_PSAMMAC != null) {
                    macCallback.onSuccess(commandReturn.Return_PSAMMAC);
                    logger.debug("mac计算成功");
                }
            } else {
                logger.debug("mac计算错误");
                macCallback.onError(commandReturn.Return_Result, "mac计算错误");
            }
        } else {
            logger.debug("mac计算错误");
            macCallback.onError(FAILURE_CODE, "mac计算错误");
        }
    }

    /**
     * Releases the controller and clears the singleton. This object must not be used afterwards,
     * because its controller field is null.
     */
    public void destroy() {
        logger.error("destory");
        if (commandController != null) {
            commandController.release();
            commandController = null;
        }
        instance = null;
    }

    /**
     * Returns the card number cached by waitingCard; it is null before a read and after any read
     * that returned none.
     */
    public void getPanPlain(PanCallback panCallback) {
        logger.error("acI21bGetPANPlain");
        logger.error("cardNo： " + cardNo);
        if (cardNo != null) {
            panCallback.onSuccess(cardNo);
        } else {
            panCallback.onError(FAILURE_CODE, "获取卡号失败");
        }
    }

    /**
     * Returns the tracks cached by waitingCardM7; track 3 is null when the read reported no
     * track-3 length.
     */
    public void getTrackDataPlainM7(TrackPlainCallback trackPlainCallback) {
        logger.error("acM7GetTrackDataPlain");
        logger.error("track2strM7： " + track2M7);
        if (track2M7 != null) {
            trackPlainCallback.onSuccess(null, track2M7, track3M7);
        } else {
            trackPlainCallback.onError(FAILURE_CODE, "获取磁道明文失败");
        }
    }

    /**
     * Same rules as startPboc, but it reads the results cached by waitingCardM7.
     */
    public void startPbocM7(StartPbocParams startPbocParams,
                            EmvCallback emvCallback, PbocCallback pbocCallback) {
        logger.error("acM7StartPBOC");
        logger.error("mMPosEMVProcessResultM7: " + emvResultM7);
        logger.error("mStartPBOCResultM7： " + startPbocResultM7);
        if (emvResultM7 != null) {
            if (startPbocResultM7 != null) {
                emvCallback.onSuccess(emvResultM7);
                pbocCallback.onSuccess(startPbocResultM7);
            } else {
                emvCallback.onError(FAILURE_CODE, "交易失败");
            }
        } else {
            emvCallback.onError(FAILURE_CODE, "交易失败");
        }
    }

    /**
     * Like waitingCard, but it uses statEmvSwiper with a four-byte flag array and also recognises
     * contactless cards. The paras string is kept as the amount for encryptPin.
     */
    public void waitingCardM7(CardReadMode type, String paras, String temp, int timeout,
                              CardTypeCallback cardTypeCallback) {
        logger.error("acM7WaitingCard");

        // Clears only the M7 caches, plus cardPanBytes and amount; the fields used by waitingCard
        // are left as they were.
        startPbocResultM7 = null;
        emvResultM7 = null;
        track2M7 = null;
        track3M7 = null;
        cardNoM7 = null;
        cardPanBytes = null;
        amount = paras;
        TransactionInfo transactionInfo = new TransactionInfo();

        TransactionDateTime dateTime = new TransactionDateTime();
        dateTime.setDateTime(Util.getCurrentDate());

        TransationTime transationTimeDateTime = new TransationTime();
        transationTimeDateTime.setTime(Util.getCurrentTime());

        TransationCurrencyCode transationCurrencyCode = new TransationCurrencyCode();
        transationCurrencyCode.setCode("0156");

        TransationType transationType = new TransationType();
        transationType.setType("00");

        transactionInfo.setDateTime(dateTime);
        transactionInfo.setCurrencyCode(transationCurrencyCode);
        transactionInfo.setTime(transationTimeDateTime);
        transactionInfo.setType(transationType);


        int support_msr = Util.binaryStr2Byte("10011010");
        int support_ic = Util.binaryStr2Byte("10111011");
        byte support_nfc = 0b00000100;

        // Flag bytes in order: the two parsed binary strings, the literal 0b00000100 and 0x20.
        byte[] crc_xor = new byte[]{(byte) support_msr, (byte) support_ic, support_nfc, (byte) 0x20};

        CommandReturn commandReturn = commandController.statEmvSwiper(32, 1, 1, 1, crc_xor, null, paras, null, 50, transactionInfo, Customer.LE_FU);

        if (commandReturn != null) {
            if (commandReturn.Return_Result == 0) {
                logger.error("CardType:" + commandReturn.CardType
                        + "\n");
                logger.error("type.ordinal():" + type.ordinal());
                CardType returnData = CardType.MAGNETIC_CARD;
                // card type 2 is rejected: the card has to be inserted
                if (commandReturn.CardType == 2) {
                    cardTypeCallback.onError(-11, "此卡为IC卡请插卡");
                    return;
                }
                switch (commandReturn.CardType) {
                    case 0:// Magnetic Card
                    case 2:// magnetic card
                        returnData = CardType.MAGNETIC_CARD;
                        break;
                    case 1:// IC card
                        returnData = CardType.IC_CARD;
                        break;
                    case 3:// contactless card
                        // Only this path maps CardType 3 to NFC; waitingCard reports it through
                        // its default as magnetic.
                        returnData = CardType.NFC;
                        break;
                    default:
                        break;
                }

                if (commandReturn.Return_CardNo != null) {
                    logger.debug("Return_CardNo:"
                            + Util.BinToHex(commandReturn.Return_CardNo, 0,
                            commandReturn.Return_CardNo.length)
                            + "\n");
                    cardNoM7 = new String(commandReturn.Return_CardNo, 0,
                            commandReturn.Return_CardNo.length);
                    logger.error("cardNoM7: " + cardNoM7);
                }
                // For magnetic cards the encrypted card number, when present, replaces the one set
                // just above.
                if (commandReturn.CardType == 0) {
                    if (commandReturn.Return_ENCCardNo != null) {
                        logger.debug("Return_ENCCardNo:"
                                + Util.BinToHex(commandReturn.Return_ENCCardNo, 0,
                                commandReturn.Return_ENCCardNo.length)
                                + "\n");
                        cardNoM7 = new String(commandReturn.Return_ENCCardNo, 0,
                                commandReturn.Return_ENCCardNo.length);
                        logger.error("cardNoM7: " + cardNoM7);
                    }
                }
                if (commandReturn.Return_PSAMTrack != null) {
                    emvResultM7 = new EmvResult();
                    String trackStr = Util.BinToHex(
                            commandReturn.Return_PSAMTrack, 0,
                            commandReturn.Return_PSAMTrack.length);

                    logger.debug("trackStr:" + trackStr + "\n");
                    // The device reports byte lengths in trackLengths and digit counts in
                    // orignalTrackLenghts, and the split runs only when the latter has exactly
                    // three entries. Track 2 takes trackLengths[1] bytes from the start and track
                    // 3 the next trackLengths[2] bytes. 24 bytes give 48 hex digits, and an
                    // original count of 37 keeps the first 37.
                    if (commandReturn.orignalTrackLenghts != null && commandReturn.orignalTrackLenghts.length == 3) {
                        // The returned object's Return_Track2 and Return_Track3 fields are reused
                        // to hold the copied slices.
                        commandReturn.Return_Track2 = new byte[commandReturn.trackLengths[1]];
                        System.arraycopy(commandReturn.Return_PSAMTrack, 0,
                                commandReturn.Return_Track2, 0, commandReturn.Return_Track2.length);

                        this.track2M7 = Util.BinToHex(commandReturn.Return_Track2, 0, commandReturn.Return_Track2.length);

                        this.track2M7 = this.track2M7.substring(0, commandReturn.orignalTrackLenghts[1]);

                        logger.debug("track2strM7-----1: " + this.track2M7);

                        this.track2M7 = this.track2M7.replace('D', '=');
                        logger.debug("track2strM7-----2: " + this.track2M7);
                        emvResultM7.setTrack2(this.track2M7);

                        // A zero track-3 length leaves track3M7 null.
                        if (commandReturn.trackLengths[2] != 0) {
                            commandReturn.Return_Track3 = new byte[commandReturn.trackLengths[2]];
                            System.arraycopy(commandReturn.Return_PSAMTrack, commandReturn.Return_Track2.length, commandReturn.Return_Track3, 0,
                                    commandReturn.Return_Track3.length);

                            this.track3M7 = Util.BinToHex(commandReturn.Return_Track3, 0, commandReturn.Return_Track3.length);

                            this.track3M7 = this.track3M7.substring(0, commandReturn.orignalTrackLenghts[2]);

                            logger.debug("track3strM7: " + this.track3M7);
                            this.track3M7 = this.track3M7.replace('D', '=');
                            logger.debug("track3strM7-----2: " + this.track3M7);
                        }
                    }
                }

                if (commandReturn.Return_PAN != null) {
                    logger.debug("Return_PAN:"
                            + Util.BinToHex(commandReturn.Return_PAN, 0,
                            commandReturn.Return_PAN.length) + "\n");
                    // Kept as raw bytes; encryptPin sends them to the device unchanged.
                    cardPanBytes = commandReturn.Return_PAN;
                }

                logger.debug("mMPosEMVProcessResultM7: " + emvResultM7 + "\n");
                if (commandReturn.CardSerial != null) {
                    logger.debug("CardSerial:"
                            + Util.BinToHex(commandReturn.CardSerial, 0,
                            commandReturn.CardSerial.length) + "\n");
                    emvResultM7.setCardSerial(Util.BinToHex(commandReturn.CardSerial));
                }
                if (commandReturn.cardexpiryDate != null) {
                    String cardexpiryDateS = Util.BinToHex(commandReturn.cardexpiryDate, 0,
                            commandReturn.cardexpiryDate.length);
                    logger.debug("cardexpiryDate:" + cardexpiryDateS + "\n");
                    logger.debug("mMPosEMVProcessResultM7: " + emvResultM7 + "\n");
                    emvResultM7.setExpiryDate(cardexpiryDateS);
                }
                if (commandReturn.emvDataInfo != null) {
                    String emvDataInfoStr = Util.BinToHex(
                            commandReturn.emvDataInfo, 0,
                            commandReturn.emvDataInfo.length);
                    logger.debug("emvDataInfo:" + emvDataInfoStr + "\n");
                    startPbocResultM7 = new EmvData();
                    startPbocResultM7.setEmvDataInfo(commandReturn.emvDataInfo);
                }
                logger.error("判断卡类型。。。");
                // Same position-based matching as in waitingCard, with mode 3 accepting only the
                // card type at position 3.
                if (type.ordinal() == 2) {
                    cardTypeCallback.onSuccess(returnData);
                } else if (type.ordinal() == 1) {
                    if(returnData.ordinal() == 1) {
                        cardTypeCallback.onSuccess(returnData);
                    }
                } else if (type.ordinal() == 3) {
                    if(returnData.ordinal() == 3) {
                        cardTypeCallback.onSuccess(returnData);
                    }
                }else if (type.ordinal() == 0) {
                    if(returnData.ordinal() == 0) {
                        cardTypeCallback.onSuccess(returnData);
                    }
                }
            } else {
                cardTypeCallback.onError(commandReturn.Return_Result, "拿到卡类型失败");
            }
        } else {
            cardTypeCallback.onError(FAILURE_CODE, "拿到卡类型失败");
        }
    }

    /**
     * Builds a PIN block from panOrAccount, XORs it with the cached PAN and encrypts it under a
     * session key derived from the KSN and 8 random bytes. It then asks the device to re-encrypt
     * the result and returns the device's output. Both pan and ksn must come from a prior
     * waitingCard.
     */
    public void getEncPinblock(String panOrAccount, PinCallback pinCallback) {
        logger.error("acI21bGetEncPinblock");
        byte[] pindes = new byte[8];
        // The 8 random bytes feed the session key here and are also sent to the device with the
        // ciphertext in transPin.
        SecureRandom random = new SecureRandom();
        for (int i = 0; i < 8; i++) {
            pindes[i] = (byte) random.nextInt(256);
        }
        logger.error("pans: " + pan);
        logger.error("ksndes: " + ksn);
        logger.error("ranbom: " + Util.BinToHex(pindes));

        if (pan == null || ksn == null) {
            pinCallback.onError(FAILURE_CODE, "pin转加密失败");
            return;
        }


        // PIN block: "0" + length + PIN, padded with F to 16 digits
        String pinpan = "0" + panOrAccount.length() + "" + panOrAccount;
        // Padding to 16 hex digits gives 8 bytes. For "123456": "06123456" becomes
        // "06123456FFFFFFFF". The length is written in decimal, so 10 or more characters give two
        // length digits.
        if (pinpan.length() < 16) {
            int n = 16 - pinpan.length();
            for (int i = 0; i < n; i++) {
                pinpan = pinpan + "F";
            }
        }

        byte[] arg1 = Util.HexToBin(pinpan);
        byte[] byte_pan = Util.HexToBin(pan);
        // XORs only as many bytes as the PAN has, starting at byte 0; panOrAccount must be hex
        // digits for HexToBin.
        for (int i = 0; i < byte_pan.length; i++) {
            arg1[i] = (byte) (arg1[i] ^ byte_pan[i]);
        }

        // Overwrites the field with its first 16 digits, so the KSN must be at least 8 bytes.
        // Later calls see the shortened value, which gives the same key.
        ksn = ksn.substring(0, 16);
        logger.debug("ksndes:" + ksn);
        SecurityUtils securityUtils = new SecurityUtils();
        // Repeating the 16 hex digits gives 32 digits, a 16-byte key whose two halves are equal.
        byte[] bKey = Util.HexToBin(ksn + ksn);
        byte[] plainPinKey = securityUtils
                .subKey(bKey, pindes);

        byte[] pin = securityUtils.encryptoCBCKey2(arg1,
                plainPinKey);
        logger.debug("加密后的pin" + Util.BinToHex(pin, 0, pin.length));


        CommandReturn commandReturn = commandController.transPin(pindes,
                pin);
        if (commandReturn != null) {
            if (commandReturn.Return_Result == 0) {
                logger.error("pin转加密成功"
                        + Util.BinToHex(commandReturn.transPin, 0,
                        commandReturn.transPin.length));
                pinCallback.onSuccess(commandReturn.transPin);

            } else {

                pinCallback.onError(commandReturn.Return_Result, "pin转加密失败");
            }
        } else {
            pinCallback.onError(FAILURE_CODE, "pin转加密失败");
        }

    }

    /**
     * Same reporting as calculateMac, but through the Get_MAC command.
     */
    public void calculateMacLegacy(byte[] bytesToEncrypt, MacCallback macCallback) {
        logger.error("acI21bCalculateMac");
        CommandReturn commandReturn = commandController.Get_MAC(
                0, 1, null, bytesToEncrypt);
        if (commandReturn != null) {
            if (commandReturn.Return_Result == 0) {
                if (commandReturn.Return_PSAMMAC != null) {
                    macCallback.onSuccess(commandReturn.Return_PSAMMAC);
                    logger.debug("mac计算成功");
                }
            } else {
                logger.debug("mac计算错误");
                macCallback.onError(commandReturn.Return_Result, "mac计算错误");
            }
        } else {
            logger.debug("mac计算错误");
            macCallback.onError(FAILURE_CODE, "mac计算错误");
        }
    }

    /**
     * Passes through the controller's connection state.
     */
    public boolean isConnected() {
        logger.error("acI21bIsConnected");
        boolean bConnect = commandController.isConnected();
        return bConnect;
    }

    /**
     * Sends the same exit command as pbocStop, but only logs the outcome and tells no caller.
     */
    public void cancelTrade() {
        logger.error("acI21bCancleTrade");
        CommandReturn commandReturn = commandController
                .Get_CommExit();
        if (commandReturn != null && commandReturn.Return_Result == 0) {
            logger.debug("停止成功");
        } else {
            logger.debug("停止失败");
        }
    }

}
