/*
 * Receives the type of card detected, or an error code and message.
 */
package com.cylalix.lfmposlib.listener;

import com.cylalix.lfmposlib.command.CardType;

public interface WaitingCardListener {

	void onWaitingCardSucc(CardType cardtype);

	void onError(int ret, String msg);

}
