// Stand-in for the GrowingIO analytics SDK (not served by any registry): does the action each hook wraps and records the tracked event.
package com.growingio.android.sdk.agent;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.Toast;

import java.util.Arrays;

public final class VdsAgent {
    private static final String TAG = "VdsAgent";

    private VdsAgent() {
    }

    /**
     * Tracked events only go to logcat in this stub, while GrowingIO's SDK collects them for
     * upload to its analytics service.
     */
    private static void record(String event, Object... args) {
        Log.i(TAG, event + Arrays.toString(args));
    }

    private static String name(Object o) {
        return o == null ? "null" : o.getClass().getName();
    }

    public static void startActivity(Context context, Intent intent) {
        record("startActivity", name(context), intent);
        context.startActivity(intent);
    }

    public static void showDialog(Dialog dialog) {
        record("showDialog", name(dialog));
        dialog.show();
    }

    public static void showToast(Toast toast) {
        record("showToast", name(toast));
        toast.show();
    }

    public static void loadUrl(WebView webView, String url) {
        record("loadUrl", url);
        webView.loadUrl(url);
    }

    public static void setWebChromeClient(WebView webView, WebChromeClient client) {
        record("setWebChromeClient", name(client));
        webView.setWebChromeClient(client);
    }

    public static void showAtLocation(PopupWindow window, View parent, int gravity, int x, int y) {
        record("showAtLocation", name(window), gravity, x, y);
        window.showAtLocation(parent, gravity, x, y);
    }

    public static void showAsDropDown(PopupWindow window, View anchor) {
        record("showAsDropDown", name(window));
        window.showAsDropDown(anchor);
    }

    public static Editable trackEditTextSilent(EditText editText) {
        return editText.getText();
    }

    public static void onClick(Object listener, View view) {
        record("onClick", name(listener), view == null ? -1 : view.getId());
    }

    public static void onClick(Object listener, DialogInterface dialog, int which) {
        record("onClick", name(listener), which);
    }

    public static void onItemClick(Object listener, AdapterView<?> parent, View view, int position, long id) {
        record("onItemClick", name(listener), position, id);
    }

    public static void onCheckedChanged(Object listener, CompoundButton button, boolean isChecked) {
        record("onCheckedChanged", name(listener), button == null ? -1 : button.getId(), isChecked);
    }

    public static void onCheckedChanged(Object listener, RadioGroup group, int checkedId) {
        record("onCheckedChanged", name(listener), checkedId);
    }

    public static void onFragmentResume(Object fragment) {
        record("onFragmentResume", name(fragment));
    }

    public static void onFragmentPause(Object fragment) {
        record("onFragmentPause", name(fragment));
    }

    public static void onFragmentHiddenChanged(Object fragment, boolean hidden) {
        record("onFragmentHiddenChanged", name(fragment), hidden);
    }

    public static void setFragmentUserVisibleHint(Object fragment, boolean isVisibleToUser) {
        record("setFragmentUserVisibleHint", name(fragment), isVisibleToUser);
    }

    public static void onNewIntent(Object activity, Intent intent) {
        record("onNewIntent", name(activity), intent);
    }

    public static void onReceiveLocation(Object listener, Object location) {
        record("onReceiveLocation", name(listener));
    }

    public static void onLocationChanged(Object listener, Object location) {
        record("onLocationChanged", name(listener));
    }
}
