/*
 * Holds five string values for a POS transaction, each with a plain setter; only the operator id
 * and terminal serial getters substitute a default.
 */
package iso8583;

import android.text.TextUtils;

public class PosTransactionFields {
	private String operatorId;
	private String terminalSerial;
	private String batchNumber;
	private String keyIndex;
	private String signature;

	public String getOperatorId() {
		// TextUtils.isEmpty is true for null or zero-length text, so an unset operator id reads
		// back as "N"; getTerminalSerial works the same way.
		return TextUtils.isEmpty(operatorId) ? "N" : operatorId;
	}

	public void setOperatorId(String operatorId) {
		this.operatorId = operatorId;
	}

	public String getTerminalSerial() {
		return TextUtils.isEmpty(terminalSerial) ? "N" : terminalSerial;
	}

	public void setTerminalSerial(String terminalSerial) {
		this.terminalSerial = terminalSerial;
	}

	public String getBatchNumber() {
		return batchNumber;
	}

	public void setBatchNumber(String batchNumber) {
		this.batchNumber = batchNumber;
	}

	public String getKeyIndex() {
		return keyIndex;
	}

	public void setKeyIndex(String keyIndex) {
		this.keyIndex = keyIndex;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}
}
