package com.ng8.mobile.base;

import android.support.v4.app.FragmentActivity;

/**
 * The plain base of the screens that lay themselves out in onCreate (web pages, balance query,
 * older trade screens), without the presenter and binding of BaseActivity.
 */
public class BasicActivity extends FragmentActivity {
}
