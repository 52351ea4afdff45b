/*
 * Maps field ids to the names of bean setter and getter methods, so that fields can be read or
 * written by reflection; Iso8583Packer reads GETTER_NAMES to fetch each field's value. Both maps
 * are public mutable HashMaps, filled once in the static initializer. They hold the same set of
 * ids: standard numbers from 1 to 103, plus three-digit ids such as 571, 601 and 632 that appear
 * in the packer's per-type lists.
 */
package iso8583.field;

import java.util.HashMap;
import java.util.Map;

/**
 * 字段的setter/getter方法名称
 */
public class FieldAccessorNames {
	/**
	 * Id to setter name; each setter name is its getter name with "get" replaced by "set", except
	 * for id 51.
	 */
	public static final Map<Integer, String> SETTER_NAMES = new HashMap<Integer, String>();
	/**
	 * Id to getter name, read by Iso8583Packer.pack; Class.getMethod matches these strings exactly
	 * and case-sensitively, so a renamed bean getter needs its entry changed here too.
	 */
	public static final Map<Integer, String> GETTER_NAMES = new HashMap<Integer, String>();
	static {
		// setters
		SETTER_NAMES.put(1, "setMti");
		// Keys are int literals autoboxed to Integer, so a lookup with an int field id finds them
		// by value.
		SETTER_NAMES.put(2, "setPan");
		SETTER_NAMES.put(3, "setProcessCode");
		SETTER_NAMES.put(4, "setAmount");
		SETTER_NAMES.put(7, "setTransmissionDateAndTime");
		SETTER_NAMES.put(11, "setSystemsTraceAuditNumber");
		SETTER_NAMES.put(12, "setTimeLocalTransaction");
		SETTER_NAMES.put(13, "setDateLocalTransaction");
		SETTER_NAMES.put(14, "setDateExpiration");
		SETTER_NAMES.put(15, "setDateSettlement");
		SETTER_NAMES.put(18, "setMerchantType");
		SETTER_NAMES.put(22, "setPosEntryModeCode");
		SETTER_NAMES.put(23, "setCardSequenceNumber");
		SETTER_NAMES.put(25, "setPosConditionCode");
		SETTER_NAMES.put(26, "setPosPinCaptureCode");
		SETTER_NAMES.put(32, "setAquiringInstitutionId");
		SETTER_NAMES.put(33, "setForwardInstitutionId");
		SETTER_NAMES.put(35, "setTrack2");
		SETTER_NAMES.put(36, "setTrack3");
		SETTER_NAMES.put(37, "setRetrievalReferenceNumber");
		SETTER_NAMES.put(38, "setAuthorizationCode");
		SETTER_NAMES.put(39, "setResponseCode");
		SETTER_NAMES.put(41, "setCardAcceptorTerminalId");
		SETTER_NAMES.put(42, "setCardAcceptorId");
		SETTER_NAMES.put(43, "setCardAcceptorName");
		SETTER_NAMES.put(44, "setAdditionalResponseData");
		SETTER_NAMES.put(48, "setAdditionalData48");
		SETTER_NAMES.put(49, "setCurrencyCode");
		// Id 51 is the one entry whose setter name, with its trailing Map, does not mirror its
		// getter name below.
		SETTER_NAMES.put(51, "setCurrencyCodeCardholderMap");
		SETTER_NAMES.put(52, "setPin");
		SETTER_NAMES.put(53, "setSecurityControlInfo");
		SETTER_NAMES.put(54, "setAdditionalAmount");
		SETTER_NAMES.put(55, "setICSystemRelated");
		SETTER_NAMES.put(59, "setDetailInqrng");
		SETTER_NAMES.put(60, "setReserved");
		SETTER_NAMES.put(61, "setCardholderAuthInfo");
		SETTER_NAMES.put(62, "setSwitchingData");
		SETTER_NAMES.put(63, "setFinaclNetData");
		SETTER_NAMES.put(64, "setMac");
		SETTER_NAMES.put(70, "setNetwk_mgmt_info_code");
		SETTER_NAMES.put(90, "setOriginalDataElements");
		SETTER_NAMES.put(96, "setMsg_security_code");
		SETTER_NAMES.put(100, "setRcvg_inst_id_code");
		SETTER_NAMES.put(102, "setAccountId1");
		SETTER_NAMES.put(103, "setAccountId2");

		// Three-digit ids get no separate treatment; they are looked up the same way as the
		// two-digit ones.
		SETTER_NAMES.put(571, "setUpdateFlag");
		SETTER_NAMES.put(572, "setSoftVersion");
		SETTER_NAMES.put(573, "setParamVersion");
		SETTER_NAMES.put(601, "setMsgTypeCode");
		SETTER_NAMES.put(602, "setBatchNo");
		SETTER_NAMES.put(603, "setNetMngInfoCode");
		SETTER_NAMES.put(604, "setTerminalAbility");
		SETTER_NAMES.put(605, "setCardConditionCode");
		SETTER_NAMES.put(611, "setSourceBatchNo");
		SETTER_NAMES.put(612, "setSourcePosRequestId");
		SETTER_NAMES.put(613, "setSourceTranDate");
		SETTER_NAMES.put(631, "setOperator");
		SETTER_NAMES.put(632, "setCustomField632");
		// getters
		GETTER_NAMES.put(1, "getMti");
		GETTER_NAMES.put(2, "getPan");
		GETTER_NAMES.put(3, "getProcessCode");
		GETTER_NAMES.put(4, "getAmount");
		GETTER_NAMES.put(7, "getTransmissionDateAndTime");
		GETTER_NAMES.put(11, "getSystemsTraceAuditNumber");
		GETTER_NAMES.put(12, "getTimeLocalTransaction");
		GETTER_NAMES.put(13, "getDateLocalTransaction");
		GETTER_NAMES.put(14, "getDateExpiration");
		GETTER_NAMES.put(15, "getDateSettlement");
		GETTER_NAMES.put(18, "getMerchantType");
		GETTER_NAMES.put(22, "getPosEntryModeCode");
		GETTER_NAMES.put(23, "getCardSequenceNumber");
		GETTER_NAMES.put(25, "getPosConditionCode");
		GETTER_NAMES.put(26, "getPosPinCaptureCode");
		GETTER_NAMES.put(32, "getAquiringInstitutionId");
		GETTER_NAMES.put(33, "getForwardInstitutionId");
		GETTER_NAMES.put(35, "getTrack2");
		GETTER_NAMES.put(36, "getTrack3");
		GETTER_NAMES.put(37, "getRetrievalReferenceNumber");
		GETTER_NAMES.put(38, "getAuthorizationCode");
		GETTER_NAMES.put(39, "getResponseCode");
		GETTER_NAMES.put(41, "getCardAcceptorTerminalId");
		GETTER_NAMES.put(42, "getCardAcceptorId");
		GETTER_NAMES.put(43, "getCardAcceptorName");
		GETTER_NAMES.put(44, "getAdditionalResponseData");
		GETTER_NAMES.put(48, "getAdditionalData48");
		GETTER_NAMES.put(49, "getCurrencyCode");
		// The packer asks for id 51 only for PURCHASE and CREDIT_CARD_PAY, so the bean must expose
		// exactly this name for those types.
		GETTER_NAMES.put(51, "getCurrencyCodeCardholder");
		GETTER_NAMES.put(52, "getPin");
		GETTER_NAMES.put(53, "getSecurityControlInfo");
		GETTER_NAMES.put(54, "getAdditionalAmount");
		GETTER_NAMES.put(55, "getICSystemRelated");
		GETTER_NAMES.put(59, "getDetailInqrng");
		GETTER_NAMES.put(60, "getReserved");
		GETTER_NAMES.put(61, "getCardholderAuthInfo");
		GETTER_NAMES.put(62, "getSwitchingData");
		GETTER_NAMES.put(63, "getFinaclNetData");
		GETTER_NAMES.put(64, "getMac");
		GETTER_NAMES.put(70, "getNetwk_mgmt_info_code");
		GETTER_NAMES.put(90, "getOriginalDataElements");
		GETTER_NAMES.put(96, "getMsg_security_code");
		GETTER_NAMES.put(100, "getRcvg_inst_id_code");
		GETTER_NAMES.put(102, "getAccountId1");
		GETTER_NAMES.put(103, "getAccountId2");

		// Of these ids, 601 and 602 appear in every list in the packer, while 571 to 573 appear
		// only in SIGN_IN's.
		GETTER_NAMES.put(571, "getUpdateFlag");
		GETTER_NAMES.put(572, "getSoftVersion");
		GETTER_NAMES.put(573, "getParamVersion");
		GETTER_NAMES.put(601, "getMsgTypeCode");
		GETTER_NAMES.put(602, "getBatchNo");
		GETTER_NAMES.put(603, "getNetMngInfoCode");
		GETTER_NAMES.put(604, "getTerminalAbility");
		GETTER_NAMES.put(605, "getCardConditionCode");
		GETTER_NAMES.put(611, "getSourceBatchNo");
		GETTER_NAMES.put(612, "getSourcePosRequestId");
		GETTER_NAMES.put(613, "getSourceTranDate");
		GETTER_NAMES.put(631, "getOperator");
		GETTER_NAMES.put(632, "getCustomField632");
	}
}
