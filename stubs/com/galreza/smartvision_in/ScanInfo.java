package com.galreza.smartvision_in;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the entry of the card-OCR SDK (camera and native recogniser, not rebuilt). As the
 * SDK does, it opens its scan screen for a result: 9999 for a bank card, 8888 for an ID card.
 * The scan screen (ScanResultActivity) answers from the settings described there.
 */
public class ScanInfo {
    public static final int REQUEST_BANK_CARD = 9999;
    public static final int REQUEST_ID_CARD = 8888;

    public static void scaningBankCard(Activity activity) {
        activity.startActivityForResult(new Intent(activity, ScanResultActivity.class)
                .putExtra(ScanResultActivity.EXTRA_KIND, ScanResultActivity.KIND_BANK_CARD), REQUEST_BANK_CARD);
    }

    public static void scaningIdCard(Activity activity, int showComparison) {
        scaningIdCard(activity, showComparison, 0);
    }

    /** side: the side the caller asks the user to show, 2 the back (issuing authority side), else the front (portrait side) */
    public static void scaningIdCard(Activity activity, int showComparison, int side) {
        activity.startActivityForResult(new Intent(activity, ScanResultActivity.class)
                .putExtra(ScanResultActivity.EXTRA_KIND, ScanResultActivity.KIND_ID_CARD)
                .putExtra(ScanResultActivity.EXTRA_SIDE, side), REQUEST_ID_CARD);
    }
}
