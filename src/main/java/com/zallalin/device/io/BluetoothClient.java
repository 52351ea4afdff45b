/*
 * Connects to a remote Bluetooth device over an RFCOMM socket and offers it through the same open,
 * read, write and close calls as a character device. open() closes any live connection, opens the
 * Bluetooth wrapper and starts a ConnectThread. That thread tries connectBluetooth with types 0, 1
 * and 2 and reports through DeviceEventListener, so open returns before the socket connects.
 * socketClient and isBluetoothConnect are shared state: ConnectThread and BluetoothReceiver set
 * the flag, read and write clear both on I/O failure, and close resets them. setBluetooth must be
 * called before open, and a Context must be set before registerReceiver.
 */
package com.zallalin.device.io;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.util.Log;

import com.zallalin.core.cancel.CancelException;
import com.zallalin.core.cancel.CancelSource;
import com.zallalin.device.io.bluetooth.Bluetooth;
import com.zallalin.sdk.Converter;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 蓝牙读取
 */

public class BluetoothClient extends CharacterDevice {
    /**
     * Used only to register and unregister the broadcast receiver, so it must be non-null before
     * registerReceiver runs.
     */
    private Context context;
    Bluetooth bluetooth;
    /**
     * Replaced by each connectBluetooth attempt and set to null by close and by failed reads or
     * writes, so it can be null whenever no connection is up.
     */
    BluetoothSocket socketClient;
    /**
     * Written from several threads: ConnectThread sets it on the connect result, BluetoothReceiver
     * on ACL events, and read, write and close clear it.
     */
    boolean isBluetoothConnect;
    private BluetoothReceiver bluetoothReciever;

    /**
     * Called by ConnectThread and BluetoothReceiver; when null, every callback is skipped.
     */
    DeviceEventListener deviceEventListener;

    private int defaultTimeout;
    /**
     * Set by interrupt and cleared only by cancelInterrupt, so while it is set every read(int)
     * ends with CancelException without polling.
     */
    private boolean interrupted;

    /**
     * Checked and cleared by read(); a non-null value turns that read() into a TimeoutException
     * carrying its message.
     */
    private Exception error;

    private Lock lock;
    private ConnectThread mConnectThread;

    /**
     * Stays true while no receiver is registered, so unregisterConnectBluetoothReceiver does
     * nothing before registerReceiver or when called twice in a row.
     */
    private boolean isUnregisterReceiver = true;



    /**
     * The constructors differ only in which of context and listener they set; both can also be set
     * later through their setters.
     */
    public BluetoothClient() {


        this.lock = new ReentrantLock();
        this.lock.newCondition();

    }

    public BluetoothClient(Context context) {
        this.context = context;
        this.lock = new ReentrantLock();
        this.lock.newCondition();
    }


    public BluetoothClient(DeviceEventListener deviceEventListener) {

        this.lock = new ReentrantLock();
        this.lock.newCondition();
        this.deviceEventListener = deviceEventListener;

    }

    public BluetoothClient(DeviceEventListener deviceEventListener, Context context) {
        this.context = context;
        this.lock = new ReentrantLock();
        this.lock.newCondition();
        this.deviceEventListener = deviceEventListener;
    }



    @Override
    public void cancelInterrupt() {
        // Clearing the flag lets the next read poll for data again instead of cancelling at once.
        Log.i(getClass().getSimpleName(), "设置中断:false");
        interrupted = false;
    }

    @Override
    public void close() {
        Log.i("tag36","BluetoothClient---CLose");
        // Closing the socket and removing the receiver happen only for a flagged live socket; the
        // finally block resets socket and flag in every case, so a later open starts from a clean
        // state.
        try {
            if (this.socketClient != null && this.isBluetoothConnect) {
                Log.i("tag36","BluetoothClient---CLoseIF");
                this.socketClient.close();
                this.unregisterConnectBluetoothReceiver();
                this.isBluetoothConnect = false;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            socketClient = null;
            this.isBluetoothConnect = false;
        }
    }

    /**
     * 连接蓝牙
     *
     * @param type 0 反射非安全，1 无反射，2 反射安全
     * @return 是否已连接
     */
    public boolean connectBluetooth(int type) {

        // Only type 1 uses this UUID; types 0 and 2 ask for channel 6 through reflection instead.
        UUID CONNECT_BT_SERIAL_DEC_UUID_KEY = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
        // Each type replaces socketClient with a new socket and blocks in connect(); only
        // IOException is caught and turned into false, so other exceptions reach the caller.
        if (0 == type) {   //反射非安全
            try {
                socketClient = createInsecureSocketWithChannel(6);
                socketClient.connect();

                return null != socketClient && socketClient.isConnected();
            } catch (IOException e) {

            }
            return false;
        }else if(1 == type){
            try {
                socketClient = getBluetooth().getRemoteDevice().createInsecureRfcommSocketToServiceRecord(CONNECT_BT_SERIAL_DEC_UUID_KEY);
                socketClient.connect();

                return null != socketClient && socketClient.isConnected();
            } catch (IOException e) {

            }
            return false;
        }else if (2 == type) { //反射安全
            try {
                socketClient = createSecureSocketWithChannel(6);
                socketClient.connect();

                return null != socketClient && socketClient.isConnected();
            } catch (IOException e) {

            }
            return false;
        }
        return true;
    }

    //反射非安全
    BluetoothSocket createInsecureSocketWithChannel(int channel) {
        // Looks up the method by name and invokes it on the remote device; a failed lookup or
        // invocation is printed and null is returned.
        BluetoothSocket socket = null;
        Method m = null;
        try {
            m = BluetoothDevice.class.getMethod("createInsecureRfcommSocket", new Class[]{Integer.TYPE});
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        if (m != null) {
            try {
                socket = (BluetoothSocket) m.invoke(getBluetooth().getRemoteDevice(), new Object[]{channel});
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return socket;
    }

    //反射安全
    BluetoothSocket createSecureSocketWithChannel(int channel) {
        // Works like the insecure variant but calls createRfcommSocket; returns null when
        // reflection fails.
        BluetoothSocket socket = null;
        Method m = null;
        try {
            m = BluetoothDevice.class.getMethod("createRfcommSocket", new Class[]{Integer.TYPE});
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        if (m != null) {
            try {
                socket = (BluetoothSocket) m.invoke(getBluetooth().getRemoteDevice(), new Object[]{channel});
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return socket;
    }

    @Override
    public void flush() {
    }

    public Bluetooth getBluetooth() {
        return bluetooth;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getDefaultTimeout() {
        return defaultTimeout;
    }

    @Override
    public DevicePortFileId getDevicePortFileId() {
        // This client has no device port file, so both the getter and the setter for it refuse the
        // call.
        throw new UnsupportedOperationException();
    }

    @Override
    public void interrupt() {
        Log.i(getClass().getSimpleName(), "设置中断:true");
        interrupted = true;
    }

    public boolean isBluetoothConnect() {
        return isBluetoothConnect;
    }

    public boolean isClientNull(){
        try {
            // Returns true when there is no socket, when either stream is null, or when getting a
            // stream throws.
            if(socketClient != null && socketClient.getInputStream() != null && socketClient.getOutputStream() != null){
               return false;
            }else{
                Log.e("tag420","isConnect33:"+"断开连接");
                return true;
            }
        } catch (Exception e) {
            Log.e("tag420","isConnect2:"+e.getMessage());
            e.printStackTrace();
            return true;
        }
    }

    public boolean isConnected() {
        if (null == socketClient) {
            return false;
        } else {
            Log.e(getClass().getSimpleName(), "isConnected");
            boolean isBluetoothConnect2 = socketClient.isConnected();
            Log.e(getClass().getSimpleName(), "蓝牙是否连接11：" + this.isBluetoothConnect);
            Log.e(getClass().getSimpleName(), "蓝牙是否连接22：" + isBluetoothConnect2);
            boolean isConnected = this.isBluetoothConnect && isBluetoothConnect2;
            Log.e(getClass().getSimpleName(), "蓝牙是否连接：" + isConnected);
            return this.isBluetoothConnect;
        }
    }

    @Override
    public void open() throws DeviceIOException {
        // An existing connection is closed first, so the new ConnectThread does not replace a
        // socket that is still open.
        if (isConnected()) {
            close();
        }

        Log.i(getClass().getSimpleName(), "1.蓝牙打开,匹配");

        // bluetooth must already be set through setBluetooth, because it is opened before any
        // connect attempt.
        bluetooth.open();

        // A Thread can be started only once, so a new ConnectThread is made whenever the previous
        // one has already been started.
        if (mConnectThread == null || mConnectThread.getState() != Thread.State.NEW)
            mConnectThread = new ConnectThread(this);
        // start() returns at once; the connect result arrives later through isBluetoothConnect and
        // the listener callbacks.
        mConnectThread.start();
    }

    @Override
    public byte[] read() {
        Log.e("tag420","read");
        // Uses the default timeout, then turns a stored error into a TimeoutException and clears
        // the error, so it is reported only once.
        byte[] data = this.read(this.getDefaultTimeout());
        if (error != null) {
            TimeoutException te = new TimeoutException(error.getMessage());
            error = null;
            throw sneakyThrow(te);
        }
        return data;
    }


    @Override
    public byte[] read(int timeout) {
        Log.e("tag420","read" + timeout + interrupted);
        byte[] bytes = null;
        // Polls every 100 ms: a timeout of 3000 gives 30 polls, about 3 s, and any timeout below
        // 100 gives none, so the call ends at once with a timeout or a cancel.
        int timeoutCount = timeout / 100;
        int count = 0;
        bytes = new byte[4096];
        try {
            // A null socket throws here, and the last catch turns that into a read failure.
            InputStream inputStream = socketClient.getInputStream();

            Log.e("tag420","read1");
            while (timeoutCount > 0 && !interrupted) {
                Log.e("tag420","read2"+inputStream.available());
                if (inputStream.available() > 0) {
                    // Returns the first chunk that is available, at most 4096 bytes, trimmed to
                    // the count actually read; it does not wait for a complete message.
                    count = inputStream.read(bytes);
                    byte[] result = Arrays.copyOf(bytes, count);
                    Log.i(this.getClass().getSimpleName(), "蓝牙收到数据：" + Converter.bytesToHexString(result));
                    return result;
                }

                SystemClock.sleep(100);
                timeoutCount--;
            }

            // Leaving the loop without data means the poll budget ran out or interrupt was called;
            // the flag decides between TimeoutException and CancelException.
            if (!interrupted) {
                throw new TimeoutException("蓝牙读取数据超时。");
            }

            throw new CancelException(CancelSource.Pad ,"用户已取消操作");

        } catch (CancelException exception) {
            // sneakyThrow rethrows these checked exceptions even though read(int) declares none.
            throw sneakyThrow(exception);
        } catch (TimeoutException exception) {
            throw sneakyThrow(new TimeoutException( "蓝牙读取数据超时。"));
        } catch (Exception exception) {
            // Any other failure drops the socket and the flag, so isConnected reports false and
            // the next open reconnects.
            isBluetoothConnect = false;
            socketClient = null;
            throw sneakyThrow(new TimeoutException( "蓝牙读取数据失败。"));
        }
    }

    /**
     * 注册广播
     */
    public void registerReceiver(){
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        filter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
        filter.setPriority(Integer.MAX_VALUE);
        //获取广播对象，并将该对象动态注册到接收器中
        bluetoothReciever = new BluetoothReceiver(this);
        this.getContext().registerReceiver(bluetoothReciever, filter);
        // Marking the receiver as registered lets unregisterConnectBluetoothReceiver, which close
        // calls, remove it only once.
        isUnregisterReceiver = false;
    }

    public void setBluetooth(Bluetooth bluetooth) {
        this.bluetooth = bluetooth;
    }

    public void setBluetoothConnect(boolean bluetoothConnect) {
        isBluetoothConnect = bluetoothConnect;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void setDefaultTimeout(int defaultTimeout) {
        this.defaultTimeout = defaultTimeout;
    }

    public void setDeviceEventListener(DeviceEventListener deviceEventListener) {
        this.deviceEventListener = deviceEventListener;
    }

    @Override
    public void setDevicePortFileId(DevicePortFileId devicePortFileId) {
        throw new UnsupportedOperationException();
    }

    /**
     * 取消广播
     */
    public void unregisterConnectBluetoothReceiver(){

        if (bluetoothReciever != null && !isUnregisterReceiver) {
            // The flag is set before unregistering, so a repeated call skips the removal.
            isUnregisterReceiver = true;
            context.unregisterReceiver(bluetoothReciever);
            bluetoothReciever = null;
        }
    }

    @Override
    public void write(byte[] writeBuffer) throws DeviceIOException {
        try {
            // On IOException the socket and flag are dropped, so isConnected turns false, and the
            // error is wrapped as a Write DeviceIOException.
            socketClient.getOutputStream().write(writeBuffer);
            Log.i(this.getClass().getSimpleName() ,   "蓝牙发送数据：" + Converter.bytesToHexString(writeBuffer));
        }catch (IOException e){
            socketClient = null;
            isBluetoothConnect = false;
            throw new DeviceIOException(DeviceIOException.DeviceIOExceptionType.Write,"蓝牙发送数据失败。",e);
        }
    }

    // 不声明受检异常而直接抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The cast to T erases to Throwable, so the exception is thrown unchanged; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) throwable;
    }
}
