/*
 * Turns an integer transaction type into a Transaction implementation and instantiates it
 * reflectively, passing the given InteractWithPos. It returns null when the type is unknown or
 * when construction throws.
 */
package com.zenvito.qpay.data.emv;

import android.annotation.SuppressLint;

import com.zenvito.iso8583.InteractWithPos;
import com.zenvito.qpay.data.emv.imp.PreAuthComplete;
import com.zenvito.qpay.data.emv.imp.PreAuthCompleteUndo;
import com.zenvito.qpay.data.emv.imp.PreAuthorizationStart;
import com.zenvito.qpay.data.emv.imp.PreAuthorizationUndo;
import com.zenvito.qpay.data.emv.imp.ReturnGoods;
import com.zenvito.qpay.data.emv.imp.Trade;
import com.zenvito.qpay.data.emv.imp.UndoTrade;

public class TransactionFactory {

	public static Transaction createTransaction(int transType, InteractWithPos posHardInterface) {

		Class<? extends Transaction> mClass = getTransaction(transType);
		if (mClass != null) {
			try {
				// Each mapped class needs a public constructor taking exactly InteractWithPos. Any
				// reflection failure is printed and ends as null rather than an exception.
				return mClass.getConstructor(InteractWithPos.class).newInstance(posHardInterface);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		return null;
	}

	@SuppressLint("SwitchIntDef")
	private static Class<? extends Transaction> getTransaction(int transType) {
		Class<? extends Transaction> mClass;

		// The accepted codes are the powers of two from 1 to 64, and each maps to one class.
		switch (transType) {
		case 1:
			mClass = Trade.class;
			break;
		case 2:
			mClass = UndoTrade.class;
			break;
		case 8:
			mClass = PreAuthorizationStart.class;
			break;
		case 32:
			mClass = PreAuthComplete.class;
			break;
		case 64:
			mClass = PreAuthCompleteUndo.class;
			break;
		case 16:
			mClass = PreAuthorizationUndo.class;
			break;
		case 4:
			mClass = ReturnGoods.class;
			break;
		default:
			mClass = null;
			break;
		}
		return mClass;
	}

}
