/*
 * Keeps EMV session data in public static fields, so every caller shares one mutable state that
 * lasts until overwritten.
 */
package com.ng8.mobile.nfc;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class EmvSession {
    public static int mode = 1;
	public static String transactionDate;//交易日期
	public static String transactionTime;//交易时间
	public static String unpredictableNumber;
	public static String panSequenceNumber;
	public static String command = "00A404000E325041592E5359532E4444463031";
	public static Map<String, String> tlvValues = new HashMap<String, String>();
	/**
	 * Entries can disappear once a key has no other strong references, and each value can be
	 * cleared on its own, so lookups must handle null.
	 */
	public static WeakHashMap<String, WeakReference<String>> cache = new WeakHashMap<String, WeakReference<String>>();
	public static Map<String, String> dolValues = new HashMap<String, String>();

}
