/*
 * Makes every notifyObservers call reach registered observers by marking the observable changed
 * first.
 */
package com.ng8.mobile.ui.consume;

import java.util.Observable;

public class ChangeNotifyingObservable extends Observable {

    @Override
    public void notifyObservers(Object arg) {
        setChanged();
        super.notifyObservers(arg);
    }
}
