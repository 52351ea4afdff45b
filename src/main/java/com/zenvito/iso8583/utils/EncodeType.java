/*
 * Lists three encodings a value may use: BCD, ASCII or binary.
 */
package com.zenvito.iso8583.utils;

public enum EncodeType{
	BCD, ASCII, BINARY
}
