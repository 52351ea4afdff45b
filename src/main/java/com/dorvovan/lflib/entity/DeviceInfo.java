package com.dorvovan.lflib.entity;

/**
 * A reader found by a search: its name, identifier (the Bluetooth address that openDevice connects
 * to) and channel ("BLUETOOTH").
 */
public class DeviceInfo {
    private String identifier;
    private String name;
    private String devChannel;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDevChannel() {
        return devChannel;
    }

    public void setDevChannel(String devChannel) {
        this.devChannel = devChannel;
    }
}
