// Stand-in for Android-PickerView (not served by any registry): told when a picker closes, chosen or not.
package com.bigkoo.pickerview.listener;

public interface OnDismissListener {
    void onDismiss(Object o);
}
