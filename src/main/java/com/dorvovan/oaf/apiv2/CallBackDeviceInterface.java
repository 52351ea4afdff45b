package com.dorvovan.oaf.apiv2;

import com.dorvovan.oaf.device.DateTime;
import com.dorvovan.oaf.device.DeviceInfo;
import com.dorvovan.oaf.device.UpdateProgress;

/**
 * This interface can be used while callback's implemented which should conform with request device interface
 */
public interface CallBackDeviceInterface {
	
	/**
	 * notice to the state machine that we can receive acknowledgment of sending signal which is to get battery level
	 * @param result battery level
	 */
	void onReceiveBatteryState(int result);

	/**
	 * notice to the state machine that we can receive acknowledgment of sending signal which is to get serial no
	 * @param strSn sn
	 */
	void onReceiveGetSn(String strSn, String imeiSn);
	
	/**
	 * notice to the state machine that we can receive acknowledgment of sending signal which is to set sn
	 * @param result result code
	 */
	void onReceiveSetSn(int result);

	/**
	 * This reports the outcome of RequestDeviceInterface#onUpdatePosAppAndFirmware(String). The
	 * meaning of the result code is defined by the implementation.
	 */
	void onReceiveUpdatePosAppAndFirmware(int result);

	/**
	 * This delivers the answer to RequestDeviceInterface#requestPosDataAndTime().
	 */
	void onReceivePosDataAndTime(DateTime dateTime);

	/**
	 * This delivers the result of RequestDeviceInterface#onRequestSetDefaultDisplay(String).
	 */
	void onReceiveSetDefaultDisplay(int result);

	/**
	 * This delivers the answer to RequestDeviceInterface#requestDeviceInfo().
	 */
	void onReceiveDeviceInfo(DeviceInfo info);
    /**
     * <p>
     * Callback when the input key is trigger.
     * </p>
     */
    void onPinPress(byte keyValue);

	/**
	 * This delivers the result of RequestDeviceInterface#onRequestDownloadFile(int, String).
	 */
	void onReceiveDownLoadFile(int result);

	/**
	 * This delivers the result of RequestDeviceInterface#onUpdateCore(String, int).
	 */
	void onReceiveUpdateCore(int result);

	/**
	 * <P>
	 * callback the response result of {@link RequestDeviceInterface#onShowMultiLine(MultiLineAttributes)}
	 * </p>
	 */
	void onReceiveShowMultiLine(boolean result);
    /**
     * notice to the state machine that we can receive acknowledgment of sending signal which is to confirm card holder who is in using card
     */
    void onReceiveCardHolderInputPin(boolean flag, int state);


	/**
	 * This reports progress as an UpdateProgress object, presumably while an update or download
	 * started from this interface is running.
	 */
	void onReceiveProcess(UpdateProgress updateProgress);

    /**
     * notice to the state machine that we can receive a callback which is called after you initiate a printer status request
     * @param value return the state of printer
     */
     void onReceivePrintState(int value);

    /**
     * notice to the state machine that we can receive a callback which is called after you initiate
     * the request for moving paper
     */
    void onReceivePrintMovingPaper();

	/**
	 * notice to the state machine that we can receive acknowledgment of sending signal which is to set write print text content
	 * @param flag result code
	 */
	void onReceiveSetWriteTextContent(int flag);

	/**
	 * notice to the state machine that we can receive acknowledgment of sending signal which is to set write print bitmap content
	 * @param flag result code
	 */
	void onReceiveSetWriteBitmapContent(int flag);

	/**
	 * notice to the state machine that we can receive acknowledgment of sending signal which is to initialise device printer
	 */
    void onReceviePrintInit();

	/**
	 * notice to the state machine that we can receive acknowledgment of sending signal which is to start print data.
	 */
	void onReceiveStartPrint(int flag);

	/**
	 * notice to the state machine that we can receive acknowledgment of sending signal which is to set print write content.
	 */
	void onReceivePrintWriteContent(int flag);

	/**
	 * notice to the state machine that we can receive acknowledgment of sending signal which is to set concentration
	 * @param flag result code
	 */
	void onReceivePrintSetConcentration(int flag);

	/**
	 * notice to the state machine that we can receive acknowledgment of sending signal which is to set spacing of line
	 * @param flag result code
	 */
	void onReceivePrintSetSpacingOfLine(int flag);
}
