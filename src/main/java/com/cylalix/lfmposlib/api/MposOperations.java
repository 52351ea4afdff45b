package com.cylalix.lfmposlib.api;

import com.cylalix.lfmposlib.command.WaitCardType;
import com.cylalix.lfmposlib.listener.CalcMacListener;
import com.cylalix.lfmposlib.listener.CloseDeviceListener;
import com.cylalix.lfmposlib.listener.DeviceSearchListener;
import com.cylalix.lfmposlib.listener.DownloadCallback;
import com.cylalix.lfmposlib.listener.EMVProcessListener;
import com.cylalix.lfmposlib.listener.EnterFirmwareUpdateModeListener;
import com.cylalix.lfmposlib.listener.GetDateTimeListener;
import com.cylalix.lfmposlib.listener.GetDeviceInfoListener;
import com.cylalix.lfmposlib.listener.GetEncPinblockListener;
import com.cylalix.lfmposlib.listener.GetPANListener;
import com.cylalix.lfmposlib.listener.GetTrackDataCipherListener;
import com.cylalix.lfmposlib.listener.GetUserDataListener;
import com.cylalix.lfmposlib.listener.InputPinListener;
import com.cylalix.lfmposlib.listener.LoadMacKeyListener;
import com.cylalix.lfmposlib.listener.LoadMasterKeyListener;
import com.cylalix.lfmposlib.listener.LoadPinKeyListener;
import com.cylalix.lfmposlib.listener.LoadTrackKeyListener;
import com.cylalix.lfmposlib.listener.LoadTransKeyListener;
import com.cylalix.lfmposlib.listener.OpenDeviceListener;
import com.cylalix.lfmposlib.listener.PBOCOnlineDataProcessListener;
import com.cylalix.lfmposlib.listener.PBOCStartListener;
import com.cylalix.lfmposlib.listener.PBOCStopListener;
import com.cylalix.lfmposlib.listener.SetUserDataListener;
import com.cylalix.lfmposlib.listener.WaitingCardListener;
import com.zallalin.entity.DeviceInfo;
import com.zallalin.entity.InputPinParameter;
import com.zallalin.entity.PBOCOnlineData;
import com.zallalin.entity.StartPBOCParam;

import java.util.HashMap;

/**
 * Operations of the mPOS device. Most methods return nothing; their result, success or error,
 * comes back through the listener passed in. The key-loading methods follow one hierarchy: the
 * master key is loaded first, then the transfer key encrypted under it, then the PIN, track and
 * MAC keys encrypted under the transfer key. Reloading the same index overwrites the key already
 * stored there. Card data queries are only allowed after the PBOC flow has dispatched the matching
 * card event. The methods returning HashMap or String answer directly, without a listener.
 */
public interface MposOperations {

	/**
	 * Sends the firmware image bis to the device. Progress arrives as curr/total through cb,
	 * followed by either an error code or completion.
	 */
	void TYMposUpdateFirmware(byte[] bis, DownloadCallback cb);

	/**
	 * 初始化设备
	 * @param deviceInfo 初始化设备所需的参数
	 * @param listener 设备初始化结果通知
	 */
	void TYMposOpenDevice(DeviceInfo deviceInfo, OpenDeviceListener listener);

	/**
	 * 关闭设备
	 * @param listener 设备关闭结果返回
	 */
	void TYMposCloseDevice(CloseDeviceListener listener);

	/**
	 * 主动给主机发起搜索通信设备的动作，比如搜索BLE蓝牙设备，搜索USB设备等；
	 * @param listener 接口返回结果
	 * @param findUsb 是否搜索USB有线设备，true至少进行一种设备搜索
	 * @param findBLS 是否搜索蓝牙设备
	 * @param timeout 搜索蓝牙设备超时时间
	 */
	void TYMposStartSearchDev(DeviceSearchListener listener, boolean findUsb, boolean findBLS, long timeout);

	/**
	 * 停止搜索正在进行中的搜索行为
	 */
	void TYMposStopSearchDev();

	/**
	 * 判断与设备是否已经连接上
	 * @return 已连接时为true
	 */
	boolean TYMposIsConnected();

	/**
	 * 启动PBOC流程；先获取卡片类型（IC卡带初始化）或者获取磁道信息
	 * @param startPBOCParam 发启PBOC所需的参数
	 * @param listener 接口返回结果
	 */
	void TYMposStartPBOC(StartPBOCParam startPBOCParam, EMVProcessListener EMVListener, PBOCStartListener listener);

	/**
	 * PBOC流程中断命令；返回成功后继续执行TYMposStartPBOC，则从头开始最新交易；<br>
	 *  该命令需要控制方法层使用，比如超时一定时间后PBOC操作将被中断；
	 * @param listener 接口返回结果
	 */
	void TYMposPBOCStop(PBOCStopListener listener);

	/**
	 * 该接口数据由后台通过PBOC_CONFIRM_APDU和PBOC_CONFIRM_APDU之前的APDU交互提供所需的参数；<br>
	 * PBOC_CONFIRM_APDU = 脚本APDU,非选DF名的APDU(脚本APDU里的APDU指令以EF开头)<br>
	 * PBOC_INVALID_APDU = 非选DF名的APDU(脚本APDU里的APDU指令不以EF开头)<br>
	 * @param onLineData 服务端返回的数据
	 * @param listener 接口返回结果
	 */
	void TYMposOnlineDataProcess(PBOCOnlineData onLineData, PBOCOnlineDataProcessListener listener);

	/**
	 * 等待用户刷卡或拔卡；插卡后刷卡操作将阻塞到磁道信息返，或等到下一次用户刷卡内容返回；<br>
	 * 注意，对于双接口机具，当卡放至感应区时，也是IC
	 * @param waitCardType 等待什么类型的卡片
	 * @param amount 交易金额；
	 * @param countryCode 国家代码，默认0356
	 * @param timeout 超时时间 ，当在超时时间内没有等到用户的刷卡动作时，则返回超时错误；单位秒
	 * @param listener 接口返回结果
	 */
	public void TYMposWaitingCard(WaitCardType waitCardType,String amount, String countryCode, int timeout,WaitingCardListener listener);

	/**
	 * 获取设备信息
	 * @param listener 接口返回结果
	 */
	public void TYMposGetDeviceInfo(GetDeviceInfoListener listener);

	/**
	 * 获取POS机当前时间，返回格式“yyyyMMddHHmmss”
	 * @param listener 接口返回结果
	 */
	public void TYMposGetDateTime(GetDateTimeListener listener);

	/**
	 * 设备装载主密钥
	 * @param masterKeyIndex 主密钥下标；该值不变的情况下，新装载的主密钥将覆盖原有的；
	 * @param encryptMasterKey 该主密钥已经过传输密钥算法加密，具体加密算法：<br>
	 * 主密钥key用传输密钥trans_key或者mac_key(由transIsMac标识决定，true为mac_key,false为trans_key)加密
	 * @param listener 接口返回结果
	 */
	public void TYMposLoadMasterKey(Byte masterKeyIndex, byte[] encryptMasterKey,LoadMasterKeyListener listener);

	/**
	 * 装载传输密钥
	 * @param keyIndex 位于主密钥key之下，工作密钥key之上的密钥层级； 该值不变的情况下，新装载的密钥将覆盖原有的；
	 * @param encryptTransKey 该传输密钥已经过主密钥算法加密，具体加密算法：<br>
	 * trans_key = TDES2(key=master_key,data=(trans_key ^ mac_key));<br>
	 * 注意，trans_key与mac_key二个内容互相异或
	 * @param listener 接口返回结果
	 */
	public void TYMposLoadTransKey(Byte keyIndex,byte[] encryptTransKey,LoadTransKeyListener listener);


	/**
	 * 装载PIN KEY
	 * @param keyIndex  该密钥层次位于传输密钥key之下
	 * @param EncryptPinKey 解密后须为16BYTE，用传输密钥trans_key加密,格式为：31424342 374D3531
	 * @param listener 接口返回结果
	 */
	public void TYMposLoadPinKey(Byte keyIndex,byte[] EncryptPinKey,LoadPinKeyListener listener);

	/**
	 * 装载Track KEY
	 * @param keyIndex  该密钥层次位于传输密钥key之下
	 * @param EncryptTrackKey 解密后须为16BYTE，用传输密钥trans_key加密,格式为：31424342 374D3531
	 * @param listener 接口返回结果
	 */
	public void TYMposLoadTrackKey(Byte keyIndex,byte[] EncryptTrackKey,LoadTrackKeyListener listener);

	/**
	 * 装载工作密钥，PBOC用TAC计算密钥
	 * @param keyIndex  该密钥层次位于传输密钥key之下
	 * @param encryptedMacKey 解密后须为16BYTE，用传输密钥trans_key加密，格式为：31424342 374D3531
	 * @param listener 接口返回结果
	 */
	public void TYMposLoadMacKey(Byte keyIndex,byte[] encryptedMacKey,LoadMacKeyListener listener);

	/**
	 * 设备获取当前卡号明文；只有在PBOC流程分发DEVICE_CARD_INSERT_EVENT事件后才允许调用此接口；<br>
	 * 对于刷卡的场景，磁道内容也就包含了卡号明文；对于与IC卡一起交互的电子现金场景，从IC卡金融应用数据获取卡号也是正确的途径；
	 * @param getDeviceDataListener 接口返回结果
	 */
	public void TYMposGetPANPlain(GetPANListener getDeviceDataListener);

	/**
	 * 设备获取当前磁道数据密文，此密文是机器端用传输密钥加密的；<br>
	 * 只有在PBOC流程分发DEVICE_CARD_DATA_EVENT事件后才允许调用此接口
	 * @param getEncTrackListener 接口返回结果
	 */
	public void TYMposGetTrackDataCipher(GetTrackDataCipherListener getEncTrackListener);

	/**
	 * 密码键盘输入Pin；Pin的具体使用场景，比如用于PBOC流程
	 * @param inputPinParameter 输入Pin所需的参数
	 * @param listener 接口返回结果
	 */
	public void TYMposInputPin(InputPinParameter inputPinParameter,InputPinListener listener);

	/**
	 * 计算Mac；计算对象为当前PBOC流程的信息域，
	 * 如果是磁条卡数据，则是从磁道信息字段开始；而IC卡则是是从55域长度开始(可参考卡片复位响应帧)
	 * @param checkData 可能磁道二域和三域长度和数值
	 * @param listener 接口返回结果
	 */
	public void TYMposCalculateMac(byte[] checkData,CalcMacListener listener );

	/**
	 * 设置用户数据
	 * @param data_type 特指用户数据类型
	 * @param hexData 等待存储的用户数据
	 * @param SetUserDataListener 接口返回结果
	 * @param flag 附加参数
	 */
	public void TYMposSetUserData(int data_type, String hexData, SetUserDataListener SetUserDataListener, int flag);

	/**
	 * 获取已存储的用户数据
	 * @param data_type 特指用户数据类型
	 * @param getUepdTestDataListener 接口返回结果
	 * @param flag 附加参数
	 */
	public void TYMposGetUserData( int data_type, GetUserDataListener getUepdTestDataListener, int flag);
	
	/**
	 * 获取机具标识信息
	 */
	public HashMap TYMposGetDeviceIdentifyInfo( );
	
	/**
	 * 获取密钥ksn信息
	 */
	public HashMap TYMposGetDeviceKSNInfo();
	
	/**
	 * 获取幅宽
	 */
	public String TYMposGetIso8583Feild59();
	
	/**
	 * 获取卡识别码
	 */
	public String TYMposGetIso8583Feild117();

	/**
	 * 获取EncPinblock密文数据
	 */
	public void TYMposGetEncPinblock(String PrimaryAcctNum,GetEncPinblockListener getEncPinblockListener);
	
	
	/**
	 * 取消交易
	 */
	public void TYMposCancelTrade();
	
	/**
	 * 确认交易
	 */
	public void TYMposConfirmTrade();

	/**
	 * 进入固件升级模式
	 * @param listener 接口返回结果
	 */
	public void TYMposEnterFirmwareUpdateMode(EnterFirmwareUpdateModeListener listener);
}
