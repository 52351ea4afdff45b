/*
 * Finds the card reader implementation class by name at runtime and hands out one shared instance
 * of it. getLFReadCardInterface loads the class through loadClass and builds it with its
 * no-argument constructor on the first call only. It then keeps it in a static field, so later
 * calls return the same object.
 */
package com.dorvovan.lflib;

import com.dorvovan.lflib.port.ReadCardSwiperInterface;

/**
 * 读卡器接口API入口
 */

public class LF_APIProxy {
    private static String TAG = "TAG";
    private static ReadCardSwiperInterface readCardSwiperInterface;

    /**
     * Returns the class, or null after printing the stack trace when this class's own loader
     * cannot find it.
     */
    private static Class<?> loadClass(String className, String interfaceName) {
        Class<?> clazz = null;
        ClassLoader loader = LF_APIProxy.class.getClassLoader();
        try {
            clazz = loader.loadClass(className);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        if (clazz != null) {
            return clazz;
        }
        return null;
    }

    public static ReadCardSwiperInterface getLFReadCardInterface() {
        Class<?> impl = loadClass("com.dorvovan.lflib.portImpl.ReadCardSwiperImplment", "");

        if (impl != null) {
            if (readCardSwiperInterface == null) {
                try {
                    readCardSwiperInterface = (ReadCardSwiperInterface) impl.newInstance();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // A missing class throws here, but a failed instantiation only prints the trace, and
            // the method then returns null if nothing was cached.
            throw new RuntimeException("ReadCardSwiperImplment not implemented.");
        }
        return readCardSwiperInterface;
    }

}
