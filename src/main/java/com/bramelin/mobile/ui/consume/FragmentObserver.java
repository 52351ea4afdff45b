/*
 * An Observable that marks itself changed before each notifyObservers(data), so each call reaches
 * the registered observers.
 */
package com.bramelin.mobile.ui.consume;

import java.util.Observable;

public class FragmentObserver extends Observable {

    @Override
    public void notifyObservers(Object data) {
        super.setChanged();
        super.notifyObservers(data);
    }
}
