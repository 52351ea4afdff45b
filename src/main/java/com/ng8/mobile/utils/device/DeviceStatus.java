package com.ng8.mobile.utils.device;

import com.ng8.mobile.utils.PayDisplayCatalog;
import com.ng8.mobile.utils.enums.BusinessType;

/** The message shown for a transaction response code (AppPreferences.currentPayMode). */
public class DeviceStatus {

    /** The message of a response code, from the response-message table (PayDisplayCatalog). */
    public String resolveMessage(String code, BusinessType type) {
        // The message depends on the code alone, whatever business type is passed.
        return PayDisplayCatalog.getResponseMessage(code);
    }
}
