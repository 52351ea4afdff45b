// Stand-in for the AMap location SDK (4.7.0 is served, but under the run it reports its network positioning's failure, error 13, before the device's GPS fix): the listener of the stand-in client.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
