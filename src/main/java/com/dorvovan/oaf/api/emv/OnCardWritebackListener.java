package com.dorvovan.oaf.api.emv;

/**
 * Result of handing the issuer's answer to the card.
 */
public interface OnCardWritebackListener {
    /**
     * Answers EmvHandler.onICCardWriteback with the card's result.
     */
    void onEmvICCardWriteback(ICCardWriteResultEntity writeResultEntity);
}
