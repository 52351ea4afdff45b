/*
 * hookWindowManager swaps a PopupWindow's private window manager field for a dynamic proxy backed
 * by this instance, and keeps the real manager in originalWindowManager. Every call on the proxy
 * then reaches invoke. For two-argument addView calls, invoke adds FLAG_SECURE to the layout
 * params, then forwards every call to the real manager. One instance stores one original manager,
 * so each popup needs its own instance, and only views added after the swap are affected.
 */
package com.zenvito.qpay.utils;

import android.os.Handler;
import android.view.WindowManager;
import android.widget.PopupWindow;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Replaces a PopupWindow's WindowManager with a proxy that sets FLAG_SECURE on views it adds.
 */
public class WindowFlagHook implements InvocationHandler {
    private Object originalWindowManager;

    public static WindowFlagHook create() {
        return new WindowFlagHook();
    }

    public void hookWindowManager(PopupWindow popupWindow) {
        if (popupWindow == null) {
            return;
        }

        try {
            Field mWindowManagerField = PopupWindow.class.getDeclaredField("mWindowManager");
            mWindowManagerField.setAccessible(true);
            // A null manager, or a field missing on this platform version, leaves the popup
            // untouched.
            originalWindowManager = mWindowManagerField.get(popupWindow);
            if (originalWindowManager == null) {
                return;
            }

            Object proxyObject = Proxy.newProxyInstance(
                    Handler.class.getClassLoader(), new Class[]{WindowManager.class}, this);
            mWindowManagerField.set(popupWindow, proxyObject);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // Flag errors are caught separately so the forwarded call below still runs.
        try {
            if (method != null && method.getName() != null && method.getName().equals("addView")) {
                if (args != null && args.length == 2) {
                    addSecureFlag((WindowManager.LayoutParams) args[1]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            return method.invoke(originalWindowManager, args);
        } catch (InvocationTargetException e) {
            // Unwraps the reflection wrapper so callers see the real manager's exception.
            throw e.getCause();
        }
    }

    private void addSecureFlag(WindowManager.LayoutParams windowParams) {
        setFlagBits(windowParams, WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
    }

    private void clearSecureFlag(WindowManager.LayoutParams windowParams) {
        setFlagBits(windowParams, 0,
                WindowManager.LayoutParams.FLAG_SECURE);
    }

    private void setFlagBits(WindowManager.LayoutParams windowParams, int flags, int mask) {
        if (windowParams == null) {
            return;
        }

        try {
            // Clears the masked bits and then sets the requested ones, e.g. flags 0 with flags and
            // mask 0x2000 gives 0x2000; other bits are untouched.
            windowParams.flags = (windowParams.flags & ~mask) | (flags & mask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
