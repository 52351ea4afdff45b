/*
 * Hands out one lazily created implementation for each API area (card, device, key, peripheral,
 * other, bluetooth and card extend), finding each by a fixed class name at runtime. Each getter
 * loads the class through this class's loader and throws a RuntimeException if it is missing. It
 * then creates the instance once with the no-argument constructor and caches it in a static field.
 * Finally it passes the caller's callback to the instance's public setCallback method by
 * reflection. Later calls reuse the cached instance and may replace its callback, so all callers
 * of one getter share one object and whichever callback was registered last.
 */
package com.dorvovan.oaf.apiv2;

import com.dorvovan.common.LogUtils;
import com.dorvovan.oaf.apiv2_extend.CallBackCardInterface_Extend;
import com.dorvovan.oaf.apiv2_extend.RequestCardInterface_Extend;

import java.lang.reflect.InvocationTargetException;

/**
 * This class is the entrance of the card, device, key, peripheral, other, bluetooth and card extend APIs,
 * after the call, please use the returned interface to request and process your request
 */
public class APIProxy {

    /**
     * Each of these fields holds one cached instance, filled by the first successful call of its
     * getter and never reset in this class.
     */
    private static RequestCardInterface cardInterface;
    private static RequestDeviceInterface deviceInterface;
    private static RequestKeyInterface keyInterface;
    private static RequestPeripheralInterface peripheralInterface;
    private static RequestOtherInterface otherInterface;
    private static BlueToothOperateInterface blueToothInterface;
    private static RequestCardInterface_Extend cardInterfaceExtend;


    /**
     * load implementation
     *
     * @param oneClazzName implementation class to load
     * @param twoClazzName unused
     * @return null if the implementation can not be loaded, else its class
     */
    private static Class<?> loadImplClass(String oneClazzName, String twoClazzName) {
        // Only the first name is tried; on ClassNotFoundException the trace is printed and null is
        // returned, which each getter turns into a RuntimeException.
        final ClassLoader cl = APIProxy.class.getClassLoader();
        Class<?> clazz = null;
        try {
            clazz = cl.loadClass(oneClazzName);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return clazz != null ? clazz : null;
    }


    private static void registerCallback(Class<?> clazz, Object o, Class<?> callbackInterface, Object callback) {
        try {
            // The method is found by exact signature: the implementation must declare a public
            // setCallback taking exactly the given callback interface type. Reflection failures
            // are printed rather than rethrown, so a missing method leaves the instance without a
            // callback and the getter still returns it.
            clazz.getMethod("setCallback", callbackInterface).invoke(o, callback);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

    }

    /**
     * get card API entrance
     */
    public static RequestCardInterface getCard() {
        // Passing null skips registration in getCard(cb), so any callback set by an earlier call
        // stays in place.
        return getCard(null);
    }

    /**
     * get card API entrance
     *
     * @param cb card API callback
     */
    public static RequestCardInterface getCard(CallBackCardInterface cb) {

        // The class is looked up on every call, even when an instance is already cached, so a
        // missing class throws each time.
        Class<?> clazz = loadImplClass("com.dorvovan.oaf.mpos.CardAPI", "com.dorvovan.oaf.smartpos.CardAPI");
        if (clazz == null) {
            throw new RuntimeException("CardAPI not implemented.");
        }

        // Creation happens only while the field is null. If newInstance fails, the exception is
        // printed, the field stays null and this call goes on with no instance.
        if (cardInterface == null) {
            try {
                cardInterface = (RequestCardInterface) clazz.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        if (cb != null) {
            LogUtils.debug("cardInterface={}", cb);
            // The callback is registered on the cached instance, so a later call with a different
            // callback replaces this one for every holder of the returned object.
            registerCallback(clazz, cardInterface, CallBackCardInterface.class, cb);
        }

        return cardInterface;
    }

    /**
     * get device API entrance
     *
     * @param cb device API callback
     */
    public static RequestDeviceInterface getDevice(CallBackDeviceInterface cb) {

        Class<?> clazz = loadImplClass("com.dorvovan.oaf.mpos.DeviceAPI", "com.dorvovan.oaf.smartpos.DeviceAPI");
        if (clazz == null) {
            throw new RuntimeException("DeviceAPI not implemented.");
        }

        // Same lazy creation as the card getter: one DeviceAPI instance is shared by all callers.
        if (deviceInterface == null) {
            try {
                deviceInterface = (RequestDeviceInterface) clazz.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        if (cb != null) {
            LogUtils.debug("deviceInterface={}", cb);
            registerCallback(clazz, deviceInterface, CallBackDeviceInterface.class, cb);
        }

        return deviceInterface;
    }

    /**
     * get key API entrance
     *
     * @param cb key API callback
     */
    public static RequestKeyInterface getKey(CallBackKeyInterface cb) {
        Class<?> clazz = loadImplClass("com.dorvovan.oaf.mpos.KeyAPI", "com.dorvovan.oaf.smartpos.KeyAPI");
        if (clazz == null) {
            throw new RuntimeException("KeyAPI not implemented.");
        }

        if (keyInterface == null) {
            try {
                keyInterface = (RequestKeyInterface) clazz.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        if (cb != null) {
            LogUtils.debug("keyInterface={}", cb);
            registerCallback(clazz, keyInterface, CallBackKeyInterface.class, cb);
        }

        return keyInterface;
    }

    /**
     * get peripheral API entrance
     *
     * @param cb peripheral API callback
     */
    public static RequestPeripheralInterface getPeripheral(CallBackPeripheralInterface cb) {
        Class<?> clazz = loadImplClass("com.dorvovan.oaf.mpos.PeripheralAPI", "com.dorvovan.oaf.smartpos.PeripheralAPI");
        if (clazz == null) {
            throw new RuntimeException("Peripheral not implemented.");
        }

        // Same lazy creation as the other getters. Here registration runs before the debug log, an
        // order that has no effect on the result.
        if (peripheralInterface == null) {
            try {
                peripheralInterface = (RequestPeripheralInterface) clazz.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        if (cb != null) {
            // Registration here is conditional on a non-null callback, as in the card, device, key
            // and other getters.
            registerCallback(clazz, peripheralInterface, CallBackPeripheralInterface.class, cb);
            LogUtils.debug("peripheralInterface={}", cb);
        }


        return peripheralInterface;
    }

    /**
     * get other API entrance
     *
     * @param cb other API callback
     */
    public static RequestOtherInterface getOther(CallBackOtherInterface cb) {
        Class<?> clazz = loadImplClass("com.dorvovan.oaf.mpos.OtherAPI", "com.dorvovan.oaf.smartpos.OtherAPI");
        if (clazz == null) {
            throw new RuntimeException("OtherAPI not implemented.");
        }

        if (otherInterface == null) {
            try {
                otherInterface = (RequestOtherInterface) clazz.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        if (cb != null) {
            LogUtils.debug("cardInterface={}", cb);
            registerCallback(clazz, otherInterface, CallBackOtherInterface.class, cb);
        }

        return otherInterface;
    }

    /**
     * get bluetooth API entrance
     */
    public static BlueToothOperateInterface getBlueTooth(BlueToothOperateListener blueToothOperateListener) {

        // Only one class name is tried, so there is no second candidate for bluetooth.
        Class<?> clazz = loadImplClass("com.dorvovan.oaf.mpos.BlueToothAPI", null);
        if (clazz == null) {
            throw new RuntimeException("BlueToothAPI not implemented.");
        }

        if (blueToothInterface == null) {
            try {
                blueToothInterface = (BlueToothOperateInterface) clazz.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        LogUtils.debug("blueToothOperateListener={}", blueToothOperateListener);
        // Unlike the card getter, there is no null check here: a null listener is passed straight
        // to setCallback, replacing any listener registered before.
        registerCallback(clazz, blueToothInterface, BlueToothOperateListener.class, blueToothOperateListener);

        return blueToothInterface;
    }

    /**
     * get card extend API entrance
     */
    public static RequestCardInterface_Extend getCard_Extend() {
        // Unlike getCard(), this passes null into a getter that registers unconditionally, so
        // calling it clears a callback set by an earlier getCard_Extend(cb).
        return getCard_Extend(null);
    }

    /**
     * get card extend API entrance
     *
     * @param cb card extend API callback
     */
    public static RequestCardInterface_Extend getCard_Extend(CallBackCardInterface_Extend cb) {

        // The extend API has a single candidate class, and its interfaces come from the
        // apiv2_extend package.
        Class<?> clazz = loadImplClass("com.dorvovan.oaf.mpos.CardAPI_Extend", null);
        if (clazz == null) {
            throw new RuntimeException("CardAPI_Extend not implemented.");
        }

        if (cardInterfaceExtend == null) {
            try {
                cardInterfaceExtend = (RequestCardInterface_Extend) clazz.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        LogUtils.debug("cardInterface={}", cb);
        // Always invoked, even with a null cb, so each call sets the extend callback to exactly
        // the argument given.
        registerCallback(clazz, cardInterfaceExtend, CallBackCardInterface_Extend.class, cb);

        // May return null if instantiation failed on every call so far, since the field is only
        // set on success.
        return cardInterfaceExtend;
    }

}
