/*
 * Turns a code-to-name map into an array for a spinner, with a prompt at position 0, and records
 * which code sits at each later position. getSpinnerData fills stateCodeMap, so it must run before
 * that map is read. clear empties both maps.
 */
package com.bramelin.mobile.client.bean.ishua;

import android.annotation.SuppressLint;

import java.util.Arrays;
import java.util.HashMap;

public class StateInfo {

	/**
	 * Maps spinner position to code. Positions start at 1 because position 0 holds the prompt.
	 */
	public HashMap<Integer, String> stateCodeMap = null;
	public HashMap<String, String> stateCodeNameMap = null;

	private String[] spinnerArray = null;
	public final static String[] initArray = new String[] { "请选择市区" };

	@SuppressLint("UseSparseArrays")
	public StateInfo(HashMap<String, String> stateCodeNameMap) {
		this.stateCodeNameMap = stateCodeNameMap;
		stateCodeMap = new HashMap<Integer, String>();
	}

	/**
	 * Names appear in HashMap key order, which is unspecified. For example, two entries give a
	 * length-3 array, with the prompt at 0 and the names at 1 and 2, and stateCodeMap maps 1 and 2
	 * to their codes.
	 */
	public String[] getSpinnerData() {
		if (stateCodeNameMap != null && !stateCodeNameMap.isEmpty()) {
			spinnerArray = new String[stateCodeNameMap.size() + 1];
			spinnerArray[0] = "请选择市区";

			int index = 1;
			String value = null;
			for (String key : stateCodeNameMap.keySet()) {
				value = stateCodeNameMap.get(key);
				spinnerArray[index] = value;

				stateCodeMap.put(index, key);

				index++;
			}
		} else {
			// A null or empty map yields the static initArray, which holds only the prompt.
			spinnerArray = new String[1];
			spinnerArray = initArray;
		}

		return spinnerArray;
	}

	/**
	 * This also empties the map passed to the constructor, because the field holds that same
	 * reference.
	 */
	public void clear() {
		if (stateCodeNameMap != null) {
			stateCodeNameMap.clear();
		}
		if (stateCodeMap != null) {
			stateCodeMap.clear();
		}
	}

	@Override
	public String toString() {
		return "StateInfo [stateCodeMap=" + stateCodeMap + ", stateCodeNameMap="
				+ stateCodeNameMap + ", spinnerArray="
				+ Arrays.toString(spinnerArray) + "]";
	}

}
