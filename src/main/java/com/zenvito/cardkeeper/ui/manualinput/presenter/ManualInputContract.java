package com.zenvito.cardkeeper.ui.manualinput.presenter;

/**
 * What the manual card input and bill setting pages ask of their presenter.
 */
public interface ManualInputContract {

    void queryCardInfo(String cardNum, boolean showLoading);

    /**
     * Every value is passed as a string, days and amounts included.
     */
    void saveCard(String id, String numbers, String name, String bankCode, String billDay, String dueDay,
                  String dueType, String credits, String billAmount, String cardholder, String source);

    void deleteCard(String cardId);

    void uploadDate(String type);
}
