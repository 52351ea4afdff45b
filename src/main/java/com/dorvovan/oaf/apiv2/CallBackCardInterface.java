package com.dorvovan.oaf.apiv2;

import com.dorvovan.oaf.card.ApduResult;
import com.dorvovan.oaf.card.MagCardInfo;
import com.dorvovan.oaf.card.PowerOnICCardBean;
import com.dorvovan.oaf.card.ResultCalculationMAC;

import java.util.List;

/**
 * This interface can be used while callback's implemented which should conform with request card interface
 */
public interface CallBackCardInterface {

    /**
     * <P>
     * notice to the state machine that we can receive acknowledgment of sending signal which is to reset
     * </p>
     */
    void onReceiveReset();

    /**
     * <P>
     *  notice to the state machine that we can receive the response data which is to request ICC state
     * </p>
     *
     * @param state ICC state
     */
    void onReceiveIccState(byte[] state);

    /**
     * <P>
     * notice to the state machine that we can receive acknowledgment of sending signal which is to power on ICC card
     * </p>
     *
     * @param bean return the result, use the getter to read each response of item
     */
    void onReceivePower(PowerOnICCardBean bean);

    /**
     * <P>
     * notice to the state machine that we can receive acknowledgment of sending signal which is to send APDU
     * </p>
     *
     * @param apduResult return the result, use the getter to read each response of item
     */
    void onReceiveSendApdu(ApduResult apduResult);


    /**
     * <P>
     * notice to the state machine that we can receive acknowledgment of sending signal which is to check card state
     * we can get to know what the current card type is by the response status
     * </p>
     */
    void onReceiveCheckCard(MagCardInfo magCardInfo);

    /**
     * <P>
     * notice to the state machine that we can receive acknowledgment of sending signal which is to stop check card
     * </p>
     */
    void onReceiveCloseCheckCard(int code);

    /**
     * <P>
     * notice to the state machine that we can receive acknowledgment of sending signal which is to call back method
     * of prompting inputting pin
     * </p>
     *
     * @param retryFlag whether the pin has to be reentered
     * @param value     current remaining input count
     */
    void onCardHolderInputPin(boolean retryFlag, int value);


    /**
     * <P>
     * notice to the state machine that we can receive acknowledgment of sending signal which is to call back method
     * of prompting inputting key of card holder who is in using mag card
     * </p>
     *
     * @param key the key you pressed
     */
    void onInputKey(byte key);

    /**
     * <P>
     * callback when popping up a card number confirmation dialog
     * </p>
     *
     * @param cardNoStr card number
     */
    void onConfirmCardNo(String cardNoStr);

    /**
     * <P>
     * callback when an application has to be selected, answer through {@link RequestCardInterface#onSetSelAppResponse(int)}
     * </p>
     *
     * @param aidList The card supports multiple AID applications for the user to choose.
     */
    void onSelApp(List<String> aidList, boolean isFirstSel);

    /**
     * <P>
     * callback when getting the response result of {@link RequestCardInterface#requestPbocStartOption(StartPbocOptionAttribute)}
     * </p>
     *
     * @param bytesTlv result
     */
    void onReceivePbocStartOption(byte[] bytesTlv);

    /**
     * <P>
     * callback the response result of {@link RequestCardInterface#requestPbocSecondAuthorize(byte[])}
     * </p>
     */
    void onReceivePbocSecondAuthorize(byte[] bytes);

    /**
     * <P>
     * callback the response result of {@link RequestCardInterface#requestCalculationMAC(int, int, int, byte[])}
     * </p>
     */
    void onReceiveCalculationMAC(ResultCalculationMAC result);


    /**
     * <P>
     * callback for certificate verification, answer through {@link RequestCardInterface#onSetCertVerifyResponse(boolean)}
     * </p>
     */
    void onCertVerify(String algorithmInfo, String certInfo);


    /**
     * <P>
     * callback the response result of {@link RequestCardInterface#requestPbocStartQPBOCOption(PbocQPBOCProcessAttribute)}
     * </p>
     */
    void onReceivePbocStartQPBOCOption(byte[] data);

    /**
     * callback the response result of {@link RequestCardInterface#requestPbocSetPosTerminal(byte[])}
     */
    void onReceiveSetPosTerminal(int data);


}
