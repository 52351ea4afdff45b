package com.dorvovan.oaf.apiv2;

import android.graphics.Bitmap;

import com.dorvovan.oaf.device.MultiLineAttributes;
import com.dorvovan.oaf.device.PrinterData;

import java.util.List;

/**
 * This interface is for device API which provides for manufactory
 */
public interface RequestDeviceInterface {


    /**
     * <P>
     * Request to get the current battery level
     * </p>
     */
    void onRequestBatteryState();

    /**
     * <P>
     * Request to get the device serial number
     * </p>
     */
    void onRequestGetSn();
    /**
     * <P>
     * Request to Set the device serial number
     * </p>
     */
    void onRequestSetSn(String Sn, String Pwd);
    /**
     * <P>
     * Request to update the POS firmware application
     * </p>
     */
    void onUpdatePosAppAndFirmware(String FilePath);
    /**
     * <P>
     * Request to display default screen
     * </p>
     */
    void onRequestSetDefaultDisplay(String DisplayInformation);
    /**
     * <P>
     * Request to get the device information
     * </p>
     */
    void requestDeviceInfo();
    /**
     * <P>
     * Request to get the device system date and time
     * </p>
     */
    void requestPosDataAndTime();
   
    /**
     * <P>
     * Request to update the POS core system
     * </p>
     */
    void onUpdateCore(String FilePath, int SysType);
    
    /**
     * <P>
     * Request to download a file, such as Image /Font / Device Parameters
     * </p>
     */
    void onRequestDownloadFile(int FileType, String FilePath);
    /**
     * <P>
     * Request to display Multi LCD screen display character string
     * </p>
     */
    void onShowMultiLine(MultiLineAttributes MultiLineArr);
    /**
     * <P>
     * Request to Reset the device
     * </p>
     */
    void requestResetMPos();
    /**
     * <P>
     * Request to clear all POS LCD screen information
     * </p>
     */
    void requestCleanScreen();

    /**
     * <P>
     * Set the content of the printer which is to write text content which is corresponding to callback method {@link CallBackDeviceInterface#onReceiveSetWriteTextContent(int)}
     * </p>
     */
    void onRequestSetWriteTextContent(List<PrinterData> list, String pathOrURL, int typeBT, int gary, boolean contourFs, boolean fillFs);

    /**
     * <P>
     * Set the content of the printer which is to write bitmap content which is corresponding to callback method {@link CallBackDeviceInterface#onReceiveSetWriteBitmapContent(int)}
     * </p>
     *
     * @param list       prnDataList
     * @param bitmap     bitmap
     * @param valCode_LF valCode_LF
     */
    void onRequestSetWriteBitmapContent(List<PrinterData> list, Bitmap bitmap, int valCode_LF);

    /**
     * <P>
     * Initialize the printer which is corresponding to callback method {@link CallBackDeviceInterface#onReceviePrintInit()}
     * </p>
     */
    void onRequestInitPrinter();

    /**
     * <P>
     * Request device status which is to moving paper (print blank) which is corresponding to callback
     * {@link CallBackDeviceInterface#onReceivePrintMovingPaper()}
     * </p>
     *
     * @param paperNo_LF     the blank lines of print
     * @param cutPaperType_F cut the paper or not
     */
    void onRequestPrintMovingPaper(int paperNo_LF, int cutPaperType_F);

    /**
     * <P>
     * start print process which is corresponding to callback
     * {@link CallBackDeviceInterface#onReceiveStartPrint(int)}
     * </p>
     */
    void onRequestStartPrint(List<PrinterData> list);

    /**
     * <P>
     * Request to write print content which is corresponding to callback method {@link CallBackDeviceInterface#onReceivePrintWriteContent(int)}
     * </p>
     */
    void onRequestPrintWriteContent(byte[] Content, int DataLen);
    
    /**
     * <P>
     * Request device status which is to get the print state which is corresponding to callback
     * {@link CallBackDeviceInterface#onReceivePrintState(int )}
     * </p>
     */
    void onRequestPrintState();

    /**
     * <p>
     * Set the Concentration of the print data which is corresponding to callback method {@link CallBackDeviceInterface#onReceivePrintSetConcentration(int)}
     * </P>
     *
     * @param concentration concentration level
     */
    void printSetConcentration(int concentration);

    /**
     * <p>
     * Set the line spacing of the print data which is corresponding to callback method from {@link CallBackDeviceInterface#onReceivePrintSetSpacingOfLine(int)}
     * </P>
     *
     * @param heightVal Height of paper after each line is printed
     */
    void onRequestSetSpacingOfLine(int heightVal);
}
