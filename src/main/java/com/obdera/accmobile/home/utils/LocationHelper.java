/*
 * Wraps a Baidu LocationClient to request a single location fix and pass it to a caller-supplied
 * LocationCallback. The expected order is: construct, configure (registers the LocationReceiver
 * and applies the options), setCallback, then start, and stop when done. The receiver calls
 * whatever callback is set when a result arrives, and it does not check for null, so setCallback
 * must come before start.
 */
package com.obdera.accmobile.home.utils;

import android.content.Context;
import android.location.LocationManager;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * Description: 定位帮助类
 */
public class LocationHelper {

    private LocationClient locationClient;
    private LocationCallback callback;

    public LocationHelper(Context context) {
        locationClient = new LocationClient(context);
    }

    private LocationClientOption createOption() {
        LocationClientOption option = new LocationClientOption();
        // 设置定位模式
        option.setOpenGps(true); // 同时使用gps
        option.setAddrType("all");// 返回的定位结果包含地址信息
        option.setCoorType("gcj02");// 返回的定位结果是国测局经纬度
        option.setScanSpan(0);// 只定位一次
        return option;
    }

    /**
     * 配置定位
     */
    public void configure() {
        // Each call registers a new LocationReceiver, and every receiver reads the same callback
        // field.
        locationClient.registerLocationListener(new LocationReceiver());
        LocationClientOption createOption = createOption();
        locationClient.setLocOption(createOption);
    }

    /**
     * 设置回调
     */
    public void setCallback(LocationCallback callback) {
        this.callback = callback;
    }

    /**
     * 判断GPS是否开启
     */
    public boolean isGpsEnabled(Context context) {
        // Queries the system LocationManager directly, so the result does not depend on the Baidu
        // client or on configure having run.
        LocationManager locationManager = (LocationManager) context.getSystemService(Context
                .LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }


    /**
     * 开始定位
     */
    public void start() {
        locationClient.start();
    }

    /**
     * 结束定位
     */
    public void stop() {
        locationClient.stop();
    }

    /**
     * 定位的回调监听
     */
    public interface LocationCallback {
        void onLocated(BDLocation bdLocation);
    }

    /**
     * 定位结果监听
     */
    public class LocationReceiver implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            callback.onLocated(location);
        }
    }
}
