/*
 * Wraps a list of FindDeviceInfoBean entries in posList, reachable both as a public field and
 * through its getter and setter.
 */
package com.ng8.okhttp.responseBean;

import java.util.ArrayList;

public class DeviceInfoListBean {

    /**
     * Public as well as exposed through accessors, so callers may read or replace it either way.
     */
    public ArrayList<FindDeviceInfoBean> posList;


    public ArrayList<FindDeviceInfoBean> getPosList() {
        return posList;
    }

    public void setPosList(ArrayList<FindDeviceInfoBean> posList) {
        this.posList = posList;
    }

    @Override
    public String toString() {
        return "DeviceInfoListBean{" +
                ", posList=" + posList +
                '}';
    }
}
