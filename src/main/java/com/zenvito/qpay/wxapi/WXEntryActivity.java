/*
 * Declares the WeChat callback activity, with all behaviour inherited from WXCallbackActivity.
 */
package com.zenvito.qpay.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
