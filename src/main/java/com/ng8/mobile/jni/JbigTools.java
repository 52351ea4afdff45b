package com.ng8.mobile.jni;

public class JbigTools {

    static {
        // Runs the first time the class is used; if the library is missing, that first use throws
        // UnsatisfiedLinkError.
        System.loadLibrary("jbigtools");
    }

    /**
     * jni 方法 bmp to jbg
     * @param src bmp路径
     * @param dest jbg文件输出路径
     */
    public static native int bmp2jbg(String src, String dest);

    /**
     * jni 方法 jbg to bmp
     * @param src jbg 路径
     * @param dest bmp输出路径
     */
    public static native int jbg2bmp(String src, String dest);


}
