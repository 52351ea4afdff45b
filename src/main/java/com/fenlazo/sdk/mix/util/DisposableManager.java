/*
 * Keeps at most one RxJava Disposable per string key in a static map, disposing the previous one
 * when a key is reused, and can dispose and forget all of them at once. Entries are soft
 * references, so a tracked Disposable may be collected and is then simply skipped. Both methods
 * synchronize on the class, and disposeAll sets the map to null so the next add recreates it.
 */
package com.fenlazo.sdk.mix.util;

import com.fenlazo.sdk.mix.log.Logger;

import java.lang.ref.SoftReference;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.disposables.Disposable;

public final class DisposableManager {
    public static ConcurrentHashMap<String, SoftReference<Disposable>> disposables;

    public static synchronized void addDisposable(String key, Disposable disposable) {
        if (disposables == null) {
            disposables = new ConcurrentHashMap<>();
        }

        try {
            // Remove-then-put replaces any earlier subscription for the key; that subscription is
            // disposed first unless it is already disposed or collected.
            SoftReference<Disposable> disposableRef = disposables.remove(key);

            if (disposableRef != null) {
                Disposable disposable2Close = disposableRef.get();

                if (disposable2Close != null) {
                    if (!disposable2Close.isDisposed()) {
                        disposable2Close.dispose();
                    }
                }
                disposableRef.clear();
            }
        } catch (Exception e2) {
        }
        disposables.put(key, new SoftReference<>(disposable));
    }


    public static synchronized void disposeAll() {
        try {
            if (disposables != null && disposables.size() > 0) {
                // Keys are copied first so the loop reads a fixed snapshot, and an exception for
                // one key is swallowed so the remaining keys are still disposed.
                ArrayList<String> keys = new ArrayList<>(((AbstractMap<String, SoftReference<Disposable>>) disposables).keySet());

                for (int i = 0; i < keys.size(); i++) {
                    try {
                        SoftReference<Disposable> disposableRef = disposables.get(keys.get(i));

                        if (disposableRef != null) {
                            Disposable disposable2Close = disposableRef.get();

                            if (disposable2Close != null) {
                                if (!disposable2Close.isDisposed()) {
                                    disposable2Close.dispose();
                                }
                            }
                            disposableRef.clear();
                        }
                    } catch (Exception e2) {
                    }
                }

                disposables.clear();
            }
            disposables = null;
        } catch (Exception e) {
            Logger.warnIfEnabledWithThrowable("FenlazoUtil", "disposable util clear error.", e);
        }
        Logger.debug("FenlazoUtil", "disposable util clear end.");
    }

}
