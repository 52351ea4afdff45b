/*
 * Bridges a card-reader interface to a mobile POS SDK obtained from SdkProxy: initSDK fetches the
 * communication object and its terminal, card reader, pin pad, EMV and display modules and opens
 * an SPP channel, and every later call needs those modules. Almost every public method stores the
 * caller's listener in a field, then starts an asynchronous SDK request that names one of the
 * anonymous SDK listeners declared below. When the reply arrives, that listener reads the stored
 * field and turns SDK result enums into ERRCode codes and messages. Card data from a swipe
 * (onCardReaderListener) or an EMV run (onEmvProcessListener) is held in fields that getPANPlain
 * and getTrackDataPlain read back and initCardData clears. Since each kind of call has one
 * listener field, a repeat call before the reply arrives redirects the earlier reply to the newer
 * listener.
 */
package com.dorvovan.lflib.portImpl;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.dorvovan.common.ByteUtils;
import com.dorvovan.common.LogUtils;
import com.dorvovan.common.PublicMethod;
import com.dorvovan.lflib.callback.AddAidListener;
import com.dorvovan.lflib.callback.AddPubKeyListener;
import com.dorvovan.lflib.callback.CalcMacListener;
import com.dorvovan.lflib.callback.ClearAidsListener;
import com.dorvovan.lflib.callback.ClearPubKeysListener;
import com.dorvovan.lflib.callback.CloseDeviceListener;
import com.dorvovan.lflib.callback.DeviceSearchListener;
import com.dorvovan.lflib.callback.DownloadCallback;
import com.dorvovan.lflib.callback.EMVProcessListener;
import com.dorvovan.lflib.callback.GetDateTimeListener;
import com.dorvovan.lflib.callback.GetDeviceElectricityListener;
import com.dorvovan.lflib.callback.GetDeviceInfoListener;
import com.dorvovan.lflib.callback.GetEncPinblockListener;
import com.dorvovan.lflib.callback.GetPANListener;
import com.dorvovan.lflib.callback.GetTrackDataPlainListener;
import com.dorvovan.lflib.callback.GetUserDataListener;
import com.dorvovan.lflib.callback.InputPinListener;
import com.dorvovan.lflib.callback.LoadMacKeyListener;
import com.dorvovan.lflib.callback.LoadMasterKeyListener;
import com.dorvovan.lflib.callback.LoadPinKeyListener;
import com.dorvovan.lflib.callback.LoadTrackKeyListener;
import com.dorvovan.lflib.callback.LoadTransKeyListener;
import com.dorvovan.lflib.callback.OpenDeviceListener;
import com.dorvovan.lflib.callback.PBOCOnlineDataProcessListener;
import com.dorvovan.lflib.callback.PBOCStartListener;
import com.dorvovan.lflib.callback.PBOCStopListener;
import com.dorvovan.lflib.callback.SetDateTimeListener;
import com.dorvovan.lflib.callback.SetUserDataListener;
import com.dorvovan.lflib.callback.WaitingCardListener;
import com.dorvovan.lflib.entity.DeviceInfo;
import com.zallalin.entity.InputPinParameter;
import com.dorvovan.lflib.entity.MPosDeviceInfo;
import com.dorvovan.lflib.entity.MPosEMVProcessResult;
import com.dorvovan.lflib.entity.OnlineDataProcessResult;
import com.dorvovan.lflib.entity.PBOCOnlineData;
import com.dorvovan.lflib.entity.StartPBOCParam;
import com.dorvovan.lflib.entity.StartPBOCResult;
import com.dorvovan.lflib.entity.WaitCardType;
import com.dorvovan.lflib.port.ReadCardSwiperInterface;
import com.dorvovan.lflib.utils.ERRCode;
import com.dorvovan.oaf.SdkProxy;
import com.dorvovan.oaf.api.cardReader.CardInfoEntity;
import com.dorvovan.oaf.api.cardReader.CardReader;
import com.dorvovan.oaf.api.cardReader.CardReaderEntity;
import com.dorvovan.oaf.api.cardReader.CardReaderFailEnum;
import com.dorvovan.oaf.api.cardReader.CardReaderTypeEnum;
import com.dorvovan.oaf.api.cardReader.OnCardReaderListener;
import com.dorvovan.oaf.api.communication.Communication;
import com.dorvovan.oaf.api.communication.OnDeviceConnectListener;
import com.dorvovan.oaf.api.communication.OnDeviceScannerListener;
import com.dorvovan.oaf.api.communication.ScanFailEnum;
import com.dorvovan.oaf.api.display.DisPlayContentList;
import com.dorvovan.oaf.api.display.Display;
import com.dorvovan.oaf.api.display.DisplayContentEntity;
import com.dorvovan.oaf.api.display.DisplayDirectEnum;
import com.dorvovan.oaf.api.display.DisplayModeEnum;
import com.dorvovan.oaf.api.emv.EmvAttributeEntity;
import com.dorvovan.oaf.api.emv.EmvHandler;
import com.dorvovan.oaf.api.emv.EmvOnlineEntity;
import com.dorvovan.oaf.api.emv.EmvTransFlowEnum;
import com.dorvovan.oaf.api.emv.ICCardEntity;
import com.dorvovan.oaf.api.emv.ICCardWriteResultEntity;
import com.dorvovan.oaf.api.emv.LoadEmvAttributeEnum;
import com.dorvovan.oaf.api.emv.OnCardWritebackListener;
import com.dorvovan.oaf.api.emv.OnEmvProcessListener;
import com.dorvovan.oaf.api.emv.OnLoadEmvAttributeListener;
import com.dorvovan.oaf.api.emv.OperateCodeEnum;
import com.dorvovan.oaf.api.emv.TradeTypeEnum;
import com.dorvovan.oaf.api.pinpad.CaclMacFailEnum;
import com.dorvovan.oaf.api.pinpad.CalculationMacEntity;
import com.dorvovan.oaf.api.pinpad.DesAlgorithmModeEnum;
import com.dorvovan.oaf.api.pinpad.DeviceTwentyOneEntity;
import com.dorvovan.oaf.api.pinpad.InputPinEntity;
import com.dorvovan.oaf.api.pinpad.InputPinFailEnum;
import com.dorvovan.oaf.api.pinpad.MacTypeEnum;
import com.dorvovan.oaf.api.pinpad.MasterKeyEntity;
import com.dorvovan.oaf.api.pinpad.OnCalculatMACListener;
import com.dorvovan.oaf.api.pinpad.OnGetDeviceKSNListener;
import com.dorvovan.oaf.api.pinpad.OnInputPinListener;
import com.dorvovan.oaf.api.pinpad.OnLoadKeyResultEnum;
import com.dorvovan.oaf.api.pinpad.OnPinPadListener;
import com.dorvovan.oaf.api.pinpad.PinPad;
import com.dorvovan.oaf.api.pinpad.PinPadEntity;
import com.dorvovan.oaf.api.pinpad.WorkKeyTypeEnum;
import com.dorvovan.oaf.api.pinpad.WorkingKeyEntity;
import com.dorvovan.oaf.api.terminal.DateTimeEntity;
import com.dorvovan.oaf.api.terminal.OnGetTerminalInfoListener;
import com.dorvovan.oaf.api.terminal.OnTerminalTradeListener;
import com.dorvovan.oaf.api.terminal.OnUpdateFirmwareListener;
import com.dorvovan.oaf.api.terminal.OnUpdateFirmwareResultEnum;
import com.dorvovan.oaf.api.terminal.SetTerminalResultEnum;
import com.dorvovan.oaf.api.terminal.Terminal;
import com.dorvovan.oaf.api.terminal.TerminalInfoEntity;
import com.dorvovan.oaf.api.terminal.TerminalTradeEntity;
import com.dorvovan.oaf.api.terminal.UpdateProgressEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.scf4a.Event;

public class ReadCardSwiperImplment implements ReadCardSwiperInterface {

    private static String TAG = ReadCardSwiperImplment.class.getSimpleName();

    /**
     * Each listener field holds the callback of the latest call of its kind. The matching SDK
     * listener further down reads it only when the asynchronous reply comes in, so it must stay
     * set until then. A field left null from an unused operation is guarded in most reply paths
     * but not all.
     */
    private DeviceSearchListener deviceSearchListener = null;
    private OpenDeviceListener openDeviceListener = null;
    private CloseDeviceListener closeDeviceListener = null;
    private GetDeviceInfoListener getDeviceInfoListener = null;
    private SetUserDataListener setUserDataListener = null;
    private GetUserDataListener getUserDataListener = null;
    private WaitingCardListener waitingCardListener = null;
    private CalcMacListener calcMacListener = null;
    private AddAidListener addAidListener = null;
    private ClearAidsListener clearAidsListener = null;
    private AddPubKeyListener addPubKeyListener = null;
    private ClearPubKeysListener clearPubKeysListener = null;
    private EMVProcessListener emvProcessListener = null;
    private PBOCStartListener pbocStartListener = null;
    private PBOCOnlineDataProcessListener pbocOnlineDataProcessListener = null;
    private LoadTransKeyListener loadTransKeyListener = null;
    private LoadMasterKeyListener loadMasterKeyListener = null;
    private LoadPinKeyListener loadPinKeyListener = null;
    private LoadMacKeyListener loadMacKeyListener = null;
    private LoadTrackKeyListener loadTrackKeyListener = null;
    private InputPinListener inputPinListener = null;
    private GetTrackDataPlainListener getTrackDataPlainListener = null;
    GetDateTimeListener getDataTimeListener = null;
    SetDateTimeListener setDataTimeListener = null;
    GetDeviceElectricityListener getDeviceElectricityListener = null;
    private DownloadCallback downloadCallback = null;
    /**
     * Regenerated on every waitingCard call and sent to the card reader as the first half of its
     * random data. initCardData does not clear it.
     */
    private String strRandomNum = "";
    /**
     * Hex PIN block from the latest PIN entry or EMV result. It is empty after initCardData, and
     * the EMV path replaces an empty or sixteen-F block with eight F digits.
     */
    private String pinData = "";
    /**
     * Hex IC data stored by onEmvProcessListener in upper case and converted back to bytes when
     * the start result is reported.
     */
    private String ic55Data = "";
    /**
     * Card sequence value from the EMV result, copied into the processing result as the PAN
     * serial.
     */
    private String serialsNum = "";

    /**
     * These card fields are static, so every instance of this class shares them. The swipe and EMV
     * callbacks write them, the two plain-data getters read them, and initCardData resets them to
     * empty strings.
     */
    private static String cardNum = "";
    private static String track1String = "";
    private static String track2String = "";
    private static String track3String = "";
    private static String expireDate = "";
    /**
     * Every key load, PIN entry, MAC calculation and card search uses this index. The
     * masterKeyIndex argument of the key-load methods is only logged or range-checked and never
     * replaces it.
     */
    private static int constantMasterKeyIndex = 1;
    /**
     * Passed beside the master key index to MasterKeyEntity in loadMasterKey and as the first
     * index to pinPad.loadMasterKey in updateTransKey.
     */
    private final int constantTransKeyIndex = 0;
    /**
     * Copied from StartPBOCParam by startPBOC. Zero selects a balance check and any other value
     * selects a purchase.
     */
    private byte transactionType;
    /**
     * Handed to PinPadEntity.setTpkType on every inputPin call.
     */
    private final int TPK_TYPE = 0x0;

    private Context mContext;
    /**
     * SDK modules are assigned together in initSDK and set back to null in unInitSDK. Several
     * methods use them without a null check, so initSDK must run before any device call.
     */
    private Communication communication;
    private Terminal terminal;
    private CardReader cardReader;
    private PinPad pinPad;
    private EmvHandler emvHandler;
    private Display display;
    /**
     * Tells the shared merchant-info reply in onTerminalTradeListenerGet whether a read is for
     * getUserData (true) or is the read half of a setUserData write (false).
     */
    private static boolean getUserData;
    /**
     * Either 0 or 1, as validated by setUserData. Type 1 keeps the first six characters of the
     * stored 12-character merchant name; type 0 keeps the last six.
     */
    private static int setUserType;
    /**
     * The six-character value from setUserData that replaces one half of the merchant name when
     * the read reply comes in.
     */
    private static String terminalData;

    /**
     * Does no setup of its own: every SDK module stays null until initSDK is called.
     */
    public ReadCardSwiperImplment() {
        LogUtils.error("call ReadCardSwiperImplment().");
    }

    /**
     * Takes each module from the one communication object, then opens the SPP channel with the
     * given context. Any exception is printed and swallowed, so a failure is never reported and
     * leaves the remaining fields null.
     */
    @Override
    public void initSDK(Context context) {
        mContext = context;
        try {

            communication = SdkProxy.getCommunication();
            terminal = communication.getTerminal();
            cardReader = communication.getCardReader();
            pinPad = communication.getPinPad();
            emvHandler = communication.getEmvHandler();
            display = communication.getDisplay();
            communication.open(Event.ConnectType.SPP, mContext);

            LogUtils.debug("initSDK success!");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears card data before closing the channel and dropping every module reference. If close
     * throws, for example because initSDK never set communication, the exception is swallowed and
     * the remaining assignments in the block are skipped.
     */
    @Override
    public void unInitSDK() {
        try {
            initCardData();
            communication.close();
            mContext = null;
            communication = null;
            cardReader = null;
            terminal = null;
            emvHandler = null;
            pinPad = null;
            display = null;
            LogUtils.debug("unInitSDK success!");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Devices found by the scan arrive one by one in onDeviceScannerListener, followed by
     * discoverComplete when the scan ends or fails. If initSDK has not run, nothing is started and
     * the listener is never called.
     */
    @Override
    public void startSearchDev(DeviceSearchListener listener, boolean isMdsBle, boolean isMdsClassic, long timeout) {
        LogUtils.debug(">>>>>startSearchDev");
        deviceSearchListener = listener;
        if (communication != null) {
            communication.startScanner(onDeviceScannerListener);
        }
    }

    @Override
    public void stopSearchDev() {
        LogUtils.debug("call stopSearchDev()");
        if (communication != null) {
            communication.stopScanner();
        }
    }

    /**
     * Starts a Bluetooth connection to the address carried in the device identifier, as filled in
     * by the scan listener. The outcome arrives later in onDeviceConnectListener: openSucc on
     * connection, onError with code 1 on disconnection.
     */
    @Override
    public void openDevice(DeviceInfo devInfo, OpenDeviceListener listener) {
        LogUtils.debug(" Readcard 373 call OpenDvice()." + (devInfo != null ? devInfo.getIdentifier() : null));
        LogUtils.debug(" Readcard 374 call devInfo()." + devInfo);
        openDeviceListener = listener;
        // A missing device or an empty identifier fails at once with code 4, and no connection is
        // attempted.
        if (devInfo == null || TextUtils.isEmpty(devInfo.getIdentifier())) {
            if (openDeviceListener != null) {
                openDeviceListener.onError(4, "参数错误");
            }
            return;
        }

        String strMacAddress = devInfo.getIdentifier();
        // Without an initialized SDK, the stored listener is never called.
        if (strMacAddress != null && communication != null) {
            LogUtils.debug("identifier=" + strMacAddress);
            communication.startConnect(strMacAddress, onDeviceConnectListener);
        }
    }

    /**
     * Resets the terminal and swallows any exception, so callers can use it even when the reset
     * fails.
     */
    public void clearTerminal() {
        try {
            if (terminal != null) {
                terminal.resetTerminal();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears card data and resets the terminal before disconnecting. closeSucc comes only from
     * onDeviceDisConnectListener when the SDK reports the disconnection.
     */
    @Override
    public void closeDevice(DeviceInfo deviceInfo, CloseDeviceListener listener) {
        LogUtils.debug("call closeDevice()");
        closeDeviceListener = listener;
        initCardData();
        clearTerminal();
        // Holds the calling thread for 900 ms between the terminal reset and the disconnect
        // request.
        SystemClock.sleep(900);
        if (communication != null) {
            communication.disConnect(onDeviceDisConnectListener);
        }
    }

    /**
     * Reports false when the SDK has not been initialized, rather than throwing.
     */
    @Override
    public boolean isConnected() {
        LogUtils.info("call isConnected().");

        boolean isconnect = false;
        if (communication != null) {
            isconnect = communication.getConnectionStatus();
        }

        return isconnect;
    }

    /**
     * The result arrives in onGetTerminalInfoListener. With no terminal module, the listener is
     * never called.
     */
    @Override
    public void getDeviceInfo(GetDeviceInfoListener listener) {
        LogUtils.debug("call getDeviceInfo()");
        getDeviceInfoListener = listener;
        //get device info
        if (terminal != null) {
            terminal.getTerminalInfo(onGetTerminalInfoListener);
        }
    }

    /**
     * Maps only FAIL, PARAMETER_ERROR and OTHER_ERROR to codes. Any other value, SUCCESS included,
     * sends nothing. Its only caller checks setUserDataListener for null first.
     */
    public void SetTerminalResultOnError(SetTerminalResultEnum setResult) {
        switch (setResult) {
            case FAIL:
                setUserDataListener.onError(ERRCode.ERROR_SETTERMINAL_FAIL, ERRCode.ErroCodeMap.get(ERRCode.ERROR_SETTERMINAL_FAIL));
                break;
            case PARAMETER_ERROR:
                setUserDataListener.onError(ERRCode.ERROR_SETTERMINAL_PARAMETER_ERROR, ERRCode.ErroCodeMap.get(ERRCode.ERROR_SETTERMINAL_PARAMETER_ERROR));
                break;
            case OTHER_ERROR:
                setUserDataListener.onError(ERRCode.ERROR_SETTERMINAL_OTHER_ERROR, ERRCode.ErroCodeMap.get(ERRCode.ERROR_SETTERMINAL_OTHER_ERROR));
                break;
            default:
                break;
        }
    }

    /**
     * The argument i picks what to read. 0 reads the merchant name through
     * onTerminalTradeListenerGet. 1 reads terminal info and returns its PSAM id through
     * onGetTerminalInfo_Get_Sn_Listener. Any other value fails with code 4. Without a terminal
     * module, nothing is reported.
     */
    @Override
    public void getUserData(int i, GetUserDataListener listener, int time) {
        LogUtils.debug("call getUserData()");
        // Must be set before the request is sent, because the shared trade-info reply decides
        // between reporting and writing by reading this static flag.
        getUserData = true;
        getUserDataListener = listener;
        if (terminal != null) {
            if (i == 0) {//客户商户名称
                terminal.getTerminalTradeInfo(onTerminalTradeListenerGet);
            } else if (i == 1) {//获取设备序列号
                terminal.getTerminalInfo(onGetTerminalInfo_Get_Sn_Listener);
            } else {
                if (getUserDataListener != null) {
                    getUserDataListener.onError(4, "参数错误");
                }
            }
        }
    }

    /**
     * Writes s into one half of the 12-character merchant name in two steps. The current name is
     * read first, then onTerminalTradeListenerGet builds and writes the new name, and
     * onTerminalTradeListenerSetAfterGet reports the outcome. Only types 0 and 1 with a
     * six-character s pass; anything else fails with code 4.
     */
    @Override
    public void setUserData(int i, String s, SetUserDataListener listener, int time) {
        LogUtils.debug("call setUserData()");
        setUserDataListener = listener;
        // These static values carry the request into the read reply. A getUserData or setUserData
        // call made before that reply overwrites them, and the reply is then handled for the later
        // call.
        getUserData = false;
        setUserType = i;
        terminalData = s;
        if ((i == 0 || i == 1) && (s.length() == 6)) {
            if (terminal != null) {
                terminal.getTerminalTradeInfo(onTerminalTradeListenerGet);
            }
        } else {
            if (setUserDataListener != null) {
                setUserDataListener.onError(4, "参数错误");
            }
        }
    }

    /**
     * Keeps only the last four characters for logging: "1234567890123456" becomes "****3456". A
     * value of four characters or fewer becomes "****", and null stays null.
     */
    private static String maskCardNumber(String pan) {
        if (pan == null) {
            return null;
        }
        return "****" + (pan.length() > 4 ? pan.substring(pan.length() - 4) : "");
    }

    /**
     * Returns the last six characters of the trimmed card number, or "" for null, for fewer than
     * six characters, or on any exception. For example, " 1234567890123456 " trims to 16
     * characters and substring(10, 16) gives "123456".
     */
    String getCardNumberFor21(String cardNumbe) {
        LogUtils.debug(">>>>>cardNumber:" + maskCardNumber(cardNumbe));
        if (cardNumbe == null) {
            return "";
        }

        try {
            String strTempCard = cardNumbe.trim();
            int cardlen = strTempCard.length();
            if (cardlen < 6) {
                return "";
            }
            LogUtils.debug(">>>>>cardlen:" + cardlen);
            String strTemp = strTempCard.substring(cardlen - 6, cardlen);
            LogUtils.debug(">>>>>cardNum:" + strTemp);
            return strTemp;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Turns a PIN-entry failure into an ERRCode error on the plain PIN listener. ENTER_BYPASS
     * sends nothing because onInputPinListener handles bypass before calling here. An unlisted
     * value is reported as the generic PIN error.
     */
    public void onError_InputPinFailEnum(InputPinListener pinListener, InputPinFailEnum inputPinFailEnum) {
        switch (inputPinFailEnum) {
            case CANCEL_INPUT:
                if (pinListener != null) {
                    pinListener.onError(ERRCode.ERROR_PIN_CANCEL_INPUT, ERRCode.ErroCodeMap.get(ERRCode.ERROR_PIN_CANCEL_INPUT));
                }
                break;
            case INPUT_TIMEOUT:
                if (pinListener != null) {
                    pinListener.onError(ERRCode.ERROR_PIN_INPUT_TIMEOUT, ERRCode.ErroCodeMap.get(ERRCode.ERROR_PIN_INPUT_TIMEOUT));
                }
                break;
            case PINKEY_NOT_EXIST:
                if (pinListener != null) {
                    pinListener.onError(ERRCode.ERROR_PINKEY_NOT_EXIST, ERRCode.ErroCodeMap.get(ERRCode.ERROR_PINKEY_NOT_EXIST));
                }
                break;
            case OTHER_ERROR:
                if (pinListener != null) {
                    pinListener.onError(ERRCode.ERROR_PIN_OTHER_ERROR, ERRCode.ErroCodeMap.get(ERRCode.ERROR_PIN_OTHER_ERROR));
                }
                break;
            case ENTER_BYPASS:
                break;
            default:
                if (pinListener != null) {
                    pinListener.onError(ERRCode.ERROR_PIN_OTHER_ERROR, ERRCode.ErroCodeMap.get(ERRCode.ERROR_PIN_OTHER_ERROR));
                }
                break;
        }
    }

    /**
     * Same mapping as the overload above, but sent to an EMV process listener. ENTER_BYPASS again
     * produces no callback.
     */
    public void onError_InputPinFailEnum(EMVProcessListener emvListener, InputPinFailEnum inputPinFailEnum) {
        switch (inputPinFailEnum) {
            case CANCEL_INPUT:
                if (emvListener != null) {
                    emvListener.onError(ERRCode.ERROR_PIN_CANCEL_INPUT, ERRCode.ErroCodeMap.get(ERRCode.ERROR_PIN_CANCEL_INPUT));
                }
                break;
            case INPUT_TIMEOUT:
                if (emvListener != null) {
                    emvListener.onError(ERRCode.ERROR_PIN_INPUT_TIMEOUT, ERRCode.ErroCodeMap.get(ERRCode.ERROR_PIN_INPUT_TIMEOUT));
                }
                break;
            case PINKEY_NOT_EXIST:
                if (emvListener != null) {
                    emvListener.onError(ERRCode.ERROR_PINKEY_NOT_EXIST, ERRCode.ErroCodeMap.get(ERRCode.ERROR_PINKEY_NOT_EXIST));
                }
                break;
            case OTHER_ERROR:
                if (emvListener != null) {
                    emvListener.onError(ERRCode.ERROR_PIN_OTHER_ERROR, ERRCode.ErroCodeMap.get(ERRCode.ERROR_PIN_OTHER_ERROR));
                }
                break;
            case ENTER_BYPASS:
                break;
            default:
                if (emvListener != null) {
                    emvListener.onError(ERRCode.ERROR_PIN_OTHER_ERROR, ERRCode.ErroCodeMap.get(ERRCode.ERROR_PIN_OTHER_ERROR));
                }
                break;
        }

    }

    /**
     * Run at the start of waitingCard and startPBOC and inside cancleTrade, closeDevice and
     * unInitSDK. Because of this, fields that one card leaves empty never keep values from the
     * previous card.
     */
    protected void initCardData() {
        cardNum = "";
        track1String = "";
        track2String = "";
        track3String = "";
        expireDate = "";
        serialsNum = "";
        ic55Data = "";
        pinData = "";
    }

    /**
     * Clears old card data, resets the terminal, shows the comma-separated prompt lines, and then
     * starts a card search. The found card or the failure arrives in onCardReaderListener.
     */
    @Override
    public void waitingCard(WaitCardType type, String waitcardModel, String showText, int delayed, WaitingCardListener listener) {
        LogUtils.debug("call waitingCard()");
        initCardData();
        if (terminal != null) {
            terminal.resetTerminal();
        }
        waitingCardListener = listener;
        CardReaderTypeEnum cardReaderType = null;
        // A type other than the three named ones, null included, waits for magnetic, IC and
        // contactless cards.
        if (type == WaitCardType.MAGNETIC_CARD) {
            cardReaderType = CardReaderTypeEnum.WAIT_MAG_CARD;
        } else if (type == WaitCardType.IC_CARD) {
            cardReaderType = CardReaderTypeEnum.WAIT_IC_CARD;
        } else if (type == WaitCardType.MAGNETIC_IC_CARD) {
            cardReaderType = CardReaderTypeEnum.WAIT_MAG_IC_CARD;
        } else {
            cardReaderType = CardReaderTypeEnum.WAIT_MAG_IC_RF_CARD;
        }
        // The delayed value goes both into the reader entity and, below, into the display list.
        CardReaderEntity cardReaderEntity = new CardReaderEntity(cardReaderType, delayed, 12);
        LogUtils.debug("getTrackAlgorithmMode: " + cardReaderEntity.getTrackAlgorithmMode());
        // The card search always uses index 1, the same index the key loads write to.
        cardReaderEntity.setKeyIndex(constantMasterKeyIndex);
        cardReaderEntity.setOrderId(new byte[]{});
        // A fresh 16-character value is generated for each search. Both it and the derived half
        // are parsed by hexString2ByteArray, so they are treated as hex digits.
        strRandomNum = PublicMethod.generateString(16);
        LogUtils.debug(">>>>>strRandomNum:{} " + strRandomNum);
        String strReverseMacKeyRand = "FFFFFFFFFFFFFFFF";
        // The second half comes from xor8 of the random bytes with bytes of all F digits. For a
        // byte-wise XOR this is the bitwise complement of each byte, for example 0x12 becomes
        // 0xED. The reader receives the random value followed by this half.
        String strTdKKeyRand = ByteUtils.byteArray2HexString(ByteUtils.xor8(ByteUtils.hexString2ByteArray(strRandomNum), ByteUtils.hexString2ByteArray(strReverseMacKeyRand)));
        cardReaderEntity.setRandomData(ByteUtils.hexString2ByteArray(strRandomNum + strTdKKeyRand));
        String[] arrDisp = showText.split(",");
        List<DisplayContentEntity> displayList = new ArrayList<DisplayContentEntity>();
        for (int i = 0; i < arrDisp.length; i++) {
            displayList.add(new DisplayContentEntity(i + 1, DisplayModeEnum.POSITIVE_DISPLAY, DisplayDirectEnum.ALIGN_LEFT_DISPLAY, arrDisp[i]));
        }
        DisPlayContentList disPlayList = new DisPlayContentList(delayed, displayList);
        display.displayOnMultiLine(disPlayList);
        // Holds the calling thread for 500 ms after the display request, before the card search
        // starts.
        SystemClock.sleep(500);
        cardReader.startSearch(cardReaderEntity, onCardReaderListener);
    }

    /**
     * Answers at once from the card number stored by a swipe or EMV reply. An empty number gives
     * error code 0, and a null listener gets nothing.
     */
    @Override
    public void getPANPlain(GetPANListener listener) {
        LogUtils.debug("getPANPlain()");
        if (listener != null && !TextUtils.isEmpty(cardNum)) {
            listener.onGetPANSucc(cardNum);
        } else if (listener != null) {
            listener.onError(0, "卡号获取失败");
        }
    }

    /**
     * The key array carries the key followed by a 4-byte check value. A 12-byte array is an 8-byte
     * DES key; any other length over 4 is treated as TDES, so 20 bytes split into a 16-byte key
     * and 4 check bytes. The key is loaded under index 1, and the reply arrives in
     * onPinPadListenerPINKey.
     */
    @Override
    public void loadPinKey(byte masterKeyIndex, byte[] key, LoadPinKeyListener listener) {
        LogUtils.debug("call loadPinKey()masterKeyIndex=" + masterKeyIndex);

        DesAlgorithmModeEnum setPkAlgorithmModeEnum = DesAlgorithmModeEnum.TDES;
        loadPinKeyListener = listener;
        // Four bytes or fewer leave no key data after the check value, so the call fails at once
        // with code 0.
        if (key == null || key.length <= 4) {
            if (loadPinKeyListener != null) {
                loadPinKeyListener.onError(0, "参数错误");
            }
            return;
        }

        if (key.length == 12) {
            setPkAlgorithmModeEnum = DesAlgorithmModeEnum.DES;
        }
        byte[] pKeyData = new byte[key.length - 4];
        byte[] pKeyCheckValue = new byte[4];
        System.arraycopy(key, 0, pKeyData, 0, pKeyData.length);
        System.arraycopy(key, pKeyData.length, pKeyCheckValue, 0, pKeyCheckValue.length);
        List<WorkingKeyEntity> workingKeyEntityList = new ArrayList<WorkingKeyEntity>();
        workingKeyEntityList.add(new WorkingKeyEntity(WorkKeyTypeEnum.PINKEY, setPkAlgorithmModeEnum, pKeyData, pKeyCheckValue));

        pinPad.loadWorkingKey(constantMasterKeyIndex, workingKeyEntityList, onPinPadListenerPINKey);
    }

    /**
     * Splits the key the same way as loadPinKey, where 12 bytes means DES and otherwise TDES with
     * a 4-byte check value at the end, and loads it as the MAC key under index 1. The reply
     * arrives in onPinPadListenerMACKey.
     */
    @Override
    public void loadMacKey(byte masterKeyIndex, byte[] key, LoadMacKeyListener listener) {
        LogUtils.debug("call loadMacKey()wKeyIndex=" + masterKeyIndex);

        DesAlgorithmModeEnum setmakeyAlgorithmModeEnum = DesAlgorithmModeEnum.TDES;
        loadMacKeyListener = listener;
        if (key == null || key.length <= 4) {
            loadMacKeyListener.onError(0, "参数错误");
            return;
        }

        byte[] macKeyDate = new byte[key.length - 4];
        byte[] macKeyCheckvalue = new byte[4];
        if (key.length == 12) {
            setmakeyAlgorithmModeEnum = DesAlgorithmModeEnum.DES;
        }
        System.arraycopy(key, 0, macKeyDate, 0, macKeyDate.length);
        System.arraycopy(key, macKeyDate.length, macKeyCheckvalue, 0, macKeyCheckvalue.length);
        List<WorkingKeyEntity> workingKeyEntityList = new ArrayList<WorkingKeyEntity>();
        workingKeyEntityList.add(new WorkingKeyEntity(WorkKeyTypeEnum.MACKEY, setmakeyAlgorithmModeEnum, macKeyDate, macKeyCheckvalue));
        pinPad.loadWorkingKey(constantMasterKeyIndex, workingKeyEntityList, onPinPadListenerMACKey);
    }

    /**
     * Splits the key the same way as loadPinKey and loads it as the track-data key under index 1.
     * The reply arrives in onPinPadListenerTDKKey.
     */
    @Override
    public void loadTrackKey(byte masterKeyIndex, byte[] key, LoadTrackKeyListener listener) {
        LogUtils.debug("call loadMacKey()masterKeyIndex=" + masterKeyIndex);

        DesAlgorithmModeEnum settdkAlgorithmModeEnum = DesAlgorithmModeEnum.TDES;
        loadTrackKeyListener = listener;
        if (key == null || key.length <= 4) {
            loadTrackKeyListener.onError(0, "参数错误");
            return;
        }
        byte[] trackDate = new byte[key.length - 4];
        byte[] trackCheckvalue = new byte[4];
        if (key.length == 12) {
            settdkAlgorithmModeEnum = DesAlgorithmModeEnum.DES;
        }
        System.arraycopy(key, 0, trackDate, 0, trackDate.length);
        System.arraycopy(key, trackDate.length, trackCheckvalue, 0, trackCheckvalue.length);
        List<WorkingKeyEntity> workingKeyEntityList = new ArrayList<WorkingKeyEntity>();
        workingKeyEntityList.add(new WorkingKeyEntity(WorkKeyTypeEnum.TDKEY, settdkAlgorithmModeEnum, trackDate, trackCheckvalue));
        pinPad.loadWorkingKey(constantMasterKeyIndex, workingKeyEntityList, onPinPadListenerTDKKey);
    }

    /**
     * Asks the pin pad for a PIN under key index 1, bound to the card number in the parameter. The
     * reply arrives in onInputPinListener. An exception from the SDK call is swallowed, so the
     * listener is then never called.
     */
    @Override
    public void inputPin(InputPinParameter inputPinParameter, InputPinListener listener) {
        LogUtils.debug("call inputPin()");

        inputPinListener = listener;
        if (inputPinParameter == null || pinPad == null) {
            inputPinListener.onError(1, "参数错误");
            return;
        }
        // The constructor values come from the SDK entity and are passed unchanged.
        PinPadEntity pinPadEntity = new PinPadEntity(30, 2, DisplayModeEnum.POSITIVE_DISPLAY);
        pinPadEntity.setTpkType(TPK_TYPE);
        try {
            pinPad.inputPin(pinPadEntity, constantMasterKeyIndex, inputPinParameter.getCardNO(), onInputPinListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepts an index from 0 to 9 and a key longer than 4 bytes, but always loads the encrypted
     * master key under index 1, naming index 0 as the transport key. The last 4 bytes are the
     * check value, and 12 bytes selects DES. The reply arrives in onPinPadListenerMasterKey.
     */
    @Override
    public void loadMasterKey(byte masterKeyIndex, byte[] key, LoadMasterKeyListener listener) {
        LogUtils.debug("call loadMasterKey()mKeyIndex=" + masterKeyIndex);
        DesAlgorithmModeEnum setMkeyAlgorithmModeEnum = DesAlgorithmModeEnum.TDES;
        loadMasterKeyListener = listener;
        byte[] mKeyCheckValue = new byte[4];
        try {
            if (key == null || pinPad == null || masterKeyIndex < 0 || masterKeyIndex > 9 || key.length <= 4) {
                if (loadMasterKeyListener != null) {
                    LogUtils.debug("update master key fail1");
                    loadMasterKeyListener.onError(ERRCode.ERROR_LOAD_MASTERKEY_PARAM, ERRCode.ErroCodeMap.get(ERRCode.ERROR_LOAD_MASTERKEY_PARAM));
                }
                return;
            }
            if (key.length == 12) {
                setMkeyAlgorithmModeEnum = DesAlgorithmModeEnum.DES;
            }
            byte[] mkeyData = new byte[key.length - 4];
            System.arraycopy(key, 0, mkeyData, 0, mkeyData.length);
            System.arraycopy(key, mkeyData.length, mKeyCheckValue, 0, mKeyCheckValue.length);
            MasterKeyEntity masterKeyEntity = new MasterKeyEntity(constantMasterKeyIndex, setMkeyAlgorithmModeEnum, constantTransKeyIndex, setMkeyAlgorithmModeEnum, mkeyData, mKeyCheckValue);
            pinPad.loadEncMasterKey(masterKeyEntity, onPinPadListenerMasterKey);
            // Logged as soon as the request is sent. The real outcome arrives later in the pin pad
            // listener.
            LogUtils.debug("update master key true");
        } catch (Exception e) {
            LogUtils.debug("update master key fail");
            if (loadMasterKeyListener != null) {
                loadMasterKeyListener.onError(ERRCode.ERROR_LOAD_MASTERKEY_EXCEPTION, ERRCode.ErroCodeMap.get(ERRCode.ERROR_LOAD_MASTERKEY_EXCEPTION));
            }
            e.printStackTrace();
        }
    }

    /**
     * Requests an ECB MAC over data with the key at index 1. The reply arrives in
     * onCalculatMACListener. With no pin pad module, nothing is reported.
     */
    @Override
    public void calculateMac(byte[] data, CalcMacListener listener) {
        LogUtils.debug("call calculateMac()");
        calcMacListener = listener;
        if (pinPad == null) {
            return;
        }
        pinPad.calculateMAC(constantMasterKeyIndex, MacTypeEnum.ECB, data, onCalculatMACListener);
    }


    /**
     * Maps the four load failures to master-key codes. SUCCESS and unlisted values send nothing.
     * Callers check loadMasterKeyListener for null first.
     */
    public void LoadMasterKeyOnError(OnLoadKeyResultEnum enum1) {
        switch (enum1) {
            case KEY_NOT_EXIST:
                loadMasterKeyListener.onError(ERRCode.ERROR_LOAD_MASTERKEY_KEY_NOT_EXIST, ERRCode.ErroCodeMap.get(ERRCode.ERROR_LOAD_MASTERKEY_KEY_NOT_EXIST));
                break;
            case PARAMETER_ERROR:
                loadMasterKeyListener.onError(ERRCode.ERROR_LOAD_MASTERKEY_PARAMETER_ERROR, ERRCode.ErroCodeMap.get(ERRCode.ERROR_LOAD_MASTERKEY_PARAMETER_ERROR));
                break;
            case ALGORITHM_NOTSUPPORT:
                loadMasterKeyListener.onError(ERRCode.ERROR_LOAD_MASTERKEY_ALGORITHM_NOTSUPPORT, ERRCode.ErroCodeMap.get(ERRCode.ERROR_LOAD_MASTERKEY_ALGORITHM_NOTSUPPORT));
                break;
            case OTHER_ERROR:
                loadMasterKeyListener.onError(ERRCode.ERROR_LOAD_MASTERKEY_OTHER_ERROR, ERRCode.ErroCodeMap.get(ERRCode.ERROR_LOAD_MASTERKEY_OTHER_ERROR));
                break;
            default:
                break;
        }
    }

    /**
     * Same four-way mapping as the master-key version, sent to the PIN-key listener. Its caller
     * checks that listener for null first.
     */
    public void LoadPINKeyOnError(OnLoadKeyResultEnum enum1) {
        switch (enum1) {
            case KEY_NOT_EXIST:
                loadPinKeyListener.onError(ERRCode.ERROR_LOAD_PINKEY_KEY_NOT_EXIST, ERRCode.ErroCodeMap.get(ERRCode.ERROR_LOAD_PINKEY_KEY_NOT_EXIST));
                break;
            case PARAMETER_ERROR:
                loadPinKeyListener.onError(ERRCode.ERROR_LOAD_PINKEY_PARAMETER_ERROR, ERRCode.ErroCodeMap.get(ERRCode.ERROR_LOAD_PINKEY_PARAMETER_ERROR));
                break;
            case ALGORITHM_NOTSUPPORT:
                loadPinKeyListener.onError(ERRCode.ERROR_LOAD_PINKEY_ALGORITHM_NOTSUPPORT, ERRCode.ErroCodeMap.get(ERRCode.ERROR_LOAD_PINKEY_ALGORITHM_NOTSUPPORT));
                break;
            case OTHER_ERROR:
                loadPinKeyListener.onError(ERRCode.ERROR_LOAD_PINKEY_OTHER_ERROR, ERRCode.ErroCodeMap.get(ERRCode.ERROR_LOAD_PINKEY_OTHER_ERROR));
                break;
            default:
                break;
        }
    }

    /**
     * Same four-way mapping, sent to the MAC-key listener.
     */
    public void LoadMACKeyOnError(OnLoadKeyResultEnum enum1) {
        switch (enum1) {
            case KEY_NOT_EXIST:
                loadMacKeyListener.onError(ERRCode.ERROR_LOAD_MACKEY_KEY_NOT_EXIST, ERRCode.ErroCodeMap.get(ERRCode.ERROR_LOAD_MACKEY_KEY_NOT_EXIST));
                break;
            case PARAMETER_ERROR:
                loadMacKeyListener.onError(ERRCode.ERROR_LOAD_MACKEY_PARAMETER_ERROR, ERRCode.ErroCodeMap.get(ERRCode.ERROR_LOAD_MACKEY_PARAMETER_ERROR));
                break;
            case ALGORITHM_NOTSUPPORT:
                loadMacKeyListener.onError(ERRCode.ERROR_LOAD_MACKEY_ALGORITHM_NOTSUPPORT, ERRCode.ErroCodeMap.get(ERRCode.ERROR_LOAD_MACKEY_ALGORITHM_NOTSUPPORT));
                break;
            case OTHER_ERROR:
                loadMacKeyListener.onError(ERRCode.ERROR_LOAD_MACKEY_OTHER_ERROR, ERRCode.ErroCodeMap.get(ERRCode.ERROR_LOAD_MACKEY_OTHER_ERROR));
                break;
            default:
                break;
        }
    }

    /**
     * Only PARAMETER_ERROR and OTHER_ERROR produce an AID-load error code. Any other failure value
     * is silently dropped.
     */
    public void LoadAidOnError(LoadEmvAttributeEnum enum1) {
        switch (enum1) {
            case PARAMETER_ERROR:
                addAidListener.onError(ERRCode.ERROR_LOAD_AIDKEY_PARAMETER_ERROR, ERRCode.ErroCodeMap.get(ERRCode.ERROR_LOAD_AIDKEY_PARAMETER_ERROR));
                break;
            case OTHER_ERROR:
                addAidListener.onError(ERRCode.ERROR_LOAD_AIDKEY_OTHER_ERROR, ERRCode.ErroCodeMap.get(ERRCode.ERROR_LOAD_AIDKEY_OTHER_ERROR));
                break;
            default:
                break;
        }
    }

    /**
     * Mapping used when clearing every AID. Only two failure values are reported.
     */
    public void ClearAidOnError(LoadEmvAttributeEnum enum1) {
        switch (enum1) {
            case PARAMETER_ERROR:
                clearAidsListener.onError(ERRCode.ERROR_CLEAR_AIDKEY_PARAMETER_ERROR, ERRCode.ErroCodeMap.get(ERRCode.ERROR_CLEAR_AIDKEY_PARAMETER_ERROR));
                break;
            case OTHER_ERROR:
                clearAidsListener.onError(ERRCode.ERROR_CLEAR_AIDKEY_OTHER_ERROR, ERRCode.ErroCodeMap.get(ERRCode.ERROR_CLEAR_AIDKEY_OTHER_ERROR));
                break;
            default:
                break;
        }
    }

    /**
     * Mapping used when clearing every public key. Only two failure values are reported.
     */
    public void ClearCapkOnError(LoadEmvAttributeEnum enum1) {
        switch (enum1) {
            case PARAMETER_ERROR:
                clearPubKeysListener.onError(ERRCode.ERROR_CLEAR_CAPKKEY_PARAMETER_ERROR, ERRCode.ErroCodeMap.get(ERRCode.ERROR_CLEAR_CAPKKEY_PARAMETER_ERROR));
                break;
            case OTHER_ERROR:
                clearPubKeysListener.onError(ERRCode.ERROR_CLEAR_CAPKKEY_OTHER_ERROR, ERRCode.ErroCodeMap.get(ERRCode.ERROR_CLEAR_CAPKKEY_OTHER_ERROR));
                break;
            default:
                break;
        }
    }

    /**
     * Mapping used when adding a public key. Only two failure values are reported.
     */
    public void LoadCapkOnError(LoadEmvAttributeEnum enum1) {
        switch (enum1) {
            case PARAMETER_ERROR:
                addPubKeyListener.onError(ERRCode.ERROR_LOAD_CAPKKEY_PARAMETER_ERROR, ERRCode.ErroCodeMap.get(ERRCode.ERROR_LOAD_CAPKKEY_PARAMETER_ERROR));
                break;
            case OTHER_ERROR:
                addPubKeyListener.onError(ERRCode.ERROR_LOAD_CAPKKEY_OTHER_ERROR, ERRCode.ErroCodeMap.get(ERRCode.ERROR_LOAD_CAPKKEY_OTHER_ERROR));
                break;
            default:
                break;
        }
    }

    /**
     * Four-way mapping for the track-data key, sent to the listener stored by loadTrackKey.
     */
    public void LoadTdkKeyOnError(OnLoadKeyResultEnum enum1) {
        switch (enum1) {
            case KEY_NOT_EXIST:
                loadTrackKeyListener.onError(ERRCode.ERROR_LOAD_TDKKEY_KEY_NOT_EXIST, ERRCode.ErroCodeMap.get(ERRCode.ERROR_LOAD_TDKKEY_KEY_NOT_EXIST));
                break;
            case PARAMETER_ERROR:
                loadTrackKeyListener.onError(ERRCode.ERROR_LOAD_TDKKEY_PARAMETER_ERROR, ERRCode.ErroCodeMap.get(ERRCode.ERROR_LOAD_TDKKEY_PARAMETER_ERROR));
                break;
            case ALGORITHM_NOTSUPPORT:
                loadTrackKeyListener.onError(ERRCode.ERROR_LOAD_TDKKEY_ALGORITHM_NOTSUPPORT, ERRCode.ErroCodeMap.get(ERRCode.ERROR_LOAD_TDKKEY_ALGORITHM_NOTSUPPORT));
                break;
            case OTHER_ERROR:
                loadTrackKeyListener.onError(ERRCode.ERROR_LOAD_TDKKEY_OTHER_ERROR, ERRCode.ErroCodeMap.get(ERRCode.ERROR_LOAD_TDKKEY_OTHER_ERROR));
                break;
            default:
                break;
        }
    }

    /**
     * Four-way mapping for the transport key, sent to the listener stored by updateTransKey.
     */
    public void LoadTransKeyOnError(OnLoadKeyResultEnum enum1) {
        switch (enum1) {
            case KEY_NOT_EXIST:
                loadTransKeyListener.onError(ERRCode.ERROR_LOAD_TRANSKEY_KEY_NOT_EXIST, ERRCode.ErroCodeMap.get(ERRCode.ERROR_LOAD_TRANSKEY_KEY_NOT_EXIST));
                break;
            case PARAMETER_ERROR:
                loadTransKeyListener.onError(ERRCode.ERROR_LOAD_TRANSKEY_PARAMETER_ERROR, ERRCode.ErroCodeMap.get(ERRCode.ERROR_LOAD_TRANSKEY_PARAMETER_ERROR));
                break;
            case ALGORITHM_NOTSUPPORT:
                loadTransKeyListener.onError(ERRCode.ERROR_LOAD_TRANSKEY_ALGORITHM_NOTSUPPORT, ERRCode.ErroCodeMap.get(ERRCode.ERROR_LOAD_TRANSKEY_ALGORITHM_NOTSUPPORT));
                break;
            case OTHER_ERROR:
                loadTransKeyListener.onError(ERRCode.ERROR_LOAD_TRANSKEY_OTHER_ERROR, ERRCode.ErroCodeMap.get(ERRCode.ERROR_LOAD_TRANSKEY_OTHER_ERROR));
                break;
            default:
                break;
        }
    }

    /**
     * Answers at once. Success needs only a non-empty track 2; tracks 1 and 3 are passed as
     * stored. Only the swipe path sets them, so after an IC read they are the empty strings left
     * by initCardData.
     */
    @Override
    public void getTrackDataPlain(GetTrackDataPlainListener listener) {
        LogUtils.debug("getTrackDataPlain()");
        if (listener != null) {
            if (!TextUtils.isEmpty(track2String)) {
                listener.GetTrackDataPlainListener(track1String, track2String, track3String);
            } else {
                listener.onError(0, "获取磁道数据失败");
            }
        }
    }

    /**
     * Adds one AID record. The reply comes to onUpdateAID of the listener shared with addPubKey.
     */
    @Override
    public void AddAid(byte[] data, AddAidListener listener) {
        LogUtils.debug("call AddAid()");
        addAidListener = listener;
        emvHandler.loadAID(OperateCodeEnum.ADD_ONE, data, onLoadEmvAttributeListener);
    }

    /**
     * CLEAN_ALL sends no data. The reply comes to onUpdateAID of the clearing listener.
     */
    @Override
    public void clearAids(ClearAidsListener listener) {
        LogUtils.debug("call clearAids()");
        clearAidsListener = listener;
        emvHandler.loadAID(OperateCodeEnum.CLEAN_ALL, null, onClearEmvAttributeListener);
    }

    /**
     * Adds one public key record. The reply comes to onUpdatePublicKey of the shared load
     * listener.
     */
    @Override
    public void addPubKey(byte[] data, AddPubKeyListener listener) {
        LogUtils.debug("call addPubKey()");

        addPubKeyListener = listener;
        emvHandler.loadPublicKey(OperateCodeEnum.ADD_ONE, data, onLoadEmvAttributeListener);
    }

    /**
     * Removes every public key. The reply comes to onUpdatePublicKey of the clearing listener.
     */
    @Override
    public void clearPubKey(ClearPubKeysListener listener) {
        LogUtils.debug("call clearPubKey()");

        clearPubKeysListener = listener;
        emvHandler.loadPublicKey(OperateCodeEnum.CLEAN_ALL, null, onClearEmvAttributeListener);
    }

    /**
     * Both are overwritten from StartPBOCParam by every startPBOC call.
     */
    private String authorizedAmount = "";
    private boolean forceOnline = true;

    /**
     * Runs a full EMV flow with online processing and PIN entry requested. Card data, PIN and IC
     * data are stored and reported by onEmvProcessListener, which calls the EMV listener before
     * the start listener. The online reply is then passed to the card through onlineDataProcess.
     */
    @Override
    public void startPBOC(StartPBOCParam startPBOCParam, EMVProcessListener listener, PBOCStartListener pbocStartListener) {
        LogUtils.debug("call startPBOC()");
        LogUtils.debug("startPBOC: " + startPBOCParam.isForbidContactCard() + startPBOCParam.isForbidContactlessCard() + startPBOCParam.isForbidMagicCard());
        initCardData();
        emvProcessListener = listener;
        this.pbocStartListener = pbocStartListener;
        forceOnline = startPBOCParam.isForceOnline();
        transactionType = startPBOCParam.getTransactionType();
        authorizedAmount = startPBOCParam.getAuthorizedAmount();
        EmvAttributeEntity entity = new EmvAttributeEntity();
        // The authorized amount is set only for type 0. A failure while setting it is logged, and
        // the flow still starts.
        if (transactionType == (byte) 0) {
            try {
                entity.setAuthAccount(authorizedAmount);
                LogUtils.debug("authorizedAmount " + authorizedAmount);
            } catch (Exception e) {
                LogUtils.debug(">>>>>err strTradeCash:{} " + authorizedAmount);
                e.printStackTrace();
            }
        }
        entity.setEmvProcess(EmvTransFlowEnum.FULL);
        entity.setTradeType((transactionType == (byte) 0 ? TradeTypeEnum.CHECK_BALANCE : TradeTypeEnum.CONSUME));
        entity.setForceOnLine(true);
        entity.setNeedInputPin(true);
        // The RF mode is on exactly when contact cards are forbidden. The other two forbid flags
        // only reach the log line above.
        if (startPBOCParam.isForbidContactCard()) {
            entity.setIsRf(true);
        } else {
            entity.setIsRf(false);
        }

        entity.setTransDate(startPBOCParam.getDate());
        entity.setTransTime(startPBOCParam.getTime());
        emvHandler.startEmvProcess(entity, onEmvProcessListener);
    }

    /**
     * Sends the host's online data and response code to the card. The write-back reply arrives in
     * onCardWritebackListener. If the EMV module is missing, the listener is stored but never
     * called.
     */
    @Override
    public void onlineDataProcess(PBOCOnlineData pbocOnlineData, PBOCOnlineDataProcessListener listener) {
        LogUtils.debug("onlineDataProcess()");

        pbocOnlineDataProcessListener = listener;
        if (emvHandler == null) {
            return;
        }
        EmvOnlineEntity emvOnlineEntity = new EmvOnlineEntity();
        emvOnlineEntity.setAuthenticate(pbocOnlineData.getOnlineData());
        LogUtils.debug("getAuthRespCode: " + pbocOnlineData.getAuthRespCode());
        String respCode = pbocOnlineData.getAuthRespCode();
        LogUtils.debug("respCode: " + respCode);
        // The response code's characters become hex of their bytes, so "00" becomes "3030" under
        // the platform's default charset.
        String authRepCode = ByteUtils.byteArray2HexString((respCode).getBytes());
        LogUtils.debug("authRespCode: " + authRepCode);
        emvOnlineEntity.setAuthorizationResponse(authRepCode);
        LogUtils.debug("getOnlineData: " + pbocOnlineData.getOnlineData());
        emvHandler.onICCardWriteback(emvOnlineEntity, onCardWritebackListener);
    }


    /**
     * Resets the terminal and reports success at once, without waiting for any device reply.
     */
    @Override
    public void PBOCStop(PBOCStopListener listener) {
        LogUtils.debug("PBOCStop()");
        terminal.resetTerminal();
        listener.onPBOCStopSuccess();
    }

    /**
     * Also used by onSearchFail when the user cancels the card read. Reset errors are swallowed,
     * and the thread then pauses for 100 ms.
     */
    @Override
    public void cancleTrade() {
        LogUtils.debug("call cancleTrade()");
        try {
            initCardData();
            if (terminal != null) {
                terminal.resetTerminal();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        SystemClock.sleep(100);
    }

    /**
     * Sends the firmware file at filePath to the terminal. Completion, errors and progress arrive
     * in onUpdateFirmwareListener.
     */
    @Override
    public void updateFirmware(String filePath, DownloadCallback downloadCallback) {
        LogUtils.debug("call updateFirmware()");

        // On an empty path or a null callback, code 4 goes to the callback kept from an earlier
        // call, if there is one, because this call's callback has not been stored yet.
        if (TextUtils.isEmpty(filePath) || downloadCallback == null) {
            if (null != this.downloadCallback) {
                this.downloadCallback.onDownloadError(4);
            }
            return;
        }
        this.downloadCallback = downloadCallback;
        if (terminal != null) {
            terminal.updateTerminalFirmware(filePath, onUpdateFirmwareListener);
        }
    }

    /**
     * Authenticates the pin pad with a fixed string, then loads key as the master key for index 0
     * and index 1. The reply arrives in onLoadMasterKey of onPinPadListenerTransKey. A null key or
     * missing pin pad returns without any callback.
     */
    @Override
    public void updateTransKey(byte[] key, LoadTransKeyListener listener) {
        LogUtils.debug("call updateTransKey()");
        loadTransKeyListener = listener;
        if (key == null || pinPad == null) {
            return;
        }
        pinPad.deviceAuth("MPOS1007");
        pinPad.loadMasterKey(constantTransKeyIndex, constantMasterKeyIndex, key, onPinPadListenerTransKey);
    }

    //获取终端时间*********************************************************************************************************************************
    @Override
    public void getDateTime(GetDateTimeListener listener) {
        // The date and time arrive in onGetTerminalInfo_DateTime_Listener, which joins them into
        // one string.
        getDataTimeListener = listener;
        terminal.getTerminalTime(onGetTerminalInfo_DateTime_Listener);
    }

    //设置终端时间***********************************************************************************************************************************
    @Override
    public void setDateTime(String date, SetDateTimeListener listener) {
        // Accepts only a 12-character string. The two substrings are used only for logging, and
        // the full string is given to DateTimeEntity as both arguments. Success is reported right
        // after the request, without any reply from the terminal.
        setDataTimeListener = listener;
        if ((date == null) || (date.length() != 12)) {
            setDataTimeListener.onError(ERRCode.ERROR_SET_TIME_PARAM_ERR, ERRCode.ErroCodeMap.get(ERRCode.ERROR_SET_TIME_PARAM_ERR));
        } else {
            String strDate = date.substring(0, 5);
            String strTime = date.substring(6, 11);
            LogUtils.debug(">>>>>date:" + strDate);
            LogUtils.debug(">>>>>time:" + strTime);
            DateTimeEntity dateTimeEntity = new DateTimeEntity(date, date);
            terminal.setTerminalTime(dateTimeEntity);
            setDataTimeListener.onSetDateTimeSucc();
        }
    }

    //读取设备电量****************************************************************************************************************************
    @Override
    public void getDeviceElectricity(GetDeviceElectricityListener listener) {
        // The SDK returns only a boolean battery state, which
        // OnGetTerminalInfo_getBatteryState_Listener turns into NORMAL_BATTERY or LOW_BATTERY.
        getDeviceElectricityListener = listener;
        if (terminal != null) {
            terminal.getBatteryState(OnGetTerminalInfo_getBatteryState_Listener);
        }
    }

    /**
     * **************************************Interface monitoring**************************************************
     */
    OnDeviceScannerListener onDeviceScannerListener = new OnDeviceScannerListener() {

        // A null device marks the end of the scan and produces discoverComplete. Any other device
        // is reported with its trimmed name and MAC address; that address is the identifier
        // openDevice later connects to.
        @Override
        public void onScannerResult(BluetoothDevice dev) {
            LogUtils.debug("onReceiveDiscoveredDevice()");

            if (deviceSearchListener != null) {
                if (dev != null) {
                    LogUtils.debug("onScannerResult: getName=" + dev.getName() + "");
                    LogUtils.debug("onScannerResult: getAddress=" + dev.getAddress() + "");
                    if (dev.getName() != null) {
                        LogUtils.debug("onScannerResult: getNameHex=" + ByteUtils.byteArray2HexString(dev.getName().getBytes()) + "");
                    }

                    DeviceInfo deviceInfo = new DeviceInfo();
                    String strName = dev.getName();
                    if (strName != null) {
                        strName = strName.trim();
                    }
                    deviceInfo.setName(strName);
                    deviceInfo.setIdentifier(dev.getAddress());
                    deviceInfo.setDevChannel("BLUETOOTH");
                    deviceSearchListener.discoverOneDevice(deviceInfo);
                } else {
                    deviceSearchListener.discoverComplete();
                }
            }
        }

        // A failed scan is reported as discoverComplete, so the caller cannot tell it from a
        // normal end.
        @Override
        public void onScanFailed(ScanFailEnum reason) {
            LogUtils.debug("onScanFailed()");
            if (deviceSearchListener != null) {
                deviceSearchListener.discoverComplete();
            }
        }
    };


    /**
     * Given only to disconnect requests from closeDevice, where the disconnection event is the
     * close success. A connection event on this path is only logged.
     */
    OnDeviceConnectListener onDeviceDisConnectListener = new OnDeviceConnectListener() {
        @Override
        public void onDeviceConnected() {
            LogUtils.debug("onDeviceConnected: ");
        }

        @Override
        public void onDeviceDisConnected() {
            LogUtils.debug("onDeviceDisConnected: ");
            if (closeDeviceListener != null) {
                closeDeviceListener.closeSucc();
            }
        }
    };

    /**
     * Given only to connect requests from openDevice. A later disconnection, whether the attempt
     * failed or an open link dropped, is reported to the last open listener as error 1.
     */
    OnDeviceConnectListener onDeviceConnectListener = new OnDeviceConnectListener() {
        @Override
        public void onDeviceConnected() {
            LogUtils.debug("onDeviceConnected: ");
            if (openDeviceListener != null) {
                openDeviceListener.openSucc();
            }
        }

        @Override
        public void onDeviceDisConnected() {
            LogUtils.debug("onDeviceDisConnected: ");
            if (openDeviceListener != null) {
                openDeviceListener.onError(1, "设备打开失败");
            }
        }
    };

    //获取设备信息**********************************************************************************************************************************
    OnGetTerminalInfoListener onGetTerminalInfoListener = new OnGetTerminalInfoListener() {
        @Override
        public void onGetTerminalTime(DateTimeEntity date) {
        }

        // Builds the device info from the terminal reply: PSAM id as client SN, SN as hardware SN,
        // device config as product model and app version as user software version. A null reply
        // sends no callback.
        @Override
        public void onGetTerminalInfo(TerminalInfoEntity terminalInfo) {
            if (terminalInfo != null) {
                if (getDeviceInfoListener != null) {
                    if (terminalInfo != null) {
                        LogUtils.debug("getFirmwareVersion: " + terminalInfo.getFirmwareVersion());
                        LogUtils.debug("getBootVersion: " + terminalInfo.getBootVersion());
                        LogUtils.debug("getAppVersion: " + terminalInfo.getAppVersion());
                        LogUtils.debug("getBattery: " + terminalInfo.getBattery());

                        MPosDeviceInfo mdi = new MPosDeviceInfo();
                        String sn = terminalInfo.getPsamId();
                        LogUtils.debug("sn: " + sn);
                        mdi.setClientSN(sn);
                        sn = terminalInfo.getSn();
                        mdi.setHardwareSN(sn);
                        sn = terminalInfo.getDeviceConfig();
                        mdi.setProductModel(sn);
                        sn = terminalInfo.getAppVersion();
                        mdi.setUserSoftVer(sn);
                        getDeviceInfoListener.onGetDeviceInfoSucc(mdi);
                    } else {
                        getDeviceInfoListener.onError(0, "获取终端信息失败");
                    }

                }
            }
        }

        @Override
        public void onReceiveBatteryState(boolean b) {
        }
    };

    //获取设备SN号************************************************************************************************************
    OnGetTerminalInfoListener onGetTerminalInfo_Get_Sn_Listener = new OnGetTerminalInfoListener() {
        @Override
        public void onGetTerminalTime(DateTimeEntity dateTimeEntity) {
        }

        // Answers getUserData type 1 with the terminal's PSAM id. A null reply produces no
        // callback.
        @Override
        public void onGetTerminalInfo(TerminalInfoEntity terminalInfoEntity) {
            if (terminalInfoEntity != null) {
                if (getUserDataListener != null) {
                    getUserDataListener.onGetUserDataSucc(terminalInfoEntity.getPsamId());
                }
            }
        }

        @Override
        public void onReceiveBatteryState(boolean b) {
        }
    };

    //设置终端商户名称**************************************************************************************************************************
    OnTerminalTradeListener onTerminalTradeListenerSetAfterGet = new OnTerminalTradeListener() {
        @Override
        public void onReceiveGetTerminalInfo(TerminalTradeEntity terminalTradeEntity) {

        }

        // Receives the write half of setUserData. SUCCESS calls onSetUserDataSucc, and other
        // values go to SetTerminalResultOnError for mapping.
        @Override
        public void onReceiveSetTerminalInfo(SetTerminalResultEnum setTerminalResultEnum) {
            if (setUserDataListener != null) {
                if (setTerminalResultEnum == SetTerminalResultEnum.SUCCESS) {
                    setUserDataListener.onSetUserDataSucc();
                } else {
                    SetTerminalResultOnError(setTerminalResultEnum);
                }
            }
        }
    };

    //获取商户名称****************************************************************************************************************************
    OnTerminalTradeListener onTerminalTradeListenerGet = new OnTerminalTradeListener() {
        // Shared by both user-data calls: when the static flag is set it returns the merchant
        // name; otherwise it builds the new 12-character name and writes it back. A null reply
        // produces no callback.
        @Override
        public void onReceiveGetTerminalInfo(TerminalTradeEntity terminalTradeEntity) {
            if (terminalTradeEntity != null) {
                if (getUserData) {
                    getUserDataListener.onGetUserDataSucc(terminalTradeEntity.getMerchantName());
                } else {
                    if (terminal != null) {
                        TerminalTradeEntity tradeEntity = new TerminalTradeEntity();
                        String merchantName = terminalTradeEntity.getMerchantName();
                        String setMerchantName = "";

                        // With current name "ABCDEF123456" and terminalData "654321", type 1 keeps
                        // "ABCDEF" and writes "ABCDEF654321". If the name is not exactly 12
                        // characters, the kept half becomes "000000".
                        if (1 == setUserType) {
                            if (merchantName != null && merchantName.length() == 12) {
                                String batchNo = merchantName.substring(0, 6);
                                setMerchantName = batchNo + terminalData;
                                LogUtils.debug(">>>>>BatchNo:" + batchNo);
                            } else {
                                setMerchantName = "000000" + terminalData;
                            }
                        } else {
                            // Type 0 keeps the last six characters: "ABCDEF123456" with "654321"
                            // becomes "654321123456", and a name of another length gives
                            // "654321000000".
                            if (merchantName != null && merchantName.length() == 12) {
                                String vouchNo = merchantName.substring(6, 12);
                                setMerchantName = terminalData + vouchNo;
                                LogUtils.debug(">>>>>vouchNo:" + vouchNo);
                            } else {
                                setMerchantName = terminalData + "000000";
                            }
                        }
                        LogUtils.debug(">>>>>userData:" + setMerchantName);

                        tradeEntity.setMerchantName(setMerchantName);
                        // Each write also stores these fixed literal merchant number and terminal
                        // id values.
                        tradeEntity.setMerchantNum("123456789012345");
                        tradeEntity.setTerminalId("12345678");
                        terminal.setTerminalTradeInfo(tradeEntity, onTerminalTradeListenerSetAfterGet);
                    }
                }
            }
        }

        @Override
        public void onReceiveSetTerminalInfo(SetTerminalResultEnum setTerminalResultEnum) {

        }
    };

    /////Terminal End!!!********************************************************************************************
    /////card reader start************************************************************************************
    OnCardReaderListener onCardReaderListener = new OnCardReaderListener() {
        // Types 1 and 33 are magnetic, so the PAN, tracks and expiry are stored here. Types 2
        // (contact IC) and 4 (contactless) store nothing; their card data is stored only by
        // onEmvProcessListener after startPBOC. An unlisted type is reported as MAGNETIC_CARD with
        // no data stored.
        @Override
        public void onSearchResult(CardInfoEntity cardInfoEntity) {
            LogUtils.debug(">>>>>onReceive onSearchResult()");

            // Holds the SDK callback thread for 100 ms before the result is handled.
            SystemClock.sleep(100);

            if (cardInfoEntity != null) {
                WaitCardType waitCardType = WaitCardType.MAGNETIC_CARD;
                // 1 and 33: magnetic stripe, 2: contact IC, 4: contactless
                switch (cardInfoEntity.getCardType()) {

                    case 1:
                    case 33:
                        cardNum = cardInfoEntity.getCardNumber();
                        track1String = cardInfoEntity.getTrack1();
                        track2String = cardInfoEntity.getTrack2();
                        track3String = cardInfoEntity.getTrack3();
                        expireDate = cardInfoEntity.getExpiryDate();
                        LogUtils.debug(">>>>>onCardReaderListener MAG cardNumber:" + maskCardNumber(cardNum));
                        waitCardType = WaitCardType.MAGNETIC_CARD;
                        break;
                    case 2:
                        waitCardType = WaitCardType.IC_CARD;
                        break;
                    case 4:
                        LogUtils.debug("Card typ：" + "Contactless card");
                        waitCardType = WaitCardType.MAGNETIC_IC_RF_CARD;
                        break;
                    default:
                        break;
                }
                waitingCardListener.onWaitingCardSucc(waitCardType);
            } else {
                LogUtils.debug(">>>>>bean is null");
                waitingCardListener.onError(0, "读卡失败");
            }
        }

        // Maps reader failures to ERRCode values. A user cancel first runs cancleTrade, clearing
        // card data and resetting the terminal, before the cancel error is reported.
        @Override
        public void onSearchFail(CardReaderFailEnum cardReaderFailEnum) {
            LogUtils.debug("onReceive onSearchFail()");
            if (waitingCardListener != null) {
                switch (cardReaderFailEnum) {

                    case READ_CARD_TIMEOUT:
                        waitingCardListener.onError(ERRCode.ERROR_FAIL_IC_TIMEOUT, ERRCode.ErroCodeMap.get(ERRCode.ERROR_FAIL_IC_TIMEOUT));
                        break;
                    case READ_CARD_ERROR:
                        waitingCardListener.onError(ERRCode.ERROR_FAIL_IC_READ_ERR, ERRCode.ErroCodeMap.get(ERRCode.ERROR_FAIL_IC_READ_ERR));
                        break;
                    //用户取消读卡请求；
                    case CANCEL_READ_CARD:
                        cancleTrade();
                        waitingCardListener.onError(ERRCode.ERROR_FAIL_IC_CANCEL, ERRCode.ErroCodeMap.get(ERRCode.ERROR_FAIL_IC_CANCEL));
                        break;
                    default:
                        waitingCardListener.onError(ERRCode.ERROR_FAIL_IC_OTHER, ERRCode.ErroCodeMap.get(ERRCode.ERROR_FAIL_IC_OTHER));
                        break;
                }
            }
        }
    };
    /////card reader  end************************************************************************************
    /////PinPad start************************************************************************************
    //input all pin
    OnInputPinListener onAllInputPinListener = new OnInputPinListener() {
        @Override
        public void onInputPinSuccess(InputPinEntity inputPinEntity) {
            LogUtils.debug("onReceive onInputPinSuccess()");

            terminal.resetTerminal();
            pinData = "" + ByteUtils.byteArray2HexString(inputPinEntity.getData());
            LogUtils.debug(">>>>>entitytype:" + inputPinEntity.getCodec());
            try {
                pinPad.getDeviceTwentyOneInfo(getCardNumberFor21(cardNum), onGetTwentyOneInfoListenerForMACReadCard);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onInputPinFail(InputPinFailEnum inputPinFailEnum) {
            LogUtils.debug("onReceive onInputPinFail() :{} " + inputPinFailEnum);
            terminal.resetTerminal();
            if (inputPinFailEnum == InputPinFailEnum.ENTER_BYPASS) {
                pinData = "";
                try {
                    pinPad.getDeviceTwentyOneInfo(getCardNumberFor21(cardNum), onGetTwentyOneInfoListenerForMACReadCard);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                onError_InputPinFailEnum(emvProcessListener, inputPinFailEnum);
            }

        }
    };

    OnGetDeviceKSNListener onGetTwentyOneInfoListenerForMACReadCard = new OnGetDeviceKSNListener() {
        @Override
        public void onReceiveTwentyOneInfo(DeviceTwentyOneEntity deviceTwentyOneEntity) {
            try {
                if (deviceTwentyOneEntity == null) {
                    LogUtils.debug(">>>>>onReceiveTwentyOneInfo is null");
                    return;
                }
                String strDeviceModel = deviceTwentyOneEntity.getDeviceModel();
                String strDeviceType = deviceTwentyOneEntity.getDeviceType();
                String strAppVer = deviceTwentyOneEntity.getAppVersion();
                String strDeviceSn = deviceTwentyOneEntity.getDeviceSerialNum();
                String strEncryptNum = deviceTwentyOneEntity.getDeviceEncryptNum();
                String strDeviceKsn = deviceTwentyOneEntity.getDeviceKsn();
                String strField59 = deviceTwentyOneEntity.getField59Data();
                LogUtils.debug("deviceModel:" + strDeviceModel);
                LogUtils.debug("deviceType:" + strDeviceType);
                LogUtils.debug("appVersion:" + strAppVer);
                LogUtils.debug("deviceSerialNum:" + strDeviceSn);
                LogUtils.debug("deviceEncryptNum:" + strEncryptNum);
                LogUtils.debug("deviceKsn:" + strDeviceKsn);
                LogUtils.debug("field59Data:" + strField59);

                try {
                    MPosEMVProcessResult calcprocessresult = new MPosEMVProcessResult();
                    calcprocessresult.setTrack2(track2String);
                    calcprocessresult.setExpireData(expireDate);
                    calcprocessresult.setPanSerial(serialsNum);
                    StartPBOCResult startPBOCResult = new StartPBOCResult();
                    startPBOCResult.setiCCardData(ByteUtils.hexString2ByteArray(ic55Data));
                    startPBOCResult.setPwdData(pinData);
                    emvProcessListener.onEMVProcessSucc(calcprocessresult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    OnGetDeviceKSNListener onGetTwentyOneInfoListenerForICC_RF_ReadCard = new OnGetDeviceKSNListener() {
        @Override
        public void onReceiveTwentyOneInfo(DeviceTwentyOneEntity deviceTwentyOneEntity) {
            try {
                if (deviceTwentyOneEntity != null) {
                    deviceTwentyOneEntity.getDeviceModel();
                    deviceTwentyOneEntity.getDeviceType();
                    deviceTwentyOneEntity.getAppVersion();
                    deviceTwentyOneEntity.getDeviceSerialNum();
                    deviceTwentyOneEntity.getDeviceEncryptNum();
                    deviceTwentyOneEntity.getDeviceKsn();
                    deviceTwentyOneEntity.getField59Data();
                    try {
                        MPosEMVProcessResult calcprocessresult = new MPosEMVProcessResult();
                        calcprocessresult.setTrack2(track2String);
                        calcprocessresult.setExpireData(expireDate);
                        calcprocessresult.setPanSerial(serialsNum);
                        StartPBOCResult startPBOCResult = new StartPBOCResult();
                        startPBOCResult.setiCCardData(ic55Data.getBytes());
                        startPBOCResult.setPwdData(pinData);
                        pbocStartListener.onPBOCStartSuccess(startPBOCResult);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    //input pin
    OnInputPinListener onInputPinListener = new OnInputPinListener() {
        // On success, resets the terminal, keeps the PIN block as upper hex in pinData, and hands
        // the raw bytes to the stored PIN listener.
        @Override
        public void onInputPinSuccess(InputPinEntity inputPinEntity) {
            LogUtils.debug("onReceive onInputPinSuccess()");

            terminal.resetTerminal();
            pinData = "" + ByteUtils.byteArray2HexString(inputPinEntity.getData());
            LogUtils.debug(">>>>>entitytype:" + inputPinEntity.getCodec());
            if (inputPinListener != null) {
                inputPinListener.onInputPinSucc(inputPinEntity.getData());
            }
        }

        @Override
        public void onInputPinFail(InputPinFailEnum inputPinFailEnum) {
            LogUtils.debug("onReceive onInputPinFail() :{} " + inputPinFailEnum);
            terminal.resetTerminal();
            // A bypass is reported as success with four 0xFF bytes instead of a PIN block. Every
            // other failure goes through the ERRCode mapping.
            if (inputPinFailEnum == InputPinFailEnum.ENTER_BYPASS) {
                byte[] exceptionInputPin = new byte[]{(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF};
                if (inputPinListener != null) {
                    inputPinListener.onInputPinSucc(exceptionInputPin);
                }
            } else {
                onError_InputPinFailEnum(inputPinListener, inputPinFailEnum);
            }

        }
    };

    //getEncPinblock
    @Override
    public void getEncPinblock(String cardNO, GetEncPinblockListener listener) {

    }

    //calculating MAC
    OnCalculatMACListener onCalculatMACListener = new OnCalculatMACListener() {
        // Passes the MAC bytes through. A null entity or null MAC data fails with code 0, and an
        // exception thrown by the caller's success handler becomes the generic MAC error.
        @Override
        public void onCalculatMACSuccess(CalculationMacEntity calculationMacEntity) {
            if (calcMacListener != null) {
                if (calculationMacEntity != null && calculationMacEntity.getMacData() != null) {
                    try {
                        calcMacListener.onCalcMacSucc(calculationMacEntity.getMacData());
                    } catch (Exception e) {
                        e.printStackTrace();
                        calcMacListener.onError(ERRCode.ERROR_CALCULATION_MAC_OTHER_ERROR, ERRCode.ErroCodeMap.get(ERRCode.ERROR_CALCULATION_MAC_OTHER_ERROR));
                    }
                } else {
                    calcMacListener.onError(0, "获取数据失败");
                }
            }
        }

        // Maps three failure values to MAC codes. Any other value produces no callback.
        @Override
        public void onCalculationMacFail(CaclMacFailEnum caclMacFailEnum) {
            switch (caclMacFailEnum) {
                case ALGORITHM_NOTSUPPORT:
                    calcMacListener.onError(ERRCode.ERROR_CALCULATION_MAC_ALGORITHM_NOTSUPPORT, ERRCode.ErroCodeMap.get(ERRCode.ERROR_CALCULATION_MAC_ALGORITHM_NOTSUPPORT));
                    break;
                case KEY_NOT_EXIST:
                    calcMacListener.onError(ERRCode.ERROR_CALCULATION_MAC_KEY_NOT_EXIST, ERRCode.ErroCodeMap.get(ERRCode.ERROR_CALCULATION_MAC_KEY_NOT_EXIST));
                    break;
                case OTHER_ERROR:
                    calcMacListener.onError(ERRCode.ERROR_CALCULATION_MAC_OTHER_ERROR, ERRCode.ErroCodeMap.get(ERRCode.ERROR_CALCULATION_MAC_OTHER_ERROR));
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Serves loadMasterKey, which sends an encrypted master key. Both master-key reply methods
     * therefore report the same way, and working-key replies are ignored.
     */
    OnPinPadListener onPinPadListenerMasterKey = new OnPinPadListener() {

        @Override
        public void onLoadMasterKey(OnLoadKeyResultEnum loadkeyResult) {
            if (loadkeyResult == OnLoadKeyResultEnum.SUCCESS) {
                if (loadMasterKeyListener != null) {
                    loadMasterKeyListener.onLoadMasterKeySucc();
                }
            } else {
                LogUtils.debug(">>>>>onLoadMasterKey onLoadKeyResultEnum:" + loadkeyResult);
                if (loadMasterKeyListener != null) {
                    LoadMasterKeyOnError(loadkeyResult);
                }
            }
        }

        @Override
        public void onLoadEncryptMKey(OnLoadKeyResultEnum loadkeyResult) {
            if (loadkeyResult == OnLoadKeyResultEnum.SUCCESS) {
                if (loadMasterKeyListener != null) {
                    loadMasterKeyListener.onLoadMasterKeySucc();
                }
            } else {
                LogUtils.debug(">>>>>onLoadMasterKey onLoadKeyResultEnum:" + loadkeyResult);
                if (loadMasterKeyListener != null) {
                    LoadMasterKeyOnError(loadkeyResult);
                }
            }
        }

        @Override
        public void onLoadWorkingKey(OnLoadKeyResultEnum onLoadKeyResultEnum) {

        }
    };

    /**
     * Serves loadTrackKey. Only the working-key reply matters; success calls onLoadTrackKeySucc
     * and other values go through LoadTdkKeyOnError.
     */
    OnPinPadListener onPinPadListenerTDKKey = new OnPinPadListener() {

        @Override
        public void onLoadMasterKey(OnLoadKeyResultEnum loadkeyResult) {

        }

        @Override
        public void onLoadWorkingKey(OnLoadKeyResultEnum loadkeyResult) {
            LogUtils.debug("onLoadWorkingKey: " + loadkeyResult);
            if (loadTrackKeyListener != null) {
                if (loadkeyResult == OnLoadKeyResultEnum.SUCCESS) {
                    loadTrackKeyListener.onLoadTrackKeySucc();
                } else {
                    LoadTdkKeyOnError(loadkeyResult);
                }
            }
        }

        @Override
        public void onLoadEncryptMKey(OnLoadKeyResultEnum onLoadKeyResultEnum) {

        }
    };

    /**
     * Serves loadMacKey. Only the working-key reply is handled, and other values go through
     * LoadMACKeyOnError.
     */
    OnPinPadListener onPinPadListenerMACKey = new OnPinPadListener() {

        @Override
        public void onLoadMasterKey(OnLoadKeyResultEnum loadkeyResult) {

        }

        @Override
        public void onLoadWorkingKey(OnLoadKeyResultEnum loadkeyResult) {
            LogUtils.debug("onLoadWorkingKey: " + loadkeyResult);
            if (loadkeyResult == OnLoadKeyResultEnum.SUCCESS) {
                loadMacKeyListener.onLoadMacKeySucc();
            } else {
                if (loadMacKeyListener != null) {
                    LoadMACKeyOnError(loadkeyResult);
                }
            }
        }

        @Override
        public void onLoadEncryptMKey(OnLoadKeyResultEnum onLoadKeyResultEnum) {

        }
    };

    /**
     * Serves loadPinKey. Only the working-key reply is handled, after a null check on the
     * listener.
     */
    OnPinPadListener onPinPadListenerPINKey = new OnPinPadListener() {

        @Override
        public void onLoadMasterKey(OnLoadKeyResultEnum loadkeyResult) {

        }

        @Override
        public void onLoadWorkingKey(OnLoadKeyResultEnum loadkeyResult) {
            if (loadPinKeyListener != null) {
                LogUtils.debug("onLoadWorkingKey: " + loadkeyResult);
                if (loadkeyResult == OnLoadKeyResultEnum.SUCCESS) {
                    loadPinKeyListener.onLoadPinKeySucc();
                } else {
                    LoadPINKeyOnError(loadkeyResult);
                }
            }
        }

        @Override
        public void onLoadEncryptMKey(OnLoadKeyResultEnum onLoadKeyResultEnum) {

        }
    };

    /**
     * Serves updateTransKey, whose pinPad.loadMasterKey reply decides the result. A failed
     * working-key reply on this listener is only logged.
     */
    OnPinPadListener onPinPadListenerTransKey = new OnPinPadListener() {

        @Override
        public void onLoadMasterKey(OnLoadKeyResultEnum loadkeyResult) {
            if (loadkeyResult == OnLoadKeyResultEnum.SUCCESS) {
                if (loadTransKeyListener != null) {
                    loadTransKeyListener.onLoadTransKeySucc();
                }
            } else {
                LogUtils.debug(">>>>>loadTransKeyListener onLoadKeyResultEnum:" + loadkeyResult);
                if (loadTransKeyListener != null) {
                    LoadTransKeyOnError(loadkeyResult);
                }
            }
        }

        @Override
        public void onLoadWorkingKey(OnLoadKeyResultEnum loadkeyResult) {
            if (loadkeyResult != OnLoadKeyResultEnum.SUCCESS) {
                LogUtils.debug(">>>>>onLoadWorkingKey onLoadKeyResultEnum:" + loadkeyResult);
            }
        }

        @Override
        public void onLoadEncryptMKey(OnLoadKeyResultEnum onLoadKeyResultEnum) {

        }
    };
    /////PinPad end**************************************************************************************
    /////EMV start************************************************************************************
    OnLoadEmvAttributeListener onLoadEmvAttributeListener = new OnLoadEmvAttributeListener() {
        // Shared by AddAid and addPubKey. The SDK callback kind decides which listener is told:
        // public-key replies go to addPubKeyListener and AID replies go to addAidListener.
        @Override
        public void onUpdatePublicKey(LoadEmvAttributeEnum loadEmvAttributeEnum, byte[] bytes) {
            LogUtils.debug("onReceive onLoadPublicKey() result:{}: " + loadEmvAttributeEnum);
            switch (loadEmvAttributeEnum) {
                case SUCCESS:
                    if (addPubKeyListener != null) {
                        addPubKeyListener.onAddPubKeySucc();
                    }
                    break;
                default:
                    if (addPubKeyListener != null) {
                        LoadCapkOnError(loadEmvAttributeEnum);
                    }
                    break;
            }
        }

        @Override
        public void onUpdateAID(LoadEmvAttributeEnum loadEmvAttributeEnum, byte[] bytes) {
            LogUtils.debug("onReceive onLoadAID() result:{}:" + loadEmvAttributeEnum);
            switch (loadEmvAttributeEnum) {
                case SUCCESS:
                    if (addAidListener != null) {
                        addAidListener.onAddAidSucc();
                    }
                    break;
                default:
                    if (addAidListener != null) {
                        LoadAidOnError(loadEmvAttributeEnum);
                    }
                    break;
            }

        }

        @Override
        public void onGetTlv(LoadEmvAttributeEnum loadEmvAttributeEnum, byte[] bytes) {

        }

        @Override
        public void onSetTlv(LoadEmvAttributeEnum loadEmvAttributeEnum) {

        }
    };

    /**
     * Shared by clearAids and clearPubKey, which both send CLEAN_ALL. The callback kind again
     * picks the listener.
     */
    OnLoadEmvAttributeListener onClearEmvAttributeListener = new OnLoadEmvAttributeListener() {
        @Override
        public void onUpdatePublicKey(LoadEmvAttributeEnum loadEmvAttributeEnum, byte[] bytes) {
            LogUtils.debug("onReceive clearPubKeysListener() result:{}: " + loadEmvAttributeEnum);
            switch (loadEmvAttributeEnum) {
                case SUCCESS:
                    if (clearPubKeysListener != null) {
                        clearPubKeysListener.onClearPubKeySucc();
                    }
                    break;
                default:
                    if (clearPubKeysListener != null) {
                        ClearCapkOnError(loadEmvAttributeEnum);
                    }
                    break;
            }
        }

        @Override
        public void onUpdateAID(LoadEmvAttributeEnum loadEmvAttributeEnum, byte[] bytes) {
            LogUtils.debug("onReceive clearAidsListener() result:{}:" + loadEmvAttributeEnum);
            switch (loadEmvAttributeEnum) {
                case SUCCESS:
                    if (clearAidsListener != null) {
                        clearAidsListener.onClearAidsSucc();
                    }
                    break;
                default:
                    if (clearAidsListener != null) {
                        ClearAidOnError(loadEmvAttributeEnum);
                    }
                    break;
            }
        }

        @Override
        public void onGetTlv(LoadEmvAttributeEnum loadEmvAttributeEnum, byte[] bytes) {

        }

        @Override
        public void onSetTlv(LoadEmvAttributeEnum loadEmvAttributeEnum) {

        }
    };
    //******************************************************************************************************
    //ICC、RF
    OnEmvProcessListener onEmvProcessListener = new OnEmvProcessListener() {

        // Handles the end of startPBOC. Nothing is reported when the start listener is null, and a
        // deal result of 1 is a read failure. Otherwise IC data, PAN, track 2, PIN, expiry and
        // serial are stored; the EMV listener gets track 2, expiry and serial, and then the start
        // listener gets the IC bytes and PIN.
        @Override
        public void onEmvProcessResult(ICCardEntity cardEntity) {
            LogUtils.debug("onEmvProcessListener");
            if (pbocStartListener != null) {
                if (cardEntity != null) {
                    int result = cardEntity.getTerminalDealResult();
                    LogUtils.debug(">>>>>icCardInfo result:" + result);
                    if (result == 1) {
                        pbocStartListener.onError(0, "读卡失败");
                    } else {
                        ic55Data = cardEntity.getIcData().toUpperCase();
                        cardNum = cardEntity.getCardNumber();
                        track2String = cardEntity.getTrack2();
                        pinData = cardEntity.getPinString().toUpperCase();
                        // An empty PIN string or one of sixteen F digits is replaced by
                        // "FFFFFFFF", so later steps only see one form of a missing PIN.
                        if (TextUtils.isEmpty(pinData)) {
                            pinData = "FFFFFFFF".toUpperCase();
                        }

                        if (pinData.equals("FFFFFFFFFFFFFFFF")) {
                            pinData = "FFFFFFFF".toUpperCase();
                        }

                        expireDate = cardEntity.getExpiryDate();
                        serialsNum = cardEntity.getSerials();
                        LogUtils.debug(">>>>>onEmvProcessListener cardNumber:" + maskCardNumber(cardNum));
                        LogUtils.debug(">>>>>onEmvProcessListener serialsNum:" + serialsNum);
                        // When the stored values are all null or all empty, the read is a failure
                        // and the terminal is reset. A read with IC data but no PAN still fails
                        // through the next check.
                        if ((track2String == null) && (ic55Data == null) && (cardNum == null) ||
                                (track2String.equals("") && ic55Data.equals("") && cardNum.equals(""))) {
                            pbocStartListener.onError(0, "读卡失败");
                            terminal.resetTerminal();
                        } else {
                            if (TextUtils.isEmpty(cardNum)) {
                                pbocStartListener.onError(0, "读卡失败");
                            } else {
                                if (emvProcessListener != null) {
                                    MPosEMVProcessResult calcprocessresult = new MPosEMVProcessResult();
                                    calcprocessresult.setExpireData(expireDate);
                                    calcprocessresult.setPanSerial(serialsNum);
                                    calcprocessresult.setTrack2(track2String);
                                    emvProcessListener.onEMVProcessSucc(calcprocessresult);
                                }

                                // The IC data is converted from the upper-case hex kept in
                                // ic55Data back into bytes.
                                StartPBOCResult startPBOCResult = new StartPBOCResult();
                                startPBOCResult.setiCCardData(ByteUtils.hexString2ByteArray(ic55Data));
                                startPBOCResult.setPwdData(pinData);
                                pbocStartListener.onPBOCStartSuccess(startPBOCResult);
                            }
                        }
                    }
                } else {
                    terminal.resetTerminal();
                    LogUtils.debug(">>>>>icCardInfo is null");
                    pbocStartListener.onError(0, "读卡失败");
                }
            }
        }

        // The kernel's application-selection, card-confirmation, PIN and certificate prompts are
        // only logged here; no answer is sent back to the kernel from these methods.
        @Override
        public void onSelApp(List<String> list, boolean b) {
            LogUtils.debug("call onSelApp()");

        }

        @Override
        public void onConfirmCardNo(String s) {
            LogUtils.debug("call onConfirmCardNo()");
        }

        @Override
        public void onCardHolderInputPin(boolean b, int i) {
            LogUtils.debug("call onCardHolderInputPin()");
        }

        @Override
        public void onCertVerify(String s, String s1) {
            LogUtils.debug("call onCertVerify()");
        }
    };

    OnCardWritebackListener onCardWritebackListener = new OnCardWritebackListener() {
        @Override
        public void onEmvICCardWriteback(ICCardWriteResultEntity writeResultEntity) {
            LogUtils.debug("onEmvICCardWriteback: ");
            if (pbocOnlineDataProcessListener != null && writeResultEntity != null) {

                LogUtils.debug("onEmvICCardWriteback: " + writeResultEntity.isWriteIcDataSuccess());
                LogUtils.debug("getIcWritebackData: " + ByteUtils.byteArray2HexString(writeResultEntity.getIcWritebackData()));
                LogUtils.debug("getResultScript: " + ByteUtils.byteArray2HexString(writeResultEntity.getResultScript()));

                int icLength = 0;
                int scriptLength = 0;
                if (writeResultEntity.getIcWritebackData() != null) {
                    icLength = writeResultEntity.getIcWritebackData().length;
                }
                if (writeResultEntity.getResultScript() != null) {
                    scriptLength = writeResultEntity.getResultScript().length;

                }
                // Sizes include one spare byte, so with 3 write-back bytes and 2 script bytes the
                // array holds 6 bytes whose last is 0. With no data at all it holds a single 0
                // byte.
                byte[] byteData = new byte[icLength + scriptLength + 1];
                byte[] byteComp = new byte[icLength + scriptLength + 1];


                if (writeResultEntity.isWriteIcDataSuccess()) {
                    if (writeResultEntity.getIcWritebackData() != null) {
                        System.arraycopy(writeResultEntity.getIcWritebackData(), 0, byteData, 0, icLength);
                    }
                }
                if (writeResultEntity.getResultScript() != null) {
                    System.arraycopy(writeResultEntity.getResultScript(), 0, byteData, icLength, scriptLength);
                }

                LogUtils.debug("icCardData: " + ByteUtils.byteArray2HexString(byteData));
                OnlineDataProcessResult onlineDataProcessResult = new OnlineDataProcessResult();
                onlineDataProcessResult.setICCardData(byteData);
                terminal.resetTerminal();
                // An array that is still all zeros, such as a failed write with no script, is
                // reported as error code 0 rather than as data.
                if (!Arrays.equals(byteData, byteComp)) {
                    pbocOnlineDataProcessListener.onPBOCOnlineDataProcess(onlineDataProcessResult);
                } else {
                    pbocOnlineDataProcessListener.onError(0, "脚本和TC获取失败");
                }
            }
        }
    };

    /**
     * Reports firmware results to the callback stored by updateFirmware. SUCCESS gives
     * onDownloadComplete, and any other result gives error code 0.
     */
    OnUpdateFirmwareListener onUpdateFirmwareListener = new OnUpdateFirmwareListener() {
        @Override
        public void onUpdatePosAppAndFirmware(OnUpdateFirmwareResultEnum onUpdateFirmwareResultEnum) {
            if (downloadCallback != null) {
                LogUtils.debug("onUpdatePosAppAndFirmware" + onUpdateFirmwareResultEnum);
                if (onUpdateFirmwareResultEnum == OnUpdateFirmwareResultEnum.SUCCESS) {
                    downloadCallback.onDownloadComplete();
                } else {
                    downloadCallback.onDownloadError(0);
                }
            }
        }

        @Override
        public void onUpdateCore(OnUpdateFirmwareResultEnum onUpdateFirmwareResultEnum) {

        }

        @Override
        public void onUpdateProcess(UpdateProgressEntity updateProgressEntity) {
            if (downloadCallback != null) {
                double i = updateProgressEntity.getProgress();
                // The double progress is truncated toward zero, so 42.7 is reported as 42 out of
                // 100.
                int j = (new Double(i)).intValue();
                LogUtils.debug("onUpdateProcessi=" + i + "j=" + j);
                downloadCallback.onDownloadProgress(j, 100);
            }
        }
    };


    /////EMV end  ************************************************************************************


    OnGetTerminalInfoListener OnGetTerminalInfo_getBatteryState_Listener = new OnGetTerminalInfoListener() {
        @Override
        public void onGetTerminalInfo(TerminalInfoEntity terminalInfoEntity) {

        }

        @Override
        public void onGetTerminalTime(DateTimeEntity dateTimeEntity) {

        }

        // A true battery state is reported as NORMAL_BATTERY and false as LOW_BATTERY. Terminal
        // info and time replies on this listener are ignored.
        @Override
        public void onReceiveBatteryState(boolean b) {
            if (getDeviceElectricityListener != null) {

                if (b) {
                    getDeviceElectricityListener.onGetDeviceElectricitySucc(GetDeviceElectricityListener.DeviceElectricity.NORMAL_BATTERY);
                } else {
                    getDeviceElectricityListener.onGetDeviceElectricitySucc(GetDeviceElectricityListener.DeviceElectricity.LOW_BATTERY);
                }
            }
        }
    };

    OnGetTerminalInfoListener onGetTerminalInfo_DateTime_Listener = new OnGetTerminalInfoListener() {
        @Override
        public void onGetTerminalTime(DateTimeEntity dateTimeEntity) {
            // Date and time are joined with no separator. A null reply produces an empty string
            // that is still reported as success.
            String date = "";
            String time = "";
            if (dateTimeEntity != null) {
                date = dateTimeEntity.getDate();
                time = dateTimeEntity.getTime();
            }
            String dateTime = date + time;
            LogUtils.debug(">>>>>dateTime:" + dateTime);
            if (getDataTimeListener != null) {
                getDataTimeListener.onGetDateTimeSucc(dateTime);
            }
        }

        @Override
        public void onGetTerminalInfo(TerminalInfoEntity terminalInfoEntity) {

        }

        @Override
        public void onReceiveBatteryState(boolean b) {

        }
    };
}
