/*
 * Base class for card-reader drivers, plus one cached driver instance for the whole process.
 * getInstance maps a model code to a class name through DeviceType, builds that class by
 * reflection with a Context constructor and caches it. Asking for a different class or model
 * destroys the cached driver first. Subclasses implement connecting, searching, initialising and
 * identifying the reader as rx Observables.
 */
package com.zenvito.device;

import android.content.Context;
import android.text.TextUtils;

import com.zenvito.exception.UnKnowDeviceTypeException;

import java.lang.reflect.Constructor;

import rx.Observable;

public abstract class Device {
    /**
     * 刷卡器型号，取值见 DeviceType
     */
    private int model;
    /**
     * The one driver shared by all callers. It is replaced only inside getInstance.
     */
    private static Device device;

    /**
     * Throws UnKnowDeviceTypeException when the code has no mapped class or the class cannot be
     * loaded. Other reflection failures are only printed, so the method can then return null.
     */
    public static Device getInstance(Context context, @DeviceType.DeviceModel int model) {
        String deviceClass = DeviceType.getDeviceClass(model);
        if (TextUtils.isEmpty(deviceClass)) {
            throw new UnKnowDeviceTypeException(model);
        }
        if (device == null || !device.getClass().getName().equals(deviceClass) || model != device.model) {
            synchronized (Device.class) {
                if (device != null && !device.getClass().getName().equals(deviceClass) || (device != null && device.model != model)) {
                    //此功能只应该在改设备的时候调用，而且调用后要将设备置空，下次获取时，根据规则重新获取设备
                    device.destroy();
                    device = null;
                }
                if (device == null) {
                    try {
                        Class cls = Class.forName(deviceClass);
                        Constructor cons = cls.getConstructor(new Class[]{Context.class});
                        // The application Context is passed instead of the caller's, so the
                        // long-lived cached driver does not keep a screen's Context alive.
                        Object obj = cons.newInstance(context.getApplicationContext());
                        if (obj instanceof Device) {
                            device = ((Device) obj);
                            // model is set after the constructor returns, so a subclass
                            // constructor still sees 0.
                            device.model = model;
                        }
                    } catch (ClassNotFoundException e) {
                        throw new UnKnowDeviceTypeException(deviceClass);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return device;
    }

    public abstract Observable<Void> connectDevice(KyDeviceInfo kyInfo);

    public abstract Observable<Void> initDevice();

    public abstract Observable<Void> disconnectDevice();

    public abstract Observable<KyDeviceInfo> startSearchBlueTooth();

    public abstract Observable<Void> stopSearchBlueTooth();

    public abstract boolean checkLinked();

    public abstract void destroy();

    public abstract Pos getPos();

    public abstract Observable<String> getDeviceId();

    public int getDeviceModel() {
        return model;
    }

    public abstract DeviceThemes getDeviceThemes();
}
