package com.cylalix.device.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Reads the items of the tags it is given out of a TLV block. Lengths are BER (one byte below 0x80,
 * else 0x81 and one byte, or 0x82 and two). With byte tags every tag is one byte and is named by
 * its decimal value; with hex tags they are EMV tags (two bytes when the low five bits of the first
 * are all set) named in lower-case hex. Items of other tags are skipped; a block cut short ends the
 * items at the last whole one.
 */
public class TLVParser {
	private final List<String> tags = new ArrayList<>();
	private final boolean emvTags;

	public TLVParser(byte[] tags) {
		for (byte tag : tags) this.tags.add(String.valueOf(tag));
		this.emvTags = false;
	}

	public TLVParser(String[] tags) {
		for (String tag : tags) this.tags.add(tag.toLowerCase(Locale.US));
		this.emvTags = true;
	}

	/** The items in their order. */
	public TLV[] getTLVs(byte[] data) {
		List<TLV> out = new ArrayList<>();
		int i = 0;
		while (i < data.length) {
			int tagStart = i;
			int tagLength = emvTags && (data[i] & 0x1F) == 0x1F ? 2 : 1;
			if (i + tagLength >= data.length) break;
			i += tagLength;
			int length = data[i++] & 0xFF;
			if (length == 0x81 || length == 0x82) {
				int n = length & 0x0F;
				if (i + n > data.length) break;
				length = 0;
				for (int k = 0; k < n; k++) length = (length << 8) | (data[i++] & 0xFF);
			}
			if (i + length > data.length) break;
			String tag = emvTags
					? GPMethods.bytesToHexString(Arrays.copyOfRange(data, tagStart, tagStart + tagLength)).toLowerCase(Locale.US)
					: String.valueOf(data[tagStart]);
			if (tags.contains(tag)) out.add(new TLV(tag, Arrays.copyOfRange(data, i, i + length)));
			i += length;
		}
		return out.toArray(new TLV[0]);
	}
}
