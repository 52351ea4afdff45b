/*
 * Picks the VerificationController implementation from a ControllerType and passes it the same
 * callback, image config, action options, activity and handler. WITH_PRESTART yields the two-stage
 * controller, whose detectors initialize on a background thread with results posted to the
 * handler; WITHOUT_PRESTART yields a LivenessViewController.
 */
package com.cytalin.face.livenessdetectionviewsdk.controller;

import android.app.Activity;
import android.os.Handler;

import com.cytalin.face.livenessdetectionviewsdk.callback.DetectionInitCallback;
import com.cytalin.face.livenessdetectorsdk.detector.model.ActionOptions;
import com.cytalin.face.livenessdetectorsdk.detector.model.ImageConfig;
import com.cytalin.libcommon.util.Logger;

public
class VerificationControllerFactory {
    public static
    enum ControllerType {
        WITH_PRESTART,
        WITHOUT_PRESTART
    }

    public static
    VerificationController create(ControllerType type,
                                  DetectionInitCallback callback,
                                  ImageConfig config,
                                  ActionOptions options,
                                  Activity activity,
                                  Handler handler) {
        // A null type throws NullPointerException here, since a switch on an enum reads its
        // ordinal.
        switch (type)
        {
            case WITH_PRESTART:
                Logger.info("Factory", "createVerificationController,WITH_PRESTART");
                return new DualDetectorVerificationController(callback,
                                                              config,
                                                              options,
                                                              activity,
                                                              handler);

            case WITHOUT_PRESTART:
                Logger.info("Factory", "createVerificationController,WITHOUT_PRESTART");
                return new LivenessViewController(callback,
                                                  config,
                                                  options,
                                                  activity,
                                                  handler);
        }

        // Reached only if type matches neither case.
        return null;
    }
}
