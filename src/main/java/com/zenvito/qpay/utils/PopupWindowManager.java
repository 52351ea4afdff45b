package com.zenvito.qpay.utils;

import android.widget.PopupWindow;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/** Keeps the popup windows that screens open (held weakly, so a closed screen's popup can go). */
public class PopupWindowManager {

    private static final PopupWindowManager INSTANCE = new PopupWindowManager();

    /**
     * Weak references do not keep a popup alive. Entries are only ever added here.
     */
    private final List<WeakReference<PopupWindow>> popupWindows = new ArrayList<>();

    public static PopupWindowManager getInstance() {
        return INSTANCE;
    }

    public void addPopupWindow(PopupWindow popupWindow) {
        popupWindows.add(new WeakReference<>(popupWindow));
    }
}
