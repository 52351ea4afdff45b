package com.zallalin.device.protocol;

/**
 * The value of one TLV field, read or written as bytes, a byte or a string in an encoding.
 */
public interface Field {
	byte[] getBytes();

	void setBytes(byte[] bytes);

	byte getByteValue();

	void setByteValue(byte value);

	String getStringValue();

	void setStringValue(String value);

	/** Sets the encoding of the string value ("" for the default, GBK) and returns this field. */
	Field setEncoding(String encoding);
}
