/*
 * Holds the values of one ISO 8583 message as plain strings, one private field per data element
 * plus a few sub-field values, each read and written through a getter and setter that store or
 * return the reference unchanged. Every string starts as null except mac, which starts as a
 * sixteen-digit placeholder. Only getCurrencyCodeCardholder computes anything: when no text was
 * set, it builds its result from currencyCodeCardholderMap. responseCode and errMsg are public, so
 * code can reach them directly as well as through their accessors. The class holds no lock, so an
 * instance shared between threads needs its calls ordered from outside.
 */
package iso8583;

/**
 * The data elements of one ISO 8583 message, each as text (numbers as digits, binary fields as
 * hex), under the accessor names that {@link iso8583.field.FieldAccessorNames} gives each field
 * number. Sub-fields of 57, 60, 61 and 63 have their own numbers (571, 601, ...).
 */
public class UnionPayBean {
    /**
     * Takes any text. The message types listed in TransFieldMap.MESSAGE_HEADERS are four
     * characters, such as 0200 for PURCHASE.
     */
    private String mti;
    private String pan;
    private String processCode;
    private String amount;
    private String transmissionDateAndTime;
    private String systemsTraceAuditNumber;
    private String timeLocalTransaction;
    private String dateLocalTransaction;
    private String dateExpiration;
    private String dateSettlement;
    private String merchantType;
    private String posEntryModeCode;
    private String cardSequenceNumber;
    private String posConditionCode;
    private String posPinCaptureCode;
    private String aquiringInstitutionId;
    private String forwardInstitutionId;
    private String track2;
    private String track3;
    private String retrievalReferenceNumber;
    private String authorizationCode;
    /**
     * Public, unlike its neighbours, so code that assigns it directly skips setResponseCode. The
     * setter is therefore not the only way it gets written when tracing a reply's result.
     */
    public String responseCode;
    private String cardAcceptorTerminalId;
    private String cardAcceptorId;
    private String cardAcceptorName;
    private String additionalResponseData;
    private String additionalData48;
    private String currencyCode;
    private String currencyCodeCardholder;
    private String pin;
    private String securityControlInfo;
    private String additionalAmount;
    private String iCSystemRelated;
    private String detailInqrng;
    private String reserved;
    private String cardholderAuthInfo;
    private String switchingData;
    private String finaclNetData;
    /** A placeholder until the message is built: its field 64 is then the reader's MAC. */
    private String mac = "0000000000000000";
    /**
     * netwk_mgmt_info_code and netMngInfoCode below are separate fields: setting one leaves the
     * other as it was.
     */
    private String netwk_mgmt_info_code;
    private String originalDataElements;
    private String msg_security_code;
    private String rcvg_inst_id_code;
    private String accountId1;
    private String accountId2;
    private String updateFlag;
    private String softVersion;
    private String paramVersion;
    private String msgTypeCode;
    private String batchNo;
    private String netMngInfoCode;
    private String terminalAbility;
    private String cardConditionCode;
    /**
     * sourceBatchNo, sourcePosRequestId and sourceTranDate are independent of batchNo and the
     * other fields of the current message. Nothing here copies values between them.
     */
    private String sourceBatchNo;
    private String sourcePosRequestId;
    private String sourceTranDate;
    private String operator;
    private String customField632;

    /** The error text the reply carries for its response code, when it carries one. */
    public String errMsg;

    /**
     * Returns whatever was last set, or null before any set; no default is filled in.
     */
    public String getMti() {
        return mti;
    }

    public void setMti(String mti) {
        this.mti = mti;
    }

    public String getPan() {
        return pan;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public String getProcessCode() {
        return processCode;
    }

    public void setProcessCode(String processCode) {
        this.processCode = processCode;
    }

    public String getAmount() {
        return amount;
    }

    /**
     * Stored as given: this class does no digit check or zero padding. Any fixed width, for
     * example by ISO8583Utile.StringFillLeftZero, has to be applied before the value is set.
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTransmissionDateAndTime() {
        return transmissionDateAndTime;
    }

    public void setTransmissionDateAndTime(String transmissionDateAndTime) {
        this.transmissionDateAndTime = transmissionDateAndTime;
    }

    public String getSystemsTraceAuditNumber() {
        return systemsTraceAuditNumber;
    }

    public void setSystemsTraceAuditNumber(String systemsTraceAuditNumber) {
        this.systemsTraceAuditNumber = systemsTraceAuditNumber;
    }

    public String getTimeLocalTransaction() {
        return timeLocalTransaction;
    }

    public void setTimeLocalTransaction(String timeLocalTransaction) {
        this.timeLocalTransaction = timeLocalTransaction;
    }

    public String getDateLocalTransaction() {
        return dateLocalTransaction;
    }

    public void setDateLocalTransaction(String dateLocalTransaction) {
        this.dateLocalTransaction = dateLocalTransaction;
    }

    public String getDateExpiration() {
        return dateExpiration;
    }

    public void setDateExpiration(String dateExpiration) {
        this.dateExpiration = dateExpiration;
    }

    public String getDateSettlement() {
        return dateSettlement;
    }

    public void setDateSettlement(String dateSettlement) {
        this.dateSettlement = dateSettlement;
    }

    public String getMerchantType() {
        return merchantType;
    }

    public void setMerchantType(String merchantType) {
        this.merchantType = merchantType;
    }

    public String getPosEntryModeCode() {
        return posEntryModeCode;
    }

    public void setPosEntryModeCode(String posEntryModeCode) {
        this.posEntryModeCode = posEntryModeCode;
    }

    public String getCardSequenceNumber() {
        return cardSequenceNumber;
    }

    public void setCardSequenceNumber(String cardSequenceNumber) {
        this.cardSequenceNumber = cardSequenceNumber;
    }

    public String getPosConditionCode() {
        return posConditionCode;
    }

    public void setPosConditionCode(String posConditionCode) {
        this.posConditionCode = posConditionCode;
    }

    public String getPosPinCaptureCode() {
        return posPinCaptureCode;
    }

    public void setPosPinCaptureCode(String posPinCaptureCode) {
        this.posPinCaptureCode = posPinCaptureCode;
    }

    public String getAquiringInstitutionId() {
        return aquiringInstitutionId;
    }

    public void setAquiringInstitutionId(String aquiringInstitutionId) {
        this.aquiringInstitutionId = aquiringInstitutionId;
    }

    public String getForwardInstitutionId() {
        return forwardInstitutionId;
    }

    public void setForwardInstitutionId(String forwardInstitutionId) {
        this.forwardInstitutionId = forwardInstitutionId;
    }

    public String getTrack2() {
        return track2;
    }

    public void setTrack2(String track2) {
        this.track2 = track2;
    }

    public String getTrack3() {
        return track3;
    }

    public void setTrack3(String track3) {
        this.track3 = track3;
    }

    public String getRetrievalReferenceNumber() {
        return retrievalReferenceNumber;
    }

    public void setRetrievalReferenceNumber(String retrievalReferenceNumber) {
        this.retrievalReferenceNumber = retrievalReferenceNumber;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    public void setAuthorizationCode(String authorizationCode) {
        this.authorizationCode = authorizationCode;
    }

    /**
     * Reads the public field, so it also sees values assigned to responseCode directly.
     */
    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getCardAcceptorTerminalId() {
        return cardAcceptorTerminalId;
    }

    public void setCardAcceptorTerminalId(String cardAcceptorTerminalId) {
        this.cardAcceptorTerminalId = cardAcceptorTerminalId;
    }

    public String getCardAcceptorId() {
        return cardAcceptorId;
    }

    public void setCardAcceptorId(String cardAcceptorId) {
        this.cardAcceptorId = cardAcceptorId;
    }

    public String getCardAcceptorName() {
        return cardAcceptorName;
    }

    public void setCardAcceptorName(String cardAcceptorName) {
        this.cardAcceptorName = cardAcceptorName;
    }

    public String getAdditionalResponseData() {
        return additionalResponseData;
    }

    public void setAdditionalResponseData(String additionalResponseData) {
        this.additionalResponseData = additionalResponseData;
    }

    public String getAdditionalData48() {
        return additionalData48;
    }

    public void setAdditionalData48(String additionalData48) {
        this.additionalData48 = additionalData48;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    /** Field 51 as sent: the text set, else the TLV (hex) of each entry of the map, joined. */
    public String getCurrencyCodeCardholder() {
        // The text wins whenever it is non-null, even if the map is also set; the map is used only
        // when the text is null.
        if (currencyCodeCardholder == null && currencyCodeCardholderMap != null) {
            StringBuilder tlv = new StringBuilder();
            // Values are appended in the map's own iteration order with nothing between them, and
            // keys are never written out. A LinkedHashMap filled with 840 to A1 and then 156 to B2
            // gives A1B2, while a HashMap gives an order it does not promise.
            for (String value : currencyCodeCardholderMap.values()) {
                tlv.append(value);
            }
            // An empty map yields an empty string, not null.
            return tlv.toString();
        }
        // Reached with the set text, or with null when both the text and the map are null.
        return currencyCodeCardholder;
    }

    /**
     * Setting non-null text hides any map. Setting null again lets the map show through on the
     * next get.
     */
    public void setCurrencyCodeCardholder(String currencyCodeCardholder) {
        this.currencyCodeCardholder = currencyCodeCardholder;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getSecurityControlInfo() {
        return securityControlInfo;
    }

    public void setSecurityControlInfo(String securityControlInfo) {
        this.securityControlInfo = securityControlInfo;
    }

    public String getAdditionalAmount() {
        return additionalAmount;
    }

    public void setAdditionalAmount(String additionalAmount) {
        this.additionalAmount = additionalAmount;
    }

    /**
     * Bean introspection keeps both leading capitals, so it names this property ICSystemRelated
     * rather than iCSystemRelated. Name-based lookups must use that spelling.
     */
    public String getICSystemRelated() {
        return iCSystemRelated;
    }

    public void setICSystemRelated(String iCSystemRelated) {
        this.iCSystemRelated = iCSystemRelated;
    }

    public String getDetailInqrng() {
        return detailInqrng;
    }

    public void setDetailInqrng(String detailInqrng) {
        this.detailInqrng = detailInqrng;
    }

    public String getReserved() {
        return reserved;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }

    public String getCardholderAuthInfo() {
        return cardholderAuthInfo;
    }

    public void setCardholderAuthInfo(String cardholderAuthInfo) {
        this.cardholderAuthInfo = cardholderAuthInfo;
    }

    public String getSwitchingData() {
        return switchingData;
    }

    public void setSwitchingData(String switchingData) {
        this.switchingData = switchingData;
    }

    public String getFinaclNetData() {
        return finaclNetData;
    }

    public void setFinaclNetData(String finaclNetData) {
        this.finaclNetData = finaclNetData;
    }

    /**
     * Returns the placeholder until setMac is called.
     */
    public String getMac() {
        return mac;
    }

    /**
     * A null here replaces the placeholder as well; nothing restores the default afterwards.
     */
    public void setMac(String mac) {
        this.mac = mac;
    }

    /**
     * Bean introspection names this property netwk_mgmt_info_code, keeping the underscores; the
     * same holds for msg_security_code and rcvg_inst_id_code.
     */
    public String getNetwk_mgmt_info_code() {
        return netwk_mgmt_info_code;
    }

    public void setNetwk_mgmt_info_code(String netwk_mgmt_info_code) {
        this.netwk_mgmt_info_code = netwk_mgmt_info_code;
    }

    public String getOriginalDataElements() {
        return originalDataElements;
    }

    public void setOriginalDataElements(String originalDataElements) {
        this.originalDataElements = originalDataElements;
    }

    public String getMsg_security_code() {
        return msg_security_code;
    }

    public void setMsg_security_code(String msg_security_code) {
        this.msg_security_code = msg_security_code;
    }

    public String getRcvg_inst_id_code() {
        return rcvg_inst_id_code;
    }

    public void setRcvg_inst_id_code(String rcvg_inst_id_code) {
        this.rcvg_inst_id_code = rcvg_inst_id_code;
    }

    public String getAccountId1() {
        return accountId1;
    }

    public void setAccountId1(String accountId1) {
        this.accountId1 = accountId1;
    }

    public String getAccountId2() {
        return accountId2;
    }

    public void setAccountId2(String accountId2) {
        this.accountId2 = accountId2;
    }

    public String getUpdateFlag() {
        return updateFlag;
    }

    public void setUpdateFlag(String updateFlag) {
        this.updateFlag = updateFlag;
    }

    public String getSoftVersion() {
        return softVersion;
    }

    public void setSoftVersion(String softVersion) {
        this.softVersion = softVersion;
    }

    public String getParamVersion() {
        return paramVersion;
    }

    public void setParamVersion(String paramVersion) {
        this.paramVersion = paramVersion;
    }

    public String getMsgTypeCode() {
        return msgTypeCode;
    }

    public void setMsgTypeCode(String msgTypeCode) {
        this.msgTypeCode = msgTypeCode;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public String getNetMngInfoCode() {
        return netMngInfoCode;
    }

    public void setNetMngInfoCode(String netMngInfoCode) {
        this.netMngInfoCode = netMngInfoCode;
    }

    public String getTerminalAbility() {
        return terminalAbility;
    }

    public void setTerminalAbility(String terminalAbility) {
        this.terminalAbility = terminalAbility;
    }

    public String getCardConditionCode() {
        return cardConditionCode;
    }

    public void setCardConditionCode(String cardConditionCode) {
        this.cardConditionCode = cardConditionCode;
    }

    public String getSourceBatchNo() {
        return sourceBatchNo;
    }

    public void setSourceBatchNo(String sourceBatchNo) {
        this.sourceBatchNo = sourceBatchNo;
    }

    public String getSourcePosRequestId() {
        return sourcePosRequestId;
    }

    public void setSourcePosRequestId(String sourcePosRequestId) {
        this.sourcePosRequestId = sourcePosRequestId;
    }

    public String getSourceTranDate() {
        return sourceTranDate;
    }

    public void setSourceTranDate(String sourceTranDate) {
        this.sourceTranDate = sourceTranDate;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getCustomField632() {
        return customField632;
    }

    public void setCustomField632(String customField632) {
        this.customField632 = customField632;
    }

    /** The cardholder-currency amounts a DCC card offers, by currency. */
    private java.util.Map<String, String> currencyCodeCardholderMap;

    /**
     * Returns the stored map itself, so entries changed through it show up in the next
     * getCurrencyCodeCardholder result.
     */
    public java.util.Map<String, String> getCurrencyCodeCardholderMap() {
        return currencyCodeCardholderMap;
    }

    /**
     * Stores the caller's map by reference. Later edits the caller makes to that map change what
     * getCurrencyCodeCardholder builds, and null switches the map path off.
     */
    public void setCurrencyCodeCardholderMap(java.util.Map<String, String> currencyCodeCardholderMap) {
        this.currencyCodeCardholderMap = currencyCodeCardholderMap;
    }

    /**
     * Reads the public field, so values assigned to errMsg directly are returned here too.
     */
    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }
}
