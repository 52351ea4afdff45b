// Stand-in for the itron reader SDK (vendor jar, not served): what a reader command answers; Return_Result 0 is success.
package com.itron.protol.android;

public class CommandReturn {
    public byte Return_Result;
    public int CardType;
    public int deviceType;
    public int resultIC;
    public byte[] ksn;
    public byte[] Return_TerSerialNo;
    public byte[] terminalParameters;
    public byte[] Return_CardNo;
    public byte[] Return_ENCCardNo;
    public byte[] Return_PSAMNo;
    public byte[] Return_PSAMTrack;
    public byte[] Return_Track2;
    public byte[] Return_Track3;
    public int[] trackLengths;
    public int[] orignalTrackLenghts;
    public byte[] Return_PAN;
    public byte[] CardSerial;
    public byte[] cardexpiryDate;
    public byte[] emvDataInfo;
    public byte[] Return_PSAMPIN;
    public byte[] Return_PSAMMAC;
    public byte[] transPin;
    public byte[] resuiltScriptIC;
    public byte[] resuiltDataIC;

    CommandReturn(int result) {
        this.Return_Result = (byte) result;
    }
}
