package com.ng8.mobile.utils.device;

/**
 * A card reader: its type and link mode, the id (Bluetooth address) and name it is remembered
 * under, and for the device list the model name the server gives and how the row shows it
 * (viewType 1: the row shown open).
 */
public class DeviceInfo2 {
    public DeviceType devizeType;
    public ConnectType devizeMode;
    public String id;
    public String name;
    private String deviceType;
    private int bgColor;
    private int imageRes;
    private int viewType;

    public DeviceInfo2() {
    }

    public DeviceInfo2(DeviceType devizeType, ConnectType devizeMode) {
        this.devizeType = devizeType;
        this.devizeMode = devizeMode;
    }

    public DeviceType getDevizeType() {
        return devizeType;
    }

    public void setDevizeType(DeviceType devizeType) {
        this.devizeType = devizeType;
    }

    public ConnectType getDevizeMode() {
        return devizeMode;
    }

    public void setDevizeMode(ConnectType devizeMode) {
        this.devizeMode = devizeMode;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public int getImageRes() {
        return imageRes;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
