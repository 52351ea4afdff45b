// Stand-in for the AMap location SDK (4.7.0 is served, but under the run it reports its network positioning's failure, error 13, before the device's GPS fix): a fix of Android's location service as the stand-in client reports it, or an error.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    /** The served SDK's code for a missing location permission. */
    static final int ERROR_NO_PERMISSION = 12;

    private final int errorCode;

    AMapLocation(Location fix) {
        super(fix);
        errorCode = 0;
    }

    AMapLocation(int errorCode) {
        super("lbs");
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /** A satellite fix carries no city: the served SDK asks its server for the address, which the stand-in has not. */
    public String getCity() {
        return "";
    }

    public String getAddress() {
        return "";
    }
}
