/*
 * Keeps one static table from each TransType to the four-digit message type it is sent with,
 * filled once by the static block when the class is first initialised. Several transactions share
 * a type: PURCHASE, PURCHASE_VOID, BALANCE and others all map to 0200.
 */
package iso8583.field;

import java.util.HashMap;
import java.util.Map;

/**
 * The message type (field 0) each transaction is sent with.
 */
public class TransFieldMap {

	/**
	 * A public, mutable HashMap: a lookup for a TransType not put below returns null, and any code
	 * can change entries while the program runs.
	 */
	public static final Map<TransType, String> MESSAGE_HEADERS = new HashMap<TransType, String>();

	static {
		MESSAGE_HEADERS.put(TransType.SIGN_IN, "0800");
		MESSAGE_HEADERS.put(TransType.SETTLE, "0500");
		MESSAGE_HEADERS.put(TransType.PURCHASE, "0200");
		MESSAGE_HEADERS.put(TransType.SIGNATURE, "0820");
		MESSAGE_HEADERS.put(TransType.PURCHASE_VOID, "0200");
		MESSAGE_HEADERS.put(TransType.BALANCE, "0200");
		MESSAGE_HEADERS.put(TransType.CREDIT_CARD_PAY, "0200");
		MESSAGE_HEADERS.put(TransType.IC_PK_PARAM_QUERY, "0820");
		MESSAGE_HEADERS.put(TransType.IC_PK_PARAM_DOWNLOAD, "0800");
		MESSAGE_HEADERS.put(TransType.IC_PK_PARAM_FINISH, "0800");
		MESSAGE_HEADERS.put(TransType.MOBILE_CHARGE, "0200");
		MESSAGE_HEADERS.put(TransType.RETURNGOODS, "0220");
		MESSAGE_HEADERS.put(TransType.PRE_AUTH, "0100");
		MESSAGE_HEADERS.put(TransType.PRE_AUTH_VOID, "0100");
		MESSAGE_HEADERS.put(TransType.PRE_AUTH_COMP, "0200");
		MESSAGE_HEADERS.put(TransType.PRE_AUTH_COMP_VOID, "0200");
		MESSAGE_HEADERS.put(TransType.PRE_AUTH_REVERSAL, "0400");
		MESSAGE_HEADERS.put(TransType.PRE_AUTH_VOID_REVERSAL, "0400");
		MESSAGE_HEADERS.put(TransType.PRE_AUTH_COMP_REVERSAL, "0400");
		MESSAGE_HEADERS.put(TransType.PRE_AUTH_COMP_VOID_REVERSAL, "0400");
		MESSAGE_HEADERS.put(TransType.Correct, "0400");
	}
}
