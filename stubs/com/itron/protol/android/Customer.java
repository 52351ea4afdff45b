// Stand-in for the itron reader SDK (vendor jar, not served): the customer profile a swipe is started for.
package com.itron.protol.android;

public enum Customer {
    LE_FU
}
