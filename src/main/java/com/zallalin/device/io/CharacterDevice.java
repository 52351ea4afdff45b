/*
 * Drives a device port identified by DevicePortFileId through static calls on a_2. It keeps the
 * value fd returned at open() and passes it to every later read, write, flush, status and close
 * call. fd is -1 while closed, and open rejects any result of zero or below. read polls in 100 ms
 * steps until data, timeout or interrupt, and interrupt and cancelInterrupt toggle the flag it
 * checks. BluetoothClient extends this class and overrides these calls.
 */
package com.zallalin.device.io;

import a.a.a_2;

import android.os.SystemClock;
import android.util.Log;

import com.zallalin.core.cancel.CancelException;
import com.zallalin.core.cancel.CancelSource;
import com.zallalin.sdk.Converter;

import java.text.MessageFormat;
import java.util.concurrent.TimeoutException;

public class CharacterDevice implements ICharacterDevice {
    private String TAG = CharacterDevice.class.getSimpleName();
    /**
     * -1 marks the closed state; close() returns early on it and sets fd back to it.
     */
    protected int fd = -1;
    private DevicePortFileId devicePortFileId;
    private int defaultTimeout;
    private boolean interrupted;
    /**
     * Number of bytes requested per read and flush call; setInputBufferSize changes it for later
     * calls.
     */
    private int inputBufferSize = 1024;

    public CharacterDevice() {

    }

    public CharacterDevice(DevicePortFileId devicePortFileId) {
        this.setDevicePortFileId(devicePortFileId);
    }

    @Override
    public void cancelInterrupt() {
        this.interrupted = false;
    }




    @Override
    public void close() throws DeviceIOException {
        Log.i("tag36","CharacterDevice---CLose");
        if (fd == -1) {
            return;
        }
        int retval = a_2.b(fd);
        // fd is reset before the result is checked, so a non-zero result still leaves the device
        // marked closed and a second close() returns early.
        fd = -1;
        if (retval != 0) {
            throw new DeviceIOException(DeviceIOException.DeviceIOExceptionType.Close);
        }
        Log.v(this.getClass().getSimpleName(), MessageFormat.format("字符设备{0}关闭", this.getDevicePortFileId()));
    }

    @Override
    public void flush() {
        int count = 0;
        // The loop stops only after ten reads in a row return nothing, with no sleep between
        // reads.
        while (count < 10) {
            byte[] buffer = new byte[inputBufferSize];
            int length = a_2.b(fd, buffer, buffer.length);
            if (length > 0) {
                Log.d(TAG, "清除缓存数据: " + Converter.bytesToHexString(buffer));
                // 读到数据后重新计数
                count = 0;
                continue;
            }
            count++;
        }
    }

    @Override
    public int getDefaultTimeout() {
        return defaultTimeout;
    }

    @Override
    public DevicePortFileId getDevicePortFileId() {
        return devicePortFileId;
    }

    public int getInputBufferSize() {
        return inputBufferSize;
    }

    @Override
    public int inquiryStatus() {
        // Returns the a_2.c result for fd unchanged.
        return a_2.c(fd);
    }

    @Override
    public void interrupt() {
        this.interrupted = true;
    }

    @Override
    public void open() throws DeviceIOException {
        Log.e("tag66","CharacterDeviceOPEN");
        // The enum's int code, not its name, is passed to a_2.a.
        fd = a_2.a(this.devicePortFileId.getValue());
        if (fd <= 0) {
            throw new DeviceIOException(DeviceIOException.DeviceIOExceptionType.Open, MessageFormat.format("设备{0}打开失败", this.getDevicePortFileId()));
        }
        Log.v(this.getClass().getSimpleName(), MessageFormat.format("字符设备{0}打开", this.getDevicePortFileId()));
    }

    @Override
    public byte[] read() throws CancelException, TimeoutException {
        return this.read(this.getDefaultTimeout());
    }

    @Override
    public byte[] read(int timeout) throws CancelException, TimeoutException {
        byte[] bytes = new byte[inputBufferSize];
        // One read happens at once, followed by up to timeout/100 retries 100 ms apart; a timeout
        // of 500 allows the first read plus five retries, about 0.5 s.
        int timeoutCount = timeout / 100;
        int count = 0;
        //读取设备缓存数据
        count = a_2.b(fd, bytes, bytes.length);

        while (count < 1 && timeoutCount > 0 && !interrupted) {
            SystemClock.sleep(100);

            //再次读取
            count = a_2.b(fd, bytes, bytes.length);
            timeoutCount--;
        }
        // The interrupt check comes first, so an interrupt ends the call with CancelException even
        // when the last read returned data.
        if (interrupted) {
            Log.i(this.getClass().getSimpleName(), "-------------pos--抛出异常UserCanceledException-------------");

            throw new CancelException(CancelSource.Pad, "用户已从PAD取消");
        } else if (timeoutCount == 0 && count < 1) {
            throw new TimeoutException(MessageFormat.format("从字符设备[{0}]读取数据超时", this.devicePortFileId));
        }
        // The result is trimmed to the bytes read, which is at most inputBufferSize.
        byte[] data = new byte[count];
        System.arraycopy(bytes, 0, data, 0, count);
        Log.v(TAG, "从字符设备读取数据：" + Converter.bytesToHexString(data));
        return data;
    }

    @Override
    public void setDefaultTimeout(int defaultTimeout) {
        this.defaultTimeout = defaultTimeout;
    }

    @Override
    public void setDevicePortFileId(DevicePortFileId devicePortFileId) {
        this.devicePortFileId = devicePortFileId;
    }

    public void setInputBufferSize(int inputBufferSize) {
        this.inputBufferSize = inputBufferSize;
    }

    @Override
    public void write(byte[] writeBuffer) throws DeviceIOException {
        int length = a_2.a(fd, writeBuffer, writeBuffer.length);
        // The write counts as done when a_2.a reports a positive count; that count is not compared
        // with the buffer length.
        if (length <= 0) {
            throw new DeviceIOException(DeviceIOException.DeviceIOExceptionType.Write);
        }
        Log.v(TAG, "向字符设备写入数据完成：" + Converter.bytesToHexString(writeBuffer));

    }

    /**
     * 设备端口文件ID，包括TTY，USB等
     */
    public enum DevicePortFileId {

        /**
         * TTY口
         */
        TTYS0(10),
        TTYS1(11),
        TTYS2(12),
        TTYS3(13),
        /**
         * USB口
         */
        TTYUSB0(20),
        TTYUSB1(21),
        TTYUSB2(22),
        TTYUSB3(23),
        TTYUSB4(50),
        /**
         * RAW
         */
        HIDRAW(5),

        /**
         * 虚拟出的触控设备的控制端口
         */
        TOUCH_CTRL(8),

        /**
         * Gpio
         */
        GPIO(9);

        /**
         * Code that open() passes to a_2.a; each constant has a distinct code.
         */
        private int value;

        DevicePortFileId(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
