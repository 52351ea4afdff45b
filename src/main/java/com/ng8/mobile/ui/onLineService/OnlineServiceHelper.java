package com.ng8.mobile.ui.onLineService;

/**
 * Held by the web pages' photo upload task (UIReplaceRepayment, UIADWebShow, UICommonWebView),
 * which never calls it; it has no members.
 */
public class OnlineServiceHelper {
}
