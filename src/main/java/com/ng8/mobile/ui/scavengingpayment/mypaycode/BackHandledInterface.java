package com.ng8.mobile.ui.scavengingpayment.mypaycode;

/**
 * Lets a fragment register itself with its host as the one now on screen, so the host hands back
 * presses to it (UIMyPayCode).
 */
public interface BackHandledInterface {
    /**
     * Null is allowed and means no fragment takes back presses; the host then handles them.
     */
    void setSelectedFragment(BackHandledFragment selectedFragment);
}
