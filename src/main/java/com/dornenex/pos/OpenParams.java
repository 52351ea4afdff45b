package com.dornenex.pos;

/**
 * What opening a reader takes: its name and Bluetooth address.
 */
public class OpenParams {
    private String name;
    private String deviceAddress;

    public OpenParams() {
    }

    public OpenParams(String name, String deviceAddress) {
        this.name = name;
        this.deviceAddress = deviceAddress;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public void setDeviceAddress(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }
}
