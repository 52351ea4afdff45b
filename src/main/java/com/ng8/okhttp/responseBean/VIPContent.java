package com.ng8.okhttp.responseBean;

import java.io.Serializable;

/** The business data of a VIP answer (VIPWrapper.busData); no field of it is read by the app. */
public class VIPContent implements Serializable {
}
