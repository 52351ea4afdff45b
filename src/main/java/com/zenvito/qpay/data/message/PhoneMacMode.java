/*
 * Chooses which MAC check PhoneMsgParser applies to a phone message.
 */
package com.zenvito.qpay.data.message;

public enum PhoneMacMode {
	MSG_MAC_TYPE_LOGIN, MSG_MAC_TYPE_UNLOGIN;
}
