/*
 * Support Fragment base that reports creation, destruction and changes in hidden state to the
 * Fenlazo SDK, and wraps the fragment's view in a FenlazoSpeedFrameLayout. Creation is reported
 * before super.onCreate and destruction after super.onDestroy, and every call passes
 * getFenlazoPageObject.
 */
package com.zenvito.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenlazo.sdk.Fenlazo;
import com.fenlazo.sdk.widget.FenlazoSpeedFrameLayout;

public class FenlazoSdkSupportFragment extends Fragment {
    @Override
    public void onCreate( @Nullable Bundle savedInstanceState) {
        markPageCreate();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Wraps only what the superclass returns; a subclass that builds its own view without
        // calling this can wrap it with wrapWithFenlazoLayout.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view != null) {
            //判断有没有被Forestone包装
            if (view.getClass().getName().equals("com.fenlazo.sdk.widget.FenlazoSpeedFrameLayout")) {
                // Already the wrapper class, judged by exact name, so it is returned as is.
                return view;
            } else {
                return FenlazoSpeedFrameLayout.wrap(getFenlazoPageObject(), view);
            }
        }
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        markPageDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The SDK hears of the change before the superclass handles it.
        Fenlazo.onHiddenChanged(getFenlazoPageObject(), hidden);
        super.onHiddenChanged(hidden);
    }

    /**
     * 标记页面创建的开始
     */
    public void markPageCreate() {
        Fenlazo.onPageCreate(getFenlazoPageObject());
    }

    /**
     * 标记页面销毁
     */
    public void markPageDestroy() {
        Fenlazo.onDestroy(getFenlazoPageObject());
    }

    public View wrapWithFenlazoLayout(View rootView) {
        return FenlazoSpeedFrameLayout.wrap(getFenlazoPageObject(), rootView);
    }

    public FenlazoSdkSupportFragment getFenlazoPageObject() {
        return this;
    }
}
