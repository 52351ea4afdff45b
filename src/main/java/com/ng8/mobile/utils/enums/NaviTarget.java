package com.ng8.mobile.utils.enums;

/** The tab that UINavi shows (AppPreferences.currentTab). */
public enum NaviTarget {
    MAIN, SEARCH, MERCHANT
}
