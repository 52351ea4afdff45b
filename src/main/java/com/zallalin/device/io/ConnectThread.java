/*
 * Connects a BluetoothClient on a background thread that the client's open() starts. run tries
 * connectBluetooth with types 0, 1 and 2 in that order, stops at the first success and reports
 * through the client's listener. cancel closes the client's current socket.
 */
package com.zallalin.device.io;

import android.util.Log;

import java.io.IOException;

class ConnectThread extends Thread {
    final BluetoothClient client;

    //构造方法
    public ConnectThread(BluetoothClient client) {
        this.client = client;
    }

    /**
     * 关闭连接socket
     */
    public void cancel() {
        try {
            client.socketClient.close();
        } catch (IOException e) {
            Log.i(this.getClass().getSimpleName(), "close() of connect  socket failed");
        }
    }

    @Override
    public void run() {
        try {

            // An exception from any attempt skips the remaining types and goes to the catch below,
            // which reports fail with its message.
            for (int i = 0 ;i<3;i++) {
                Log.e("tag66","socketClient连接1"+i);
                boolean isConnect = client.connectBluetooth(i);
                Log.e("tag66","socketClient连接"+i+"||"+isConnect);
                if(!isConnect){
                    // After the last attempt fails, the flag is cleared and failure is reported
                    // to listeners.
                    if (i==2) {
                        client.isBluetoothConnect = false;
                        if (client.deviceEventListener != null) {
                            client.deviceEventListener.fail("Bluetooth connection failed");
                        }
                    }
                }else{
                    // The flag is set before success(), so the listener already sees isConnected()
                    // as true.
                    client.isBluetoothConnect = true;
                    if (client.deviceEventListener != null) {
                        client.deviceEventListener.success();
                    }
                    break;
                }
            }


        } catch (Exception e) {
            client.isBluetoothConnect = false;
            if (client.deviceEventListener != null) {
                client.deviceEventListener.fail(e.getMessage());
            }
        }
    }
}
