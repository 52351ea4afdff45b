package com.bramelin.mobile.utils;

import android.content.Context;
import android.webkit.WebView;

import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Hands the analytics commands of a web page ("umeng:{functionName, arguments}" links) to the
 * Umeng agent. Only event counting is passed on; other commands are dropped.
 */
public class UMHybrid {

    private static UMHybrid instance;
    private final Context context;

    private UMHybrid(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized UMHybrid getInstance(Context context) {
        if (instance == null) {
            instance = new UMHybrid(context);
        }
        return instance;
    }

    public void execute(String url, WebView webView) throws Exception {
        if (!url.startsWith("umeng:")) {
            return;
        }
        JSONObject command = new JSONObject(url.substring("umeng:".length()));
        JSONArray args = command.optJSONArray("arguments");
        if ("onEvent".equals(command.optString("functionName")) && args != null && args.length() > 0) {
            MobclickAgent.onEvent(context, args.getString(0));
        }
    }
}
