/*
 * Converts a sub-bank code-to-name map into spinner names, and records the code by position and
 * the code by name. input must run first to set the source map and create both lookup maps;
 * getSpinnerData then fills them.
 */
package com.ng8.mobile.client.bean.ishua;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

public class SubBankInfo {
	public HashMap<Integer, String> subBankCodeMap = null;// 用于转换选中项的位置和key
	private HashMap<String, String> subBankCodeNameMap = null;

	public HashMap<String, String> nameToSubCode = null;// 用于找出分行转换Id

	private String[] spinnerArray = null;// 用于下拉框显示

	public void input(HashMap<String, String> infoMap) {
		this.subBankCodeNameMap = infoMap;
		this.subBankCodeMap = new HashMap<>();
		this.nameToSubCode = new HashMap<>();
	}

	/**
	 * 获取显示列表的数据信息
	 * 
	 * @return 获取下拉框列表显示数据信息
	 */
	public String[] getSpinnerData() {
		if (subBankCodeNameMap == null || subBankCodeNameMap.isEmpty()) {
			// With a null or empty source it returns a new one-element array whose slot is null,
			// and no lookups are filled.
			spinnerArray = new String[1];
		} else {
			// There is no prompt slot here, so positions start at 0: two entries fill indexes 0
			// and 1 in HashMap key order.
			spinnerArray = new String[subBankCodeNameMap.size()];
			int i = 0;
			for (Iterator<String> iterator = subBankCodeNameMap.keySet().iterator(); iterator.hasNext();) {
				String key = iterator.next();
				String name = subBankCodeNameMap.get(key);
				spinnerArray[i] = name;
				subBankCodeMap.put(Integer.valueOf(i), key);
				// If two codes share a name, the later one in iteration order wins.
				nameToSubCode.put(name, key);
				i++;
			}
		}
		return spinnerArray;
	}

	public void clear() {
		if (this.subBankCodeNameMap != null) {
			this.subBankCodeNameMap.clear();
		}
		if (this.subBankCodeMap != null) {
			this.subBankCodeMap.clear();
		}
	}

	@Override
	public String toString() {
		return "SubBankInfo [subBankCodeMap=" + subBankCodeMap + ", subBankCodeNameMap=" + subBankCodeNameMap
				+ ", nameToSubCode=" + nameToSubCode + ", spinnerArray=" + Arrays.toString(spinnerArray) + "]";
	}

}
