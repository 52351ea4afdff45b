/*
 * Decodes the terminal information reply at fixed offsets into typed fields. A 78-byte base block
 * is read whenever the input is non-empty; three further blocks follow, each read only when the
 * array is longer than 78, 142 or 180 bytes, so shorter replies leave the later fields null or 0.
 * A running index advances past each copied field, and fixed-size scratch buffers are shared by
 * fields of the same width.
 */
package com.dorvovan.oaf.api.terminal;

import com.dorvovan.common.ByteUtils;
import com.dorvovan.common.LogUtils;
import com.dorvovan.oaf.api.common.StatusEntity;

import java.io.UnsupportedEncodingException;

public class TerminalInfoEntity extends StatusEntity {

    //是否支持音频
    private boolean supportAudio;

    //是否支持蓝牙
    private boolean supportBluetooth;

    //是否支持USB
    private boolean supportUSB;

    //是否支持磁卡
    private boolean supportMAGCARD;

    //是否支持IC卡
    private boolean supportICCARD;

    //是否支持非接卡
    private boolean supportRFCARD;

    //是否支出打印机
    private boolean supportPrinter;

    //是否支出显示屏
    private boolean supportDisplay;

    //设备是否可以进行个性化
    private boolean personalized;

    //设备配置信息
    private String deviceConfig;

    /**
     * Decoded as UTF-8 and trimmed, so space or NUL padding in the fixed-width fields is removed.
     */
    private String sn,
            appVersion,
            firmwareVersion,
            bootVersion;

    //平台返回的终端号
    private String terminalNum;

    //第三方CA 配置
    private int theThirdCAConfig;

    //第三方 CA 证书 SN
    private String theThirdCASN;

    //加密密钥类型: 0x00: MSR ENCRYMODE; 0x01: FSK ENCRYMODE; 0x02: TENDEA ENCRYMODE
    private int encryKeyType;

    //8 bytes 平台发送给终端 8 个随机字节
    private String randomNum;

    /**
     * Set only from replies longer than 142 bytes; battery is the byteArray2HexString rendering of
     * two bytes, and the two IDs are read as ASCII.
     */
    private String battery;
    private String terminalId;//终端号，接入的平台不同，设置到DUKPT中的终端号也不同
    private String psamId;

    private int bluetoothType;//蓝牙制式0x00：经典 0x01：低功耗

    /**
     * Set only from replies longer than 180 bytes, each from a single byte parsed as a decimal
     * number.
     */
    private int pbocType,firmwareDownType,firmwareDownSize;

    public TerminalInfoEntity(byte[] bytes) {
        // Null or empty input leaves every field at its default; non-empty input must hold at
        // least the 78-byte base block.
        if (bytes == null || bytes.length <= 0) return;
        LogUtils.debug("bufferLength:{}", bytes.length);
        byte[] bytes_16, bytes_20, bytes_8, bytes_2, bytes_1;
        int index_old = 0, index_new;
        // True only when byte 0 is 0x00; any other value gives false.
        personalized = bytes[index_old] == 0x00;//1byte offset=0
        index_old += 1;
        deviceConfig = ByteUtils.byte2BinaryString(bytes[index_old]);//1byte offset=1
        index_old += 1;

        bytes_16 = new byte[16];
        bytes_20 = new byte[20];
        bytes_8 = new byte[8];
        bytes_2 = new byte[2];
        bytes_1 = new byte[1];

        // The 16-byte buffer is reused later for psamId, and the 20-byte buffer for every 20-byte
        // field; each copy overwrites the whole buffer, so no bytes carry over from one field to
        // the next.
        System.arraycopy(bytes, index_old, bytes_16, 0, 16);//16byte offset=2
        try {
            // Every Java runtime must support UTF-8, so this catch does not run in practice; if it
            // did, the field would stay null.
            sn = new String(bytes_16, "UTF-8").trim();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        index_old += 16;
        System.arraycopy(bytes, index_old, bytes_20, 0, 20);//20byte offset=18
        try {
            appVersion = new String(bytes_20, "UTF-8").trim();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        index_old += 20;
        System.arraycopy(bytes, index_old, bytes_20, 0, 20);//20byte offset=38
        try {
            firmwareVersion = new String(bytes_20, "UTF-8").trim();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        index_old += 20;
        System.arraycopy(bytes, index_old, bytes_20, 0, 20);//20byte offset=58
        try {
            bootVersion = new String(bytes_20, "UTF-8").trim();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        //平台相关
        int bytesLength = bytes.length;
        // After the four text fields, index_old is 2+16+20+20+20 = 78, where the platform block
        // starts.
        index_old += 20;
        index_new = index_old;
        // Once entered, this block reads through offset 115, so the reply must then hold at least
        // 116 bytes.
        if(bytesLength > 78){
            System.arraycopy(bytes, index_new, bytes_8, 0, 8);//8byte offset=78
            index_new += 8;
            terminalNum = ByteUtils.asciiByteArray2String(bytes_8);

            // Stored as the signed byte, so values 0x80 and above read as negative.
            theThirdCAConfig = bytes[index_new];//1byte offset=86
            index_new += 1;//offset=87

            System.arraycopy(bytes, index_new, bytes_20, 0, 20);//20byte
            index_new += 20;//offset=107
            theThirdCASN = ByteUtils.asciiByteArray2String(bytes_20);

            encryKeyType = bytes[index_new];//1byte offset=107
            index_new += 1;//offset=108

            System.arraycopy(bytes, index_new, bytes_8, 0, 8);//8byte
            index_new += 8;
            // The eight random bytes end at offset 115, which leaves index_new at 116.
            randomNum = ByteUtils.byteArray2HexString(bytes_8);
        }

        if(bytes.length > 142){
            // 116 + 26 = 142, so bytes 116 to 141 are skipped unread.
            index_new += 26;//跳过26byte

            // This block reads offsets 142 to 179, needs at least 180 bytes, and leaves index_new
            // at 180.
            System.arraycopy(bytes, index_new, bytes_2, 0, 2);//2byte offset=142
            index_new += 2;
            battery = ByteUtils.byteArray2HexString(bytes_2);

            System.arraycopy(bytes, index_new, bytes_20, 0, 20);//20byte
            index_new += 20;
            terminalId = ByteUtils.asciiByteArray2String(bytes_20);

            System.arraycopy(bytes, index_new, bytes_16, 0, 16);//16byte
            index_new += 16;
            psamId = ByteUtils.asciiByteArray2String(bytes_16);
        }

        if(bytes.length > 180){
            // The four one-byte fields sit at offsets 180 to 183, so at least 184 bytes are
            // needed.
            try {
                System.arraycopy(bytes, index_new, bytes_1, 0, 1);//1byte
                index_new += 1;
                // The string from byteArray2HexString is parsed as decimal: "12" gives 12, while a
                // letter as in "1A" throws NumberFormatException, which the catch logs, leaving
                // this field and every later one at 0.
                bluetoothType = Integer.parseInt(ByteUtils.byteArray2HexString(bytes_1));

                System.arraycopy(bytes, index_new, bytes_1, 0, 1);//1byte
                index_new += 1;
                pbocType = Integer.parseInt(ByteUtils.byteArray2HexString(bytes_1));

                System.arraycopy(bytes, index_new, bytes_1, 0, 1);//1byte
                index_new += 1;
                firmwareDownType = Integer.parseInt(ByteUtils.byteArray2HexString(bytes_1));

                System.arraycopy(bytes, index_new, bytes_1, 0, 1);//1byte
                index_new += 1;
                firmwareDownSize = Integer.parseInt(ByteUtils.byteArray2HexString(bytes_1));
            } catch (NumberFormatException nfe) {
                LogUtils.error("error:{}", nfe.getMessage());
            }
        }
    }

    public String getTerminalNum() {
        return terminalNum;
    }

    public int getTheThirdCAConfig() {
        return theThirdCAConfig;
    }

    public String getTheThirdCASN() {
        return theThirdCASN;
    }

    public int getEncryKeyType() {
        return encryKeyType;
    }

    public String getRandomNum() {
        return randomNum;
    }

    public String getDeviceConfig() {
        return deviceConfig;
    }

    public String getSn() {
        return sn;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public String getBootVersion() {
        return bootVersion;
    }

    public boolean getPersonalized() {
        return personalized;
    }

    public boolean isSupportAudio() {
        return supportAudio;
    }

    public boolean isSupportBluetooth() {
        return supportBluetooth;
    }

    public boolean isSupportUSB() {
        return supportUSB;
    }

    public boolean isSupportMAGCARD() {
        return supportMAGCARD;
    }

    public boolean isSupportICCARD() {
        return supportICCARD;
    }

    public boolean isSupportRFCARD() {
        return supportRFCARD;
    }

    public boolean isSupportPrinter() {
        return supportPrinter;
    }

    public boolean isSupportDisplay() {
        return supportDisplay;
    }

    public String getBattery() {
        return battery;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public String getPsamId() {
        return psamId;
    }

    public int getBluetoothType() {
        return bluetoothType;
    }

    public int getFirmwareDownSize() {
        return firmwareDownSize;
    }

    public int getFirmwareDownType() {
        return firmwareDownType;
    }

    public int getPbocType() {
        return pbocType;
    }
}
