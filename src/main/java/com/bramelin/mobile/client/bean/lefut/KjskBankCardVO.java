/*
 * Bank card details for a payer: name, card number, certificate number, expiry year and month,
 * CVN2, bank code and bank type. The class implements Parcelable.
 */
package com.bramelin.mobile.client.bean.lefut;

import android.os.Parcel;
import android.os.Parcelable;

public class KjskBankCardVO implements Parcelable {

	public String payerName;

	public String ebankCardNo;

	public String certNo;

	public String expireYear;

	public String expireMonth;

	public String CVN2;

	public String bankCode;

	public String bankTypeNum;

	/**
	 * Returning 0 tells Android that the parcel carries no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}

}
