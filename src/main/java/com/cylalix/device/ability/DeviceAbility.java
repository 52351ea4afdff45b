package com.cylalix.device.ability;

/**
* @ClassName:DeviceAbility
* @Description:此接口为所有设备能力子接口的父接口
*/
public interface DeviceAbility {

}
