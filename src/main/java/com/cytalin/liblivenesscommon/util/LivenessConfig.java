package com.cytalin.liblivenesscommon.util;

import android.os.Environment;

/**
 * Config params.
 */
public class LivenessConfig {
    // general config
    public final static String FANPAI_CLASSIFIER = "fanpaiCls";
    /**
     * DEBUG is a compile-time constant; the runtime switch is IS_DEBUG_ENABLED.
     */
    public final static boolean DEBUG = false;
    public final static int FRAME_BUFFER_SIZE = 10; // frame buffer size
    public final static int FACE_COUNT = 1; //detect faces count in frame
    public final static long TIMEOUT_MS = 10000;
    public final static long INTERVAL_MS = 200;

    // local config
    public static int PREVIEW_WIDTH = 360;
    /**
     * The preview and image sizes below are mutable statics shared by every caller, so changing
     * one affects all later users.
     */
    public static int PREVIEW_HEIGHT = 640;
    public static int IMAGE_WIDTH = 300;
    public static int IMAGE_HEIGHT = 400;
    public static float SCALE = 1.0f;
    public static float OFFSET = 0.f;
    /**
     * ROTATION is in degrees.
     */
    public static int ROTATION = 90;
    /**
     * QUALITY is on the JPEG scale of 0 to 100.
     */
    public static int QUALITY = 100;
    public static boolean IS_DEBUG_ENABLED = false;

    /** The maximum width or height of an image. */
    public static final int MAX_IMAGE_SIZE = 1920;
    /** Min face size for valid face in pixels. */
    public static final int MIN_FACE_SIZE = 140;
    /** Min brightness to be considered as a valid image. */
    public static final int MIN_BRIGHTNESS = 80;
    /** Max blurriness for an image to pass. */
    public static final int MAX_BLUR = 70;
    /** Whether face size and brightness checks are enabled. */
    public static final boolean ENABLE_CHECKS = true;

    /** The current version name. */
    public static final String VERSION_NAME = "1.7.a";
    /** The liveness protocol version. */
    public static final String PROTOCOL_VERSION = "1";
    /** The maximum number of attempts. */
    public static final int MAX_ATTEMPTS = 5;

    /** The path to external storage. */
    public static final String EXTERNAL_STORAGE_PATH =
            Environment.getExternalStorageDirectory().getPath();
    /** Where to put the liveness model zip file. */
    public static final String MODEL_ZIP_PATH =
            EXTERNAL_STORAGE_PATH + "/cytalin_face_model.zip";
    /** Where to save the unzipped model files. */
    public static final String MODEL_DIR_PATH =
            EXTERNAL_STORAGE_PATH + "/model";
    /** Whether the model files are ready. */
    public static boolean IS_MODEL_READY = false;

    /** The model version. */
    public static int MODEL_VERSION = 1;
}
