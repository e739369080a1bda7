/*
 * Gets the device position and turns it into an address. startLocation sets up a location client
 * that sends periodic fixes, plus a geocoder. Each fix reaches LocationReceiver, which asks the
 * geocoder to reverse-geocode its coordinates. A successful lookup saves the city in UserSession
 * and builds a text address. It reports province and city to analytics for the first result only,
 * then stops the client. The receiver uses the geoCoder field without a null check.
 */
package com.obdera.accmobile.app.stat;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class LocationHelper {

    private LocationClient locationClient;
    private GeoCoder geoCoder;
    /**
     * One listener is made per helper and is registered with every client that startLocation
     * creates.
     */
    private LocationReceiver locationListener;
    public LocationHelper() {
        locationListener = new LocationReceiver();
    }

    /**
     * Counts successful address-bearing lookups since the last startLocation, which resets it to 0
     * so each new start can report again.
     */
    int locateCount = 0;

    public void startLocation(Context context) {
        locateCount = 0;
        locationClient = new LocationClient(context);
        locationClient.registerLocationListener(locationListener);
        LocationClientOption locationClientOption = new LocationClientOption();
        // 打开gps
        locationClientOption.setOpenGps(true);
        // 设置定位模式
        locationClientOption.setPriority(1);
        locationClientOption.setIsNeedLocationDescribe(true);
        // 高精度定位模式
        locationClientOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // 设置返回的定位结果坐标系
        locationClientOption.setCoorType("bd09ll");
        // 设置发起连续定位请求的间隔
        locationClientOption.setScanSpan(5000);

        locationClientOption.setAddrType("all");//返回的定位结果包含地址信息
        locationClientOption.setIsNeedAddress(true);//返回的定位结果包含地址信息

        locationClient.setLocOption(locationClientOption);
        // Fixes are requested every 5000 ms, and the client is stopped after the first successful
        // reverse-geocode, so updates go on only while lookups fail.
        locationClient.start();

        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
                if (result != null && result.error != SearchResult.ERRORNO.NO_ERROR) {

                }
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // A null or failed result leaves the client running, so the next fix about five
                // seconds later triggers another lookup.
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {

                } else {
                    ReverseGeoCodeResult.AddressComponent addressDetail = result.getAddressDetail();
                    StringBuffer addressBuffer = new StringBuffer();
                    if (addressDetail != null) {
                        String proStr = addressDetail.province;
                        String cityStr = addressDetail.city;
                        String districtStr = addressDetail.district;

                        // The city is saved unconditionally, before the reporting check below.
                        UserSession.setLocationCity(cityStr);

                        addressBuffer.append(proStr);
                        // The city is appended only when it differs from the province, so if both
                        // are X the address reads X followed by street and number.
                        if (proStr != null && !proStr.equals(cityStr)) {
                            addressBuffer.append(cityStr);
                        }
                        addressBuffer.append(addressDetail.street);
                        addressBuffer.append(addressDetail.streetNumber);
                        String detailStr = addressBuffer.toString();
                        // Counted before the check, so locateCount < 2 holds only for the first
                        // address-bearing result; that result is reported only if it has both
                        // province and city.
                        locateCount++;
                        // 仅上报首次获取到的省市信息
                        if (!StringUtils.isEmpty(proStr) && !StringUtils.isEmpty(cityStr) && locateCount < 2) {
                            Map<String,String> params = new HashMap<>();
                            params.put("省:",proStr);
                            params.put("市:",cityStr);
                            params.put("区:",districtStr);
                            params.put("详细地址:",detailStr);
                            ZhuGeTracker.trackEventWithMap("位置",params);
                            Logger.debug("LocationUtils", "==proStr=>" + proStr + "==cityStr=>" + cityStr + "==districtStr=>" + districtStr + "==detailStr=>" + detailStr);
                        }

                    }
                    // The client is stopped after any successful result, even one without address
                    // detail.
                    if (locationClient != null) {
                        locationClient.stop();
                    }
                }
            }
        });
    }


    public class LocationReceiver implements BDLocationListener {
        public LocationReceiver() {
        }

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Coordinates are in bd09ll, the system chosen in the options, and go to the geocoder
            // with no accuracy check.
            Double latitude = location.getLatitude();
            Double longitude = location.getLongitude();

            LatLng latLng = new LatLng(latitude, longitude);

            geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                    .newVersion(1)
                    .location(latLng));
        }
    }

}
