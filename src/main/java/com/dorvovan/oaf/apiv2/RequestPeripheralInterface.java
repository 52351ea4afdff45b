package com.dorvovan.oaf.apiv2;

/**
 * This interface is for peripheral API
 *
 */
public interface RequestPeripheralInterface {

    /**
     * Request to input an amount, which corresponds to the {@link CallBackPeripheralInterface#onReceiveAppointInputAmount(ResultInputAmount)} callback method
     *
     * @param type       input type
     * @param minLength  min length
     * @param maxLength  max length
     * @param timeOut    timeout in seconds
     * @param whatString display option
     */
    void requestAppointInputAmount(int type, int minLength, int maxLength, int timeOut, int whatString);

    /**
     * Set the input card number and PIN input type to wait for the input PIN and card number, corresponding to the {@link CallBackPeripheralInterface#onReceiveAppointInputPIN(ResultInputPIN)} callback method
     *  @param eg1              Whether the input PIN is online 1:Enter the password online; 0:Enter the password offline
     * @param minInput         Minimum number of input
     * @param maxInput         Maximum number of input
     * @param timeOut          timeout in seconds
     * @param interfaceModeStr Interface display mode
     * @param serviceMode      Service mode, need to enter different information according to the business mode
     */
    void requestAppointInputPIN(int eg1, int minInput, int maxInput, int timeOut, int interfaceModeStr, String serviceMode);

    /**
     * Set the input card number and PIN input type to wait for the input PIN and card number, corresponding to the {@link CallBackPeripheralInterface#onReceiveAppointInputPIN(ResultInputPIN)} callback method
     *  @param eg1              Whether the input PIN is online 1:Enter the password online; 0:Enter the password offline
     * @param minInput         Minimum number of input
     * @param maxInput         Maximum number of input
     * @param timeOut          timeout in seconds
     * @param interfaceModeStr Interface display mode
     * @param serviceMode      Service mode, need to enter different information according to the business mode
     * @param mode             Business Mode
     */
    void requestAppointInputPIN(int eg1, int minInput, int maxInput, int timeOut, int interfaceModeStr, String serviceMode, int mode);

    /**
     * Set the input card number and PIN input type to wait for the input PIN and card number, corresponding to the {@link CallBackPeripheralInterface#onReceiveAppointInputPIN(ResultInputPIN)} callback method
     *  @param eg1              Whether the input PIN is online 1:Enter the password online; 0:Enter the password offline
     * @param minInput         Minimum number of input
     * @param maxInput         Maximum number of input
     * @param timeOut          timeout in seconds
     * @param interfaceModeStr Interface display mode
     * @param serviceMode      Service mode, need to enter different information according to the business mode
     */
    void requestAppointInputPIN(int eg1, int minInput, int maxInput, int timeOut, int interfaceModeStr, byte[] serviceMode);

}
