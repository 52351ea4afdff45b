/*
 * Empty subclass of WXCallbackActivity, so WeChat share and login callbacks run the inherited
 * handling.
 */
package com.bramelin.mobile.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
