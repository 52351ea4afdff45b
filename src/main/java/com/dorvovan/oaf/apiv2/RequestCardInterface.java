package com.dorvovan.oaf.apiv2;

import com.dorvovan.oaf.card.PbocQPBOCProcessAttribute;
import com.dorvovan.oaf.card.StartPbocOptionAttribute;

/**
 * This interface is for card API which provides by interface package, card package and algorithm package for OEM
 *
 */
public interface RequestCardInterface {
    /**
     * <P>
     * initiate an reset signal
     * </p>
     */
    void requestReset();

    /**
     * <P>
     * initiate an power on signal
     * </p>
     *
     * @param iccSlot IC card slot
     * @param voltage 0:Level 5V  1:Level 3V
     * @param timeout timeout in seconds
     */
    void requestPowerOnIcc(int iccSlot, int voltage, int timeout);

    /**
     * <P>
     * initiate an power off signal
     * </p>
     *
     * @param iccSlot iccSlot
     */
    void requestPowerOffIcc(int iccSlot);

    /**
     * <P>
     * initiate a send APDU signal
     * </p>
     *
     * @param iccSlot     iccSlot
     * @param apduSendStr APDU signal to send
     * @param timeout     timeout in seconds
     */
    void requestSendApdu(int iccSlot, byte[] apduSendStr, int timeout);

    /**
     * <P>
     * initiate a check card signal
     * </p>
     *
     * @param process    1:need check card insert, 0:no need
     * @param mode       0x00:timeout, 0xFF:never timeout until user cancel. For other value, timeout in seconds
     * @param accountDlg 1:need input account dialog, 0:no need
     * @param accountVal if need input account dialog, please add account value like country code, currency, etc.
     */
    void requestCheckCard(int process, int mode, int accountDlg, int accountVal);

    /**
     * <P>
     * initiate a check card signal (SMART POS)
     * </p>
     *
     * @param process    1:need check card insert, 0:no need
     * @param mode       0x00:timeout, 0xFF:never timeout until user cancel. For other value, timeout in seconds
     * @param accountDlg 1:need input account dialog, 0:no need
     * @param accountVal if need input account dialog, please add account value like country code, currency, etc.
     */
    void requestCheckCard(int process, int mode, int accountDlg, int accountVal,byte[] flag);

    /**
     * This asks to stop a check started by requestCheckCard. The acknowledgment arrives through
     * CallBackCardInterface#onReceiveCloseCheckCard(int).
     */
    void requestCloseCheckCard(int process);

    /**
     * <P>
     * initiate a request acknowledgment signal
     * </p>
     */
    void requestIccState();

    /**
     * <P>
     * Answer the prompt of entering PIN from {@link CallBackCardInterface#onCardHolderInputPin(boolean, int)}
     * </p>
     */
    void onCardHolderInputPinResult(boolean pInitScreen, boolean PinMode);

    /**
     * method to PBOC financing transaction, {@link CallBackCardInterface#onReceivePbocStartOption(byte[])}
     * </p>
     *
     * @param option PBOC startup configuration items
     */
    void requestPbocStartOption(StartPbocOptionAttribute option);

    /**
     * Initialize PBOC transaction parameters to the card reader
     *
     * @param bytesTlv Need to set the byte array of the parameters, get the transaction response through {@link CallBackCardInterface#onReceiveSetPosTerminal(int)}.
     */
    void requestPbocSetPosTerminal(byte[] bytesTlv);

    /**
     * <P>
     * Set the PBOC second authorization data {@link CallBackCardInterface#onReceivePbocSecondAuthorize(byte[])}
     * </p>
     *
     * @param secondAutoData TLV value
     */
    void requestPbocSecondAuthorize(byte[] secondAutoData);

    /**
     * <P>
     * Answer the application selection of {@link CallBackCardInterface#onSelApp(List, boolean)}
     * </p>
     */
    void onSetSelAppResponse(int data);


    /**
     * <P>
     * calculate the card to generate MAC information, get the result through {@link CallBackCardInterface#onReceiveCalculationMAC(ResultCalculationMAC)}
     * </p>
     */
    void requestCalculationMAC(int keyType, int keyID, int macMethod, byte[] rawData);

    /**
     * <P>
     * Answer the card number confirmation of {@link CallBackCardInterface#onConfirmCardNo(String)}
     * </p>
     *
     * @param cardNo whether the card number is confirmed
     */
    void onSetConfirmCardNoResponse(boolean cardNo);

    /**
     * <P>
     * Answer the user certificate verification of {@link CallBackCardInterface#onCertVerify(String, String)}
     * </p>
     *
     * @param confirmFlag whether the certificate is confirmed
     */
    void onSetCertVerifyResponse(boolean confirmFlag);



    /**
     * This starts the qPBOC flow with the given attributes. The result arrives through
     * CallBackCardInterface#onReceivePbocStartQPBOCOption(byte[]).
     */
    void requestPbocStartQPBOCOption(PbocQPBOCProcessAttribute option);

    /**
     * This ends the PBOC transaction flow. The meaning of data is defined by the implementation,
     * and no callback in CallBackCardInterface is tied to it.
     */
    void requestPbocEndOption(int data);

}
