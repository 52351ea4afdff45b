/*
 * Turns a code-to-name map into spinner entries that start with a prompt, and records which code
 * sits at each spinner position. The constructor keeps the caller's map and creates an empty
 * position map. getSpinnerData fills the array and the position map, and clear empties both maps.
 */
package com.ng8.mobile.client.bean.ishua;

import android.annotation.SuppressLint;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

public class StateInfo {
    public static final String[] initArray = new String[] { "请选择市区" };
    /**
     * Filled only by getSpinnerData; position 0, the prompt, never gets a key.
     */
    public HashMap<Integer, String> stateCodeMap = null;// 用于转换选中项的位置和key
    public HashMap<String, String> stateCodeNameMap = null;// 由key-->name
    private String[] spinnerArray = null;// 用于下拉框显示

    @SuppressLint("UseSparseArrays")
    public StateInfo(HashMap<String, String> infoMap) {
        // Held by reference, so clear later empties the caller's map as well.
        this.stateCodeNameMap = infoMap;
        this.stateCodeMap = new HashMap<>();
    }

    /**
     * 获取显示列表的数据信息
     * 
     * @return 获取下拉框列表显示数据信息
     */
    public String[] getSpinnerData() {
        // For a null or empty map it returns the shared initArray itself and leaves stateCodeMap
        // untouched.
        if (stateCodeNameMap == null || stateCodeNameMap.isEmpty()) {
            spinnerArray = new String[1];
            spinnerArray = initArray;
        } else {
            // One extra slot holds the prompt. Two entries give a three-element array: the prompt
            // at 0 and the names at 1 and 2 in HashMap key order, with stateCodeMap {1=key,
            // 2=key}.
            spinnerArray = new String[stateCodeNameMap.size() + 1];
            spinnerArray[0] = "请选择市区";
            int i = 1;
            for (Iterator<String> iterator = stateCodeNameMap.keySet().iterator(); iterator.hasNext();) {
                String key = iterator.next();
                String name = stateCodeNameMap.get(key);
                spinnerArray[i] = name;
                stateCodeMap.put(Integer.valueOf(i), key);
                i++;
            }
        }
        return spinnerArray;
    }

    public void clear() {
        if (this.stateCodeNameMap != null) {
            this.stateCodeNameMap.clear();
        }
        if (this.stateCodeMap != null) {
            this.stateCodeMap.clear();
        }
    }

    @Override
    public String toString() {
        return "StateInfo [stateCodeMap=" + stateCodeMap + ", stateCodeNameMap=" + stateCodeNameMap
                + ", spinnerArray=" + Arrays.toString(spinnerArray) + "]";
    }

}
