/*
 * Defines string error codes as constants with no methods; each value is spelled exactly like its
 * constant's name, so all values are distinct and a logged code maps back to one field.
 */
package com.cylalix.device.delegate;

public interface ErrorFactory {
    /**
     * Fields of an interface are implicitly public, static and final, so these modifiers change
     * nothing; as compile-time constants the values are copied into code that uses them, so
     * changing a value requires recompiling those callers.
     */
    public static final String ERROR_GETSN = "ERROR_GETSN";
    public static final String ERROR_GETKSN = "ERROR_GETKSN";
    public static final String ERROR_GETCSN = "ERROR_GETCSN";
    public static final String ERROR_QUERYDEVICEPN = "ERROR_QUERYDEVICEPN";
    public static final String ERROR_QUERYDEVICEVERSION = "ERROR_QUERYDEVICEVERSION";
    public static final String ERROR_QUERYHARDWAREVERSION = "ERROR_QUERYHARDWAREVERSION";

    /**
     * Codes for querying and updating keys, parameters, batch flow numbers and device settings,
     * plus trade response, power and upgrade failures.
     */
    public static final String ERROR_QUERYDEVICEKSN = "ERROR_QUERYDEVICEKSN";
    public static final String ERROR_QUERYDEVICESUBVERSION = "ERROR_QUERYDEVICESUBVERSION";
    public static final String ERROR_QUERYMKEYSTATUS = "ERROR_QUERYMKEYSTATUS";
    public static final String ERROR_QUERYWORKKEYSTATUS = "ERROR_QUERYWORKKEYSTATUS";
    public static final String ERROR_UPDATEMAINKEY = "ERROR_UPDATEMAINKEY";
    public static final String ERROR_UPDATEWORKKEY = "ERROR_UPDATEWORKKEY";
    public static final String ERROR_UPDATETRANSKEY = "ERROR_UPDATETRANSKEY";
    public static final String ERROR_UPDATEAID = "ERROR_UPDATEAID";
    public static final String ERROR_QUERYSUBAPPPARAMS = "ERROR_QUERYSUBAPPPARAMS";
    public static final String ERROR_UPDATESUBAPPPARAMS = "ERROR_UPDATESUBAPPPARAMS";
    public static final String ERROR_QUERYBATCHFLOWNUM = "ERROR_QUERYBATCHFLOWNUM";
    public static final String ERROR_UPDATEBATCHFLOWNUM = "ERROR_UPDATEBATCHFLOWNUM";
    public static final String ERROR_TRADERESPONSE = "ERROR_TRADERESPONSE";
    public static final String ERROR_QUERYPOWER = "ERROR_QUERYPOWER";
    public static final String ERROR_UPGRADE_DEVICE = "ERROR_UPGRADE_DEVICE";
    public static final String ERROR_QUERYUSERDEFINEDINFO = "ERROR_QUERYUSERDEFINEDINFO";
    public static final String ERROR_UPDATEUSERDEFINEDINFO = "ERROR_UPDATEUSERDEFINEDINFO";
    public static final String ERROR_SETDEVICENAME = "ERROR_SETDEVICENAME";
    public static final String ERROR_SETDEVICEMAC = "ERROR_SETDEVICEMAC";

    /**
     * Codes for card swipe, MAC calculation, transaction confirmation and the PIN block call.
     */
    public static final String ERROR_SWIPECARD = "ERROR_SWIPECARD";
    public static final String ERROR_CALCULATEMAC = "ERROR_CALCULATEMAC";
    public static final String ERROR_CONFIRMTRANSACTION = "ERROR_CONFIRMTRANSACTION";
    public static final String ERROR_GETENCPINBLOCK = "ERROR_GETENCPINBLOCK";

    /**
     * Codes for sales slip printing and printer parameters; the last three cover getting and
     * updating MERTERNUM and updating RID.
     */
    public static final String ERROR_PRINTSALESSLIP = "ERROR_PRINTSALESSLIP";
    public static final String ERROR_PRINT_CHARACTERIZEDSALESSLIP = "ERROR_PRINT_CHARACTERIZEDSALESSLIP";
    public static final String ERROR_GET_PRINTERPARAMS = "ERROR_GET_PRINTERPARAMS";
    public static final String ERROR_SET_PRINTERPARAMS = "ERROR_SET_PRINTERPARAMS";
    public static final String ERROR_RESET_PRINTERPARAMS = "ERROR_RESET_PRINTERPARAMS";
    public static final String ERROR_GET_AMOUNT_OF_UNPRINTED = "ERROR_GET_AMOUNT_OF_UNPRINTED";
    public static final String ERROR_REPRINTSALESSLIP = "ERROR_REPRINTSALESSLIP";
    public static final String ERROR_GETMERTERNUM = "ERROR_GETMERTERNUM";
    public static final String ERROR_UPDATEMERTERNUM = "ERROR_UPDATEMERTERNUM";
    public static final String ERROR_UPDATERID = "ERROR_UPDATERID";
}
