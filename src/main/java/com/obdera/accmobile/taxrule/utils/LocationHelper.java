/*
 * Wraps a Baidu LocationClient set up for a single, network-only position fix with address
 * details. Callers register a BDLocationListener, call start to request a fix and stop when done;
 * the listener receives the result. isGpsEnabled is a separate check of the system GPS provider.
 */
package com.obdera.accmobile.taxrule.utils;

import android.content.Context;
import android.location.LocationManager;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 定位
 */
public class LocationHelper {
    private LocationClientOption locationOption;
    private LocationClient locationClient = null;

    public LocationHelper(Context context) {
        locationClient = new LocationClient(context);
        // buildOption creates the option once and caches it, so every later call returns the same
        // object, and changes made to it are shared.
        locationClient.setLocOption(this.buildOption());
    }

    public void start() {
        locationClient.start();

    }

    public void unregisterListener(BDLocationListener listener) {

        locationClient.unRegisterLocationListener(listener);
    }

    /**
     * 判断GPS是否打开
     */
    public boolean isGpsEnabled(Context ctx) {
        boolean isOpenGPS = false;
        try {
            LocationManager alm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
            isOpenGPS = alm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOpenGPS;
    }

    public void stop() {
        locationClient.stop();
    }

    public void registerListener(BDLocationListener listener) {
        locationClient.registerLocationListener(listener);
    }

    //定位的参数有关
    public LocationClientOption buildOption() {

        if (locationOption == null) {
            locationOption = new LocationClientOption();
            // GPS stays off here, in line with the Battery_Saving mode set below.
            locationOption.setOpenGps(false);
            /**
             * Battery_Saving     电池节省模式仅使用网络定位
             */
            locationOption.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
            /**设置是否需要地址信息*/
            locationOption.setAddrType("all");
            /**
             * 坐标系为gcj02(火星坐标)
             */
            locationOption.setCoorType("gcj02");

            /* 间隔为0，只定位一次 */
            locationOption.setScanSpan(0);
            /**忽略缓存异常*/
            locationOption.SetIgnoreCacheException(true);
            /**设置是否需要地址信息*/
            locationOption.setIsNeedAddress(true);

        }
        return locationOption;
    }
}
