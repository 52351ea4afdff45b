package com.ng8.okhttp.responseBean;

import java.io.Serializable;

/** The face-recognition option the server offers (no field is read by the app). */
public class FaceWayBean implements Serializable {
}
