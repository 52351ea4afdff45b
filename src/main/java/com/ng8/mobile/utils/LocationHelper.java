/*
 * Runs a one-shot location request through the AMap client kept in AppPreferences and spreads the
 * result around the app. getLocation registers a fresh listener, applies one option set built on
 * first use, and starts the client. On a fix, the listener writes the formatted coordinates,
 * locate string, address and city into AppPrefs and AppPreferences, counts the outcome through
 * Tools.figureCount, and posts EventBus message 3400; on failure it posts -3400 with an error
 * text. needLocate and computeTime decide from the stored last-locate time whether a new request
 * is due, using a 30-minute window.
 */
package com.ng8.mobile.utils;

import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.zenvito.base.A;
import com.zenvito.base.AppPrefs;
import com.growingio.android.sdk.agent.VdsAgent;
import com.bramelin.mobile.utils.Tools;
import com.ng8.mobile.AppPreferences;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class LocationHelper {
    /**
     * Text of the latest failure. A failure that comes with a location object overwrites it; a
     * failure with a null location reports whatever it holds, which is either this initial text or
     * the text of an earlier failure.
     */
    private String locMsgErr = "定位失败GD";

    private LocationHelper() {
    }

    private static LocationHelper instance;

    /**
     * The first call creates the instance under the class lock, and every later call returns that
     * same object, so the option and listener fields below are shared by all callers.
     */
    public static LocationHelper getInstance() {
        if (instance == null) {
            synchronized (LocationHelper.class) {
                if (instance == null) {
                    instance = new LocationHelper();
                }
            }
        }
        return instance;
    }


    /**
     * Built on the first getLocation call and reused unchanged by every later call, so changing a
     * setting after that first call has no effect.
     */
    private AMapLocationClientOption locationOption = null;
    /**
     * The listener registered by the latest getLocation call, kept so that the next call can
     * unregister it before adding its own.
     */
    private AMapLocationListener locationListener = null;

    /**
     * 高德定位
     */
    public void getLocation() {
        // The client is a static field of AppPreferences, so every caller shares it; it is created
        // lazily with the application context.
        if (null == AppPreferences.locationClient) {
            AppPreferences.locationClient = new AMapLocationClient(AppPreferences.appContext);
        }
        try {
            // The listener of an earlier call is replaced, so each fix is handled once.
            if (locationListener != null) {
                AppPreferences.locationClient.unRegisterLocationListener(locationListener);
            }
            locationListener = new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation amapLocation) {
                    VdsAgent.onLocationChanged(this, amapLocation);
                    // A fix counts only if the error code is 0 and both coordinates are strictly
                    // positive; a zero or negative coordinate with code 0 takes the failure branch
                    // with the "invalid location" text.
                    if (amapLocation != null && amapLocation.getErrorCode() == 0 && amapLocation.getLatitude() > 0 && amapLocation.getLongitude() > 0) {
                        // Locale.US keeps '.' as the decimal mark whatever the device locale is,
                        // and %.5f rounds to five places, e.g. 31.2304162 becomes "31.23042".
                        String latitudeD = String.format(Locale.US, "%.5f", amapLocation.getLatitude());
                        String longitudeD = String.format(Locale.US, "%.5f", amapLocation.getLongitude());
                        // Example: latitude "31.23042" and longitude "121.47370" give
                        // "T31.23042|121.47370".
                        String locateData = "T" + latitudeD + "|" + longitudeD;
                        // Clears the stored city so that the emptiness check below cannot be
                        // satisfied by a city left from an earlier fix.
                        AppPrefs.getInstance().setLocateCity("");
                        A.i("locateData--" + locateData);
                        AppPrefs.getInstance().setHeaderLocateData(locateData);

                        AppPreferences.setCustomerLatitude(AppPreferences.appContext, latitudeD);
                        AppPreferences.setCustomerLongitude(AppPreferences.appContext, longitudeD);
                        AppPreferences.setLocateData(AppPreferences.appContext, locateData);

                        //未匹配到城市时根据address截取城市
                        Tools.figureCount(AppPreferences.appContext, AppPreferences.eventStatisticsId, AppPreferences.eventStatisticsCity1Id, TextUtils.isEmpty(amapLocation.getCity()) ? "城市为空" : amapLocation.getCity());
                        Tools.figureCount(AppPreferences.appContext, AppPreferences.eventStatisticsId, AppPreferences.eventStatisticsGdLocationSuccId, "使用定位成功");

                        if (!TextUtils.isEmpty(amapLocation.getCity())) {
                            Tools.seekCityCode(amapLocation.getCity());
                            // When the lookup by the reported city name leaves the stored city
                            // empty, a second lookup uses the text Tools.lefuGetCify derives from
                            // the address.
                            if (TextUtils.isEmpty(AppPrefs.getInstance().getLocateCity())) {
                                Tools.seekCityCode(Tools.lefuGetCify(amapLocation.getAddress()));
                            }
                        }
                        // The address and the city name are saved only when the address is
                        // non-empty, so a fix without an address leaves both at their earlier
                        // values.
                        if (!TextUtils.isEmpty(amapLocation.getAddress())) {
                            AppPreferences.setLocateAddress(AppPreferences.appContext, amapLocation.getAddress());
                            AppPrefs.getInstance().setLocateCityName(amapLocation.getCity());
                        }


                        // Posted only after all preferences are written, so subscribers that react
                        // to 3400 read this fix's values.
                        EventBus.getDefault().post(HandlerUtils.obtainMessage(3400));

                        // Stops the client after a usable fix so that no further fixes arrive; the
                        // failure branch does not stop it.
                        if (null != AppPreferences.locationClient && AppPreferences.locationClient.isStarted()) {
                            AppPreferences.locationClient.stopLocation();
                        }
                    } else {
                        if (amapLocation != null) {
                            if (amapLocation.getErrorCode() == 0) {
                                locMsgErr = "定位失败GD: 无效的定位信息(Ln:" + amapLocation.getLongitude() + " La:" + amapLocation.getLatitude() + ")";
                            } else {
                                locMsgErr = "定位失败GD ErrorCode: " + amapLocation.getErrorCode();
                            }
                            //统计
                            Tools.figureCount(AppPreferences.appContext, AppPreferences.eventStatisticsId, AppPreferences.eventGdGetLocationNullMsgId, AppPreferences.defaultUmengValue + " locMsgErr : " + locMsgErr);
                        } else {
                            Tools.figureCount(AppPreferences.appContext, AppPreferences.eventStatisticsId, AppPreferences.eventGdGetLocationNullId, "locMsgErr: " + locMsgErr);
                        }
                        // Every failure posts -3400 carrying locMsgErr, whether or not a location
                        // object arrived.
                        EventBus.getDefault().post(HandlerUtils.obtainMessage(-3400, locMsgErr));
                    }
                }
            };
            // Set before startLocation so that the first callback already reaches the new
            // listener.
            AppPreferences.locationClient.setLocationListener(locationListener);
            //初始化定位参数
            if (null == locationOption) {
                locationOption = new AMapLocationClientOption();
                //设置定位模式为高精度模式
                locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                //不使用GPS优先
                locationOption.setGpsFirst(false);
                //网络请求超时时间，单位毫秒
                locationOption.setHttpTimeOut(30000);
                //定位间隔,单位毫秒
                locationOption.setInterval(2000);
                //设置是否返回地址信息
                locationOption.setNeedAddress(true);
                //单次定位
                locationOption.setOnceLocation(true);
                //单次定位最新
                locationOption.setOnceLocationLatest(true);
                //设置网络请求的协议为HTTP
                AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
                //设置是否使设备静止时（即not moved状态时）是否发送位置请求。
                locationOption.setSensorEnable(false);
                //开启WiFi扫描
                locationOption.setWifiScan(true);
                // 使用缓存定位
                locationOption.setLocationCacheEnable(true);
            }
            //设置定位参数
            AppPreferences.locationClient.setLocationOption(locationOption);
            // 启动定位
            AppPreferences.locationClient.startLocation();
        } catch (Exception e) {
            // Any exception during setup or start lands here, and no event is posted, so
            // subscribers hear neither 3400 nor -3400 for this call.
            A.e("Location Error:" + e);
        }
    }

    /**
     * True when the stored last-locate time is empty, cannot be parsed, or is at least 30 minutes
     * old.
     */
    public boolean needLocate() {
        String strLasttime = AppPreferences.getLastLocateTime();
        return computeTime(strLasttime, 30);

    }

    /**
     * 时间比较：距开始时间是否已超过指定分钟数，时间为空或无法解析时返回true
     */
    public boolean computeTime(String starTimeString,
                               int minuteWeiyi) {
        long minute;
        Date starTime;
        String sTime = starTimeString;
        // A fresh formatter on each call avoids sharing a SimpleDateFormat, which is not
        // thread-safe.
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        if ("".equals(sTime)) {
            return true;
        } else {
            try {
                starTime = formatter.parse(starTimeString);

                Date endTime = new Date();

                // Integer division truncates: 29 minutes 59 seconds gives 29, so with a limit of
                // 30 the result is false. A start time in the future gives a negative count, which
                // is also false.
                minute = (endTime.getTime() - starTime.getTime()) / (1000 * 60);
                if (minute >= minuteWeiyi) {
                    return true;
                }
                return false;
            } catch (ParseException e) {
                return true;
            }
        }


    }

}
