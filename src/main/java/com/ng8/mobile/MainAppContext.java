package com.ng8.mobile;

import android.app.Application;

import com.tencent.mmkv.MMKV;

import java.util.concurrent.Executors;

/**
 * The program's Application (named in the manifest). It hands itself to {@link AppPreferences},
 * whose preference reads need it, initialises the MMKV store, starts the two thread pools that the screens run their work
 * on, and loads the cached state before the first screen opens.
 */
public class MainAppContext extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, because the preference reads in loadCachedState need the context.
        AppPreferences.appContext = this;
        MMKV.initialize(this); // MMKVManager.defaultMMKV() needs it before first use
        AppPreferences.ioExecutor = Executors.newCachedThreadPool();
        // Network work is capped at three threads, while I/O threads grow as needed.
        AppPreferences.netExecutor = Executors.newFixedThreadPool(3);
        // Runs last, after MMKV and both executors exist.
        AppPreferences.loadCachedState();
    }
}
