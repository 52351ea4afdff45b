package com.dorvovan.oaf.apiv2;

import android.content.Context;

import org.scf4a.Event;

/**
 * when using bluetooth, this interface is designed for you to scanner, connect, disconnect, etc. related bluetooth
 */
public interface BlueToothOperateInterface {

    /**
     * call when need an init
     */
    void requestInitDevice(Event.ConnectMachine connectMachine, Context context);

    /**
     * call when need an uninit
     */
    void requestUnInitDevice(Event.ConnectMachine connectMachine);

    /**
     * call when need to scanner bluetooth
     */
    void requestStartScannerBlueTooth();

    /**
     * call when need to stop scanner bluetooth
     */
    void requestStopScannerBlueTooth();

    /**
     * call when need to get bluetooth connected state
     */
    boolean requestBlueToothConnectedState();

    /**
     * call when need to connect bluetooth
     */
    void requestConnectBlueTooth(Event.ConnectType connectType, String name, Event.ConnectMachine connectMachine);


    /**
     * call when need to disconnect bluetooth
     */
    void requestDisConnectBlueTooth(Event.ConnectType connectType);


}
