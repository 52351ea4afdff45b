/*
 * Installs a CrashHandler as the process-wide default uncaught-exception handler.
 */
package com.fenlazo.sdk.mix.crash;

import com.fenlazo.sdk.mix.log.Logger;

public final class CrashHandlerInstaller {

    public static void install() {
        new CrashHandlerInstaller().installHandler();
    }

    public final void installHandler(){
        CrashHandler crashHandler = new CrashHandler();
        // The replaced handler is saved before the swap so that crashes still reach it; each
        // further install call chains another CrashHandler in front.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        crashHandler.setDefaultHandler(handler);
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        Logger.debug("FenlazoCrash","init crash handler end.");
    }
}
