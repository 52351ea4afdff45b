/*
 * Enumerates three data-type constants named N, B and S.
 */
package com.zenvito.iso8583.utils;

public enum DataType{
	N,B,S
}
