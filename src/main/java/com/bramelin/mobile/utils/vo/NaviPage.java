package com.bramelin.mobile.utils.vo;

/** The tab that UINavi shows (AppContext.whichPage). */
public enum NaviPage {
    MAIN, SEARCH
}
