package com.ng8.okhttp.responseBean;

import java.io.Serializable;

/** An authentication method the server offers (no field is read by the app). */
public class MethodBean implements Serializable {
}
