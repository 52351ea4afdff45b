/*
 * Converts a sub-bank code-to-name map into spinner entries and builds two lookups, one from
 * position to code and one from name to code. input stores the map and creates fresh, empty
 * lookups. getSpinnerData then fills them while building the array.
 */
package com.bramelin.mobile.client.bean.ishua;

import java.util.Arrays;
import java.util.HashMap;

public class SubBankInfo {

	public HashMap<Integer, String> subBankCodeMap = null;
	private HashMap<String, String> subBankCodeNameMap = null;
	public HashMap<String, String> nameToSubCode = null;

	private String[] spinnerArray = null;

	/**
	 * Keeps the caller's map by reference and replaces both lookups with new empty ones, which
	 * drops any earlier entries.
	 */
	public void input(HashMap<String, String> subBankCodeNameMap) {
		this.subBankCodeNameMap = subBankCodeNameMap;
		subBankCodeMap = new HashMap<Integer, String>();
		nameToSubCode = new HashMap<String, String>();

	}

	/**
	 * There is no prompt, so position 0 holds the first name, and names follow HashMap iteration
	 * order. If two codes share one name, nameToSubCode keeps the code iterated last.
	 */
	public String[] getSpinnerData() {
		if (subBankCodeNameMap != null && !subBankCodeNameMap.isEmpty()) {
			spinnerArray = new String[subBankCodeNameMap.size()];

			int index = 0;
			String value = null;
			for (String key : subBankCodeNameMap.keySet()) {
				value = subBankCodeNameMap.get(key);
				spinnerArray[index] = value;

				subBankCodeMap.put(index, key);
				nameToSubCode.put(value, key);

				index++;
			}
		} else {
			// With no data the result is an array holding one null element.
			spinnerArray = new String[1];
		}

		return spinnerArray;
	}

	public void clear() {
		if (subBankCodeNameMap != null) {
			subBankCodeNameMap.clear();
		}
		if (subBankCodeMap != null) {
			subBankCodeMap.clear();
		}
	}

	@Override
	public String toString() {
		return "SubBankInfo [subBankCodeMap=" + subBankCodeMap
				+ ", subBankCodeNameMap=" + subBankCodeNameMap
				+ ", nameToSubCode=" + nameToSubCode + ", spinnerArray="
				+ Arrays.toString(spinnerArray) + "]";
	}

}
