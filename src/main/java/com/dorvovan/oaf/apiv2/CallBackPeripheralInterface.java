package com.dorvovan.oaf.apiv2;

import com.dorvovan.oaf.peripheral.ResultInputAmount;
import com.dorvovan.oaf.peripheral.ResultInputPIN;

/**
 * This interface can be used while callback's implemented which should conform with request peripheral interface
 */
public interface CallBackPeripheralInterface {


    /**
     * notice to the state machine that we can receive acknowledgment of sending signal which is to appoint input amount
     * @param result result
     */
	void onReceiveAppointInputAmount(ResultInputAmount result);

	/**
	 * notice to the state machine that we can receive acknowledgment of sending signal which is to appoint input PIN
	 * @param result result
	 */
	void onReceiveAppointInputPIN(ResultInputPIN result);

	/**
	 * Callback when the input key is trigger.
	 * @param keyValue value
	 */
	void onInputKey(byte keyValue);
    
}
