package com.cylalix.device.action;

/**
* @ClassName:DeviceAction
* @Description:设备动作的标记接口
*/
public interface DeviceAction {

}
