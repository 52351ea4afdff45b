// Stand-in for the itron reader SDK (vendor jar, not served): the reader's event listener; every event has an empty default.
package com.itron.protol.android;

public interface CommunicationListener {
    default void onWaitingcard() {
    }

    default void onWaitingPin() {
    }

    default void onTimeout() {
    }

    default void onError(int code, String msg) {
    }
}
