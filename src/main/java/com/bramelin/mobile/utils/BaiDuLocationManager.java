/*
 * Starts a location request on the client shared through AppContext. When a result arrives, the
 * listener writes the coordinates, address and city lookups into AppContext, stops the client, and
 * posts a message with code 3400 on the default EventBus. That message is posted whether or not
 * the fix was usable, so subscribers hear about both outcomes. The single instance comes from
 * getInstance. Exceptions during setup do not propagate; they are passed to Tools.figureCount.
 */
package com.bramelin.mobile.utils;

import android.text.TextUtils;
import com.ng8.mobile.utils.HandlerUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.zenvito.base.A;
import com.growingio.android.sdk.agent.VdsAgent;
import com.bramelin.mobile.AppContext;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class BaiDuLocationManager {
    private static BaiDuLocationManager instance = null;
    private BDLocationListener locationListener = null;

    private BaiDuLocationManager() {
    }

    /**
     * Lazily creates the one instance. The second null check, made under the class lock, stops two
     * threads that both saw null from creating separate managers.
     */
    public static BaiDuLocationManager getInstance() {
        if (instance == null) {
            synchronized (BaiDuLocationManager.class) {
                if (instance == null) {
                    instance = new BaiDuLocationManager();
                }
            }
        }
        return instance;
    }


    /**
     * Every call replaces the previously registered listener on the shared client, so each fix
     * runs the handler once.
     */
    public void getLocation() {

        //拿定位的数据
        if (AppContext.locClient == null) {
            // The client is created once and kept in AppContext, so later calls reuse it.
            AppContext.locClient = new LocationClient(AppContext.appContext);
        }
        try {
            if (locationListener != null) {
                AppContext.locClient.unRegisterLocationListener(locationListener);
            }
            locationListener = new BDLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation location) {
                    VdsAgent.onReceiveLocation(this, location);
                    //定位
                    if (null != location && location.getLatitude() > 0 && location.getLongitude() > 0) {
                        // Reached only for a non-null fix with both coordinates above zero.
                        // Locale.US keeps a dot as the decimal separator on any device, so 31.2304
                        // and 121.4737 become "31.23040" and "121.47370", and loc_ becomes
                        // "T31.23040|121.47370".
                        String toInterfaceLat = String.format(Locale.US, "%.5f", location.getLatitude());
                        String toInterfaceLong = String.format(Locale.US, "%.5f", location.getLongitude());
                        String loc_ = "T" + toInterfaceLat + "|" + toInterfaceLong;
                        // Cleared first so that a city stored from an earlier fix cannot make the
                        // emptiness check below skip the address-based lookup.
                        AppContext.setLocateCity(AppContext.appContext, "");
                        A.i("百度定位数据--" + loc_);
                        AppContext.setHeaderLocateData(AppContext.appContext, loc_);
                        AppContext.setCustomerLatitude(AppContext.appContext, toInterfaceLat);
                        AppContext.setCustomerLongitude(AppContext.appContext, toInterfaceLong);
                        AppContext.setLocateData(AppContext.appContext, loc_);


                        if (!TextUtils.isEmpty(location.getCity())) {
                            Tools.seekCityCode(location.getCity());
                            if (TextUtils.isEmpty(AppContext.getLocateCity())) {
                                // If the lookup by city name left the stored city empty, this
                                // retries with Tools.lefuGetCify applied to the address string.
                                Tools.seekCityCode(Tools.lefuGetCify(location.getAddrStr()));
                            }
                        }
                        if (!TextUtils.isEmpty(location.getAddrStr())) {

                            AppContext.setLocateAddress(AppContext.appContext, location.getAddrStr());
                        }
                    }
                    // Runs after every callback, including one with an unusable fix, so the
                    // one-second scan span set below does not keep producing results.
                    if (null != AppContext.locClient) {
                        if (AppContext.locClient.isStarted()) {
                            A.i("百度定位停止");
                            AppContext.locClient.stop();
                        }
                    }

                    EventBus.getDefault().post(HandlerUtils.obtainMessage(3400));
                }
            };
            AppContext.locClient.registerLocationListener(locationListener);

            LocationClientOption option = new LocationClientOption();
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，设置定位模式，默认高精度
//LocationMode.Hight_Accuracy：高精度；
//LocationMode. Battery_Saving：低功耗；
//LocationMode. Device_Sensors：仅使用设备；

            option.setCoorType("gcj02");//可选，设置返回经纬度坐标类型，默认gcj02
//gcj02：国测局坐标；
//bd09ll：百度经纬度坐标；
//bd09：百度墨卡托坐标；
//海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标

            option.setScanSpan(1000);//可选，设置发起定位请求的间隔，int类型，单位ms
//如果设置为0，则代表单次定位，即仅定位一次，默认为0
//如果设置非0，需设置1000ms以上才有效

            option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认false

            // Allows up to 20 seconds for a fix. The two address options ask for the address data
            // that the listener reads through getCity and getAddrStr.
            option.setTimeOut(20 * 1000);
            option.setAddrType("all");//返回的定位结果包含地址信息
            AppContext.locClient.setLocOption(option);

            AppContext.locClient.start();
            A.i("百度定位开始");
        } catch (Exception e) {
            A.e("Location Error: " + e);
            //百度定位的问题
            //这里加个统计
            Tools.figureCount(AppContext.appContext, AppContext.event_statistics_id, AppContext.event_gd_get_location_err_id, "locMsgErr: " + e);
            // The same failure is counted under a second event id, this time with
            // AppContext.uMengValue in front of the exception text.
            Tools.figureCount(AppContext.appContext, AppContext.event_statistics_id, AppContext.event_gd_get_location_err_msg_id, AppContext.uMengValue + " locMsgErr : " + e);
        }
    }

}
