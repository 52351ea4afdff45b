/*
 * Turns an Iso8583Request into message bytes. A static table gives, per transaction type, the
 * ordered field ids to send. pack sets field 0 to the type's entry in
 * TransFieldMap.MESSAGE_HEADERS. For each id it looks up a getter name in
 * FieldAccessorNames.GETTER_NAMES, calls that getter by reflection on the request's UnionPayBean,
 * and passes each non-empty string to an Iso8583MessageBuilder. The builder then produces the
 * bytes using the supplied MacGenerator.
 */
package iso8583;

import iso8583.field.FieldAccessorNames;
import iso8583.field.TransFieldMap;
import iso8583.field.TransType;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class Iso8583Packer {
	/**
	 * Ordered field ids per transaction type; pack calls setField in exactly this order, and a
	 * type missing from this map has no id list to pack.
	 */
	private static Map<TransType, int[]> FIELDS_BY_TRANS_TYPE = new HashMap<TransType, int[]>();
	static {
		// 签到
		FIELDS_BY_TRANS_TYPE.put(TransType.SIGN_IN, new int[] { 11, 41, 42, 571, 572, 573, 601, 602, 603, 631 });
		// POS结算
		FIELDS_BY_TRANS_TYPE.put(TransType.SETTLE, new int[] { 11, 12, 13, 15, 32, 41, 42, 48, 49, 601, 602, 603, 631 });
		// 消费
		FIELDS_BY_TRANS_TYPE.put(TransType.PURCHASE, new int[] { 2, 3, 4, 11, 14, 22, 23, 25, 26, 35, 41, 42, 49, 51, 52, 53, 55,
				59, 601, 602, 603, 604, 605, 631, 632, 64 });
		FIELDS_BY_TRANS_TYPE.put(TransType.SIGNATURE, new int[] { 3, 4, 11, 14, 37, 41, 42, 55, 601, 602, 62 });
		// 消费撤销
		FIELDS_BY_TRANS_TYPE.put(TransType.PURCHASE_VOID, new int[] { 2, 3, 4, 11, 14, 22, 23, 25, 35, 37, 38, 41, 42, 49, 52, 53,
				601, 602, 603, 604, 605, 611, 612 });
		// 余额查询
		FIELDS_BY_TRANS_TYPE.put(TransType.BALANCE, new int[] { 2, 3, 11, 14, 22, 23, 25, 26, 35, 41, 42, 49, 52, 53, 55, 601, 602,
				603, 604, 605, 631, 64 });
		// 信用卡还款
		FIELDS_BY_TRANS_TYPE.put(TransType.CREDIT_CARD_PAY, new int[] { 3, 4, 11, 14, 22, 23, 25, 35, 41, 42, 48, 49, 51, 52, 53,
				55, 601, 602, 603, 604, 605, 611, 64 });
		// IC公钥参数查询
		FIELDS_BY_TRANS_TYPE.put(TransType.IC_PK_PARAM_QUERY, new int[] { 41, 42, 601, 602, 603, 62, 631 });
		// IC公钥参数下载
		FIELDS_BY_TRANS_TYPE.put(TransType.IC_PK_PARAM_DOWNLOAD, new int[] { 41, 42, 601, 602, 603, 62, 631 });
		// IC公钥参数查询结束
		FIELDS_BY_TRANS_TYPE.put(TransType.IC_PK_PARAM_FINISH, new int[] { 41, 42, 601, 602, 603, 631 });
		// 手机充值
		FIELDS_BY_TRANS_TYPE.put(TransType.MOBILE_CHARGE, new int[] { 2, 3, 4, 11, 14, 22, 23, 25, 26, 35, 37, 41, 42, 48, 49, 52,
				53, 55, 601, 602, 64 });
	}

	public static byte[] pack(Iso8583Request request, MacGenerator macGen) throws Exception {
		TransType transType = request.getTransType();
		Iso8583MessageBuilder builder = new Iso8583MessageBuilder();
		int[] fieldIds = FIELDS_BY_TRANS_TYPE.get(transType);

		builder.setField(0, TransFieldMap.MESSAGE_HEADERS.get(transType));

		for (int i = 0; i < fieldIds.length; i++) {
			int fieldId = fieldIds[i];
			Method getter;
			// Starts empty, so an id with no getter name counts as empty and the check below
			// leaves it out.
			String fieldValue = "";
			UnionPayBean unionPayBean = request.getUnionPayBean();
			Class<? extends UnionPayBean> clazz = unionPayBean.getClass();
			String methodName = FieldAccessorNames.GETTER_NAMES.get(fieldId);
			if (methodName != null) {
				getter = null;
				try {
					// getMethod finds public no-argument methods, inherited ones included, by the
					// exact name string.
					getter = clazz.getMethod(methodName);
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				}
				try {
					// The getter's result is cast to String, so each mapped getter must return a
					// String.
					fieldValue = (String) getter.invoke(unionPayBean);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}
			// Null and empty values are never set, so those fields are simply absent from the
			// built message.
			if (fieldValue != null && !"".equals(fieldValue)) {
				builder.setField(fieldId, fieldValue);
			}
		}
		return builder.build(macGen);
	}
}
