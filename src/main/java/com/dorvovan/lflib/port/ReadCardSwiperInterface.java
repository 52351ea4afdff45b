/*
 * Declares the operations a card reader port offers to the rest of the library: SDK setup and
 * teardown, device search and connection, key and EMV parameter loading, card waiting, PIN and MAC
 * work, PBOC transaction steps, and access to the device clock, battery level, user data and
 * firmware. Every method except isConnected returns void. All but initSDK, unInitSDK,
 * stopSearchDev and cancleTrade take a listener or callback object, so their outcomes can reach
 * the caller only through that object. The interface holds no state and enforces no call order.
 */
package com.dorvovan.lflib.port;

import android.content.Context;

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
import com.dorvovan.lflib.entity.PBOCOnlineData;
import com.dorvovan.lflib.entity.StartPBOCParam;
import com.dorvovan.lflib.entity.WaitCardType;

/**
 * Keys, public keys, AIDs and MAC input are all passed as raw byte arrays, and key loaders pick
 * their target with a single byte index.
 */
public interface ReadCardSwiperInterface {
    void initSDK(Context c);

    void unInitSDK();

    boolean isConnected();

    void openDevice(DeviceInfo device, OpenDeviceListener listener);

    void closeDevice(DeviceInfo device, CloseDeviceListener closeDeviceListener);

    /**
     * The ble and usb flags choose which transports the search covers. The timeout is a long whose
     * unit the signature does not fix.
     */
    void startSearchDev(DeviceSearchListener deviceSearchListener, boolean ble, boolean usb, long timeout);

    void stopSearchDev();

    /**
     * The four key loaders below share one shape, an index byte plus the key bytes, but each
     * reports through its own listener type.
     */
    void loadMasterKey(byte keyIndex, byte[] keySrc, LoadMasterKeyListener loadKeyListener);

    void loadPinKey(byte keyIndex, byte[] keySrc, LoadPinKeyListener loadKeyListener);

    void loadTrackKey(byte keyIndex, byte[] keySrc, LoadTrackKeyListener loadKeyListener);

    void loadMacKey(byte keyIndex, byte[] keySrc, LoadMacKeyListener loadKeyListener);

    /**
     * Unlike the other key loaders, this one takes only an iv array and no key index.
     */
    void updateTransKey(byte[] iv, LoadTransKeyListener loadKeyListener);

    void addPubKey(byte[] pubKey, AddPubKeyListener listener);

    void clearPubKey(ClearPubKeysListener listener);

    void AddAid(byte[] aid, AddAidListener listener);

    void clearAids(ClearAidsListener listener);

    void getTrackDataPlain(GetTrackDataPlainListener trackDataPlainListener);

    void getPANPlain(GetPANListener listener);

    void inputPin(InputPinParameter parameter, InputPinListener inputPinListener);

    /**
     * The PAN arrives as a plain-text String, not as a byte array.
     */
    void getEncPinblock(String panPlain, GetEncPinblockListener listener);

    void calculateMac(byte[] inputData, CalcMacListener listener);

    /**
     * The timeout here is a String, unlike the long used by startSearchDev. The meaning of the int
     * mode values is not defined in this interface.
     */
    void waitingCard(WaitCardType cardType, String timeout, String keyBoardPress, int mode, WaitingCardListener waitingCardListener);

    /**
     * Two separate listeners are taken: one for EMV process events and one for the start result.
     */
    void startPBOC(StartPBOCParam pboc_param, EMVProcessListener emvProcessListener, PBOCStartListener listener);

    void PBOCStop(PBOCStopListener stopListener);

    void onlineDataProcess(PBOCOnlineData pboc_onlineData, PBOCOnlineDataProcessListener onlineDataProcessListener);

    void cancleTrade();

    void getDeviceElectricity(GetDeviceElectricityListener listener);

    void getDeviceInfo(GetDeviceInfoListener getDeviceInfoListener);

    void getDateTime(GetDateTimeListener dateTimeListener);

    /**
     * The date and time are passed as a String whose format this interface does not specify.
     */
    void setDateTime(String timeStr, SetDateTimeListener dateTimeListener);

    /**
     * 获取自定义数据
     *
     * @param offset               读取偏移地址
     * @param len             读取长度
     */
    void getUserData(int offset, GetUserDataListener getUserDataListener, int len);

    /**
     * 设置自定义数据
     *
     * @param offset  写入偏移地址
     * @param data    数据
     * @param len 写入长度
     */
    void setUserData(int offset, String data, SetUserDataListener listener, int len);

    /**
     * The firmware source is given as a path String, and the outcome comes back through a
     * DownloadCallback rather than a listener type.
     */
    void updateFirmware(String path, DownloadCallback downloadCallback);
}
