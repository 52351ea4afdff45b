package com.cylalix.device.utils;

/**
 * One tag-length-value item of a reader reply. The tag is text: the decimal value of the tag byte
 * for readers' own one-byte tags, the hex of the tag for EMV tags.
 */
public class TLV {
	private final String tag;
	private final byte[] data;

	public TLV(String tag, byte[] data) {
		this.tag = tag;
		this.data = data;
	}

	public String getTag() {
		return tag;
	}

	public byte[] getData() {
		return data;
	}
}
