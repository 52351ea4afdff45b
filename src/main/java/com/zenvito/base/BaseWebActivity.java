/*
 * Base for screens with a WebView. It adds the SDK JavaScript interface when asked, registers with
 * the default EventBus from onStart to onStop when needEventBus is true, and calls
 * Fenlazo.onDestroyView from destroy.
 */
package com.zenvito.base;

import android.webkit.WebView;

import com.zenvito.mvp.presenter.BasePresenter;
import com.fenlazo.sdk.Fenlazo;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseWebActivity<T extends BasePresenter> extends BaseActivity<T> {

    protected abstract WebView getWebView();

    protected void addJavascriptInterface() {
        Fenlazo.addJavascriptInterface(getFenlazoPageObject(), getWebView());
    }

    @Override
    protected void registerEventBus() {
        if (needEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void unregisterEventBus() {
        if (needEventBus()) {
            EventBus.getDefault().unregister(this);
        }
    }

    protected boolean needEventBus() {
        // A subclass that returns true needs a @Subscribe method, since EventBus.register throws
        // otherwise.
        return false;
    }


    @Override
    public void destroy() {
        Fenlazo.onDestroyView(getFenlazoPageObject());
    }
}
