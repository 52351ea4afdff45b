/*
 * Receives events from a card transaction: card found, card number and track or EMV data, PIN
 * requests and PIN results, errors and the end of the transaction. It also supplies a Context to
 * the caller.
 */
package com.zenvito.device;

import android.content.Context;

public interface TransactionCallback {
	void onInputPwd(int number);

	void onGetCardInfo(String cardNo, String cardType, String result);

	void onGetPin(String pin);

	void onRequestPin(int type);

	void onTransactionEnd();

	void onError(int code, String msg);

	void onFindCard(int type);

	void onGetEmvData(String EmvData);

	void onGetPan(String PAN);

	void onGetTrackData(String b_s, String ex_b_s, String ex_b_s2);

	Context getUiContextWrapper();
}
