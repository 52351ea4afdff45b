// Stand-in for the itron reader SDK (vendor jar, not served): told of each reader a Bluetooth search finds, then of the search's end.
package com.itron.protol.android;

public interface DeviceSearchListener {
    void onDeviceFound(String name, String address);

    void onSearchComplete();
}
