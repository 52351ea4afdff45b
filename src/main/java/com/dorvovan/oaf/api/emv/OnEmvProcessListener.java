package com.dorvovan.oaf.api.emv;

import java.util.List;

/**
 * Steps and result of an EMV flow.
 */
public interface OnEmvProcessListener {
    /**
     * appNames lists the applications the card holder can choose from.
     */
    void onSelApp(List<String> appNames, boolean isFirstSelect);

    void onConfirmCardNo(String cardNo);

    void onCardHolderInputPin(boolean isOnlinePin, int leftTimes);

    void onCertVerify(String certType, String certNo);

    /**
     * The only callback that carries the flow's result data.
     */
    void onEmvProcessResult(ICCardEntity cardEntity);
}
