package com.cylalix.device.facade;

/**
 * Customer command format of the reader, set by DefaultAbilityCommand.setCommandFormat: P2 of the
 * swipe command, the lengths of the optional random and downgrade fields, the TLV tag that carries the
 * batch and flow number, and the form of the encrypted tracks.
 */
public class TYDeviceParams {
	private static byte swipeCardP2 = (byte) 0x87;
	private static byte swipeCardRandomLen;
	private static byte swipeCardDownGradeTransactionLen;
	private static byte inputPinTimeoutLen;
	private static byte inputPinRandomLen;
	private static byte calculateMacRandomLen;
	private static byte batchflowTag;
	private static byte encTrackType;

	public static byte getSwipeCardP2() {
		return swipeCardP2;
	}

	public static void setSwipeCardP2(byte value) {
		swipeCardP2 = value;
	}

	public static byte getSwipeCardRandomLen() {
		return swipeCardRandomLen;
	}

	public static void setSwipeCardRandomLen(byte value) {
		swipeCardRandomLen = value;
	}

	public static byte getSwipeCardDownGradeTransactionLen() {
		return swipeCardDownGradeTransactionLen;
	}

	public static void setSwipeCardDownGradeTransactionLen(byte value) {
		swipeCardDownGradeTransactionLen = value;
	}

	public static byte getInputPinTimeoutLen() {
		return inputPinTimeoutLen;
	}

	public static void setInputPinTimeoutLen(byte value) {
		inputPinTimeoutLen = value;
	}

	public static byte getInputPinRandomLen() {
		return inputPinRandomLen;
	}

	public static void setInputPinRandomLen(byte value) {
		inputPinRandomLen = value;
	}

	public static byte getCalculateMacRandomLen() {
		return calculateMacRandomLen;
	}

	public static void setCalculateMacRandomLen(byte value) {
		calculateMacRandomLen = value;
	}

	public static byte getBatchflowTag() {
		return batchflowTag;
	}

	public static void setBatchflowTag(byte value) {
		batchflowTag = value;
	}

	public static byte getEncTrackType() {
		return encTrackType;
	}

	public static void setEncTrackType(byte value) {
		encTrackType = value;
	}
}
