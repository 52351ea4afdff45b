/*
 * Stores one TLV value as a byte array and converts it on demand. The byte view is the first byte,
 * and the string view decodes or encodes the whole array with the field's encoding, which is GBK
 * unless changed.
 */
package com.zallalin.device.protocol;

import java.io.UnsupportedEncodingException;

public class FieldImpl implements Field {
	private static final String DEFAULT_ENCODING = "GBK";

	private byte[] bytes = new byte[0];
	private String encoding = DEFAULT_ENCODING;

	public FieldImpl() {
	}

	/**
	 * Keeps the given array itself, so later changes to that array show through this field.
	 */
	public FieldImpl(byte[] bytes) {
		this.bytes = bytes;
	}

	@Override
	public byte[] getBytes() {
		return bytes;
	}

	@Override
	public void setBytes(byte[] bytes) {
		this.bytes = bytes;
	}

	@Override
	public byte getByteValue() {
		// An empty value reads as byte 0 instead of failing on index 0.
		return bytes.length == 0 ? 0 : bytes[0];
	}

	@Override
	public void setByteValue(byte value) {
		this.bytes = new byte[]{value};
	}

	@Override
	public String getStringValue() {
		try {
			return new String(bytes, encoding);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalArgumentException(e);
		}
	}

	@Override
	public void setStringValue(String value) {
		try {
			// A null string stores an empty array, so getStringValue then returns "".
			this.bytes = value == null ? new byte[0] : value.getBytes(encoding);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalArgumentException(e);
		}
	}

	@Override
	public Field setEncoding(String encoding) {
		// Null or empty resets to GBK rather than leaving an unusable encoding name.
		this.encoding = encoding == null || encoding.length() == 0 ? DEFAULT_ENCODING : encoding;
		return this;
	}
}
