/*
 * Operations the Mine screen triggers: loading, logout, device lookup, teardown.
 */
package com.telbelix.presenter;

public interface MinePresenter {
    void loadData();
    void logout();
    void findDeviceInfo();
    void onDestroy();
}
