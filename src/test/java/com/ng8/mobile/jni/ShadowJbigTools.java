package com.ng8.mobile.jni;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import standin.jbig.JbigEncoder;

/**
 * The phone's native JBIG library under Robolectric (robolectric.properties): JbigTools loads no
 * library, and its encoding is the stand-in's ({@code stubs/standin/jbig}).
 */
@Implements(JbigTools.class)
public class ShadowJbigTools {

    /**
     * An empty static initializer replaces the class's own, so no native library is loaded on the
     * JVM.
     */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static int bmp2jbg(String src, String dest) {
        // The encoder's result is returned unchanged.
        return JbigEncoder.bmp2jbg(src, dest);
    }
}
