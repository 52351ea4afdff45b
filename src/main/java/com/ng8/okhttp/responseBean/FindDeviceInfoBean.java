/*
 * Holds one device's fields as strings, each with a getter and setter and no checks.
 */
package com.ng8.okhttp.responseBean;

import java.io.Serializable;

/** A card reader bound to the merchant, as the device list gives it. */
public class FindDeviceInfoBean implements Serializable {

    /**
     * The serial number, MAC and name are stored as given; nothing here formats or checks them.
     */
    private String posSn;
    private String posMac;
    private String posName;
    private String type;
    private String uuid;
    /**
     * DeviceBindBean also carries this field; it is kept as a string, not as a boolean.
     */
    private String isActivitySn;

    public String getPosSn() {
        return posSn;
    }

    public void setPosSn(String posSn) {
        this.posSn = posSn;
    }

    public String getPosMac() {
        return posMac;
    }

    public void setPosMac(String posMac) {
        this.posMac = posMac;
    }

    public String getPosName() {
        return posName;
    }

    public void setPosName(String posName) {
        this.posName = posName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getIsActivitySn() {
        return isActivitySn;
    }

    public void setIsActivitySn(String isActivitySn) {
        this.isActivitySn = isActivitySn;
    }
}
