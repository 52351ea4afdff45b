/*
 * Contract for a transaction that can build its reversal message as a UnionPayBean.
 */
package com.zenvito.qpay.data.emv;

import iso8583.UnionPayBean;

public interface Reversible {
	UnionPayBean reversal() throws Throwable;
}
