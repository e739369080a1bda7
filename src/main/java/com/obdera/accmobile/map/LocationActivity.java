/*
 * Lets the user pick a place on a map and returns its address text and area code to the caller.
 * Once location permission is granted in onResume, the handler runs SDK initialization and then
 * setupMap, which builds the map, the geocoder and the list adapter and starts periodic location.
 * Several actions each request a reverse geocode: the first fix, a touch release, the end of a map
 * move, a recentre on the device position, or a place returned by the search screen.
 * onGetReverseGeoCodeResult then refills the shared poiList and sets address, adCode and
 * detailAddress, which submit hands back.
 */
package com.obdera.accmobile.map;

import android.Manifest;
import android.content.Intent;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.dlpermison.permison.callback.PermissionCallback;
import com.obdera.dlpermison.permison.dialog.PermissionDialogs;
import com.obdera.framework.util.SafeHandler;
import com.obdera.framework.util.StringUtils;
import com.obdera.framework.util.PermissionUtil;
import com.obdera.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位Activity,分为如下步骤：
 * <p>
 * 1、申请定位权限
 * <p>
 * 2、加载定位Sdk并且初始化UI
 * <p>
 * 3、开始定位，并且移动到定位位置
 * <p>
 * 4、反地理编码检索当前位置,即当前位置经纬度  -> 位置
 * <p>
 * 5、展示反地理编码结果
 */
public class LocationActivity extends BaseModelFragmentActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, BaiduMap.OnMapStatusChangeListener, OnGetGeoCoderResultListener {

    // UI相关
    private ListView listView;
    private PoiAdapter poiAdapter;
    private Button viewButton;
    private TextView cancelText;
    private TextView submitText;
    private RelativeLayout searchLayout;
    private TextView titleText;
    private ProgressBar loadProgressBar;
    private ImageView backOriginImage;
    private RelativeLayout contentLayout;
    // 百度地图相关
    protected MapView mapView;
    private BaiduMap baiduMap;
    private GeoCoder geoCoder;
    private LocationClient locationClient;
    // 类状态相关业务
    private List<PoiInfo> poiList;
    /**
     * Set to the map centre in setupMap, then overwritten by every location fix; the recentre
     * button and the search launch both need it non-null.
     */
    private LatLng currentLatLng;
    /**
     * Submit refuses to finish unless all three are non-empty; a successful reverse geocode sets
     * all three, while a list tap only replaces detailAddress.
     */
    private String address;
    private String adCode;
    private String detailAddress;
    // 处理运行结果
    private SafeHandler handler;
    /**
     * Message codes read by dispatchMessage: locationMessage leads to initMapSdk, which in turn
     * posts initMessage to run setupMap.
     */
    public final int initMessage = 100;
    public final int locationMessage = 101;
    private MyLocationListener locationListener = new MyLocationListener();
    /**
     * Screen position of the map centre captured in setupMap; a touch release converts it back to
     * coordinates, and until it is set reverseGeocodeTarget does nothing.
     */
    private Point targetScreenPoint = null;
    private RelativeLayout mapContainer;

    @Override
    protected void prepare() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void findViews() {
        context = this;
        // Created here so it exists before the permission callback in onResume posts to it; every
        // message is routed to dispatchMessage.
        handler = new SafeHandler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                dispatchMessage(msg);
                return false;
            }
        });
        listView = (ListView) findViewById(R.id.lv_location_position);
        loadProgressBar = (ProgressBar) findViewById(R.id.pb_location_load_bar);
        backOriginImage = (ImageView) findViewById(R.id.img_location_back_origin);
        cancelText = (TextView) findViewById(R.id.tv_cancle);
        submitText = (TextView) findViewById(R.id.tv_submit);
        titleText = (TextView) findViewById(R.id.tv_title);
        searchLayout = (RelativeLayout) findViewById(R.id.rl_search);
        contentLayout = (RelativeLayout) findViewById(R.id.rl_content);
        contentLayout.setVisibility(View.GONE);
        viewButton = (Button) findViewById(R.id.btn_view);
        viewButton.setVisibility(View.VISIBLE);
        mapContainer = (RelativeLayout) findViewById(R.id.map_content);
    }

    @Override
    public TitleBarView createTitleBar() {
        return null;
    }

    @Override
    protected void initListeners() {
        cancelText.setOnClickListener(this);
        submitText.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        backOriginImage.setOnClickListener(this);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_map_location);
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        // Only reverse requests are issued in this class, and this forward-geocode callback ends
        // without effect for every result.
        if (geoCodeResult != null && geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            return;
        }
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        try {
            // A null result or any error leaves the list, the address fields and a visible
            // progress bar as they were.
            if (reverseGeoCodeResult != null && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                viewButton.setVisibility(View.GONE);
                PoiInfo currentPoi = new PoiInfo();
                currentPoi.address = reverseGeoCodeResult.getAddress();
                currentPoi.location = reverseGeoCodeResult.getLocation();
                currentPoi.name = reverseGeoCodeResult.getAddress();
                ReverseGeoCodeResult.AddressComponent addressDetail = reverseGeoCodeResult.getAddressDetail();
                // Region text is province, city and district joined with no separator, so parts A,
                // B and C give ABC.
                address = addressDetail.province + addressDetail.city + addressDetail.district;
                adCode = String.valueOf(reverseGeoCodeResult.getAdcode());
                poiList.clear();
                // The entry for the geocoded point itself goes first, and only when the region
                // text is non-empty; nearby places from the result follow it.
                if (!TextUtils.isEmpty(address)) {
                    poiList.add(currentPoi);
                }
                if (reverseGeoCodeResult.getPoiList() != null && reverseGeoCodeResult.getPoiList().size() > 0) {
                    poiList.addAll(reverseGeoCodeResult.getPoiList());
                }
                if (poiList != null && poiList.size() > 0) {
                    // For the point's own entry, address and name are both the full address, so an
                    // address X gives a detailAddress of XX; without that entry the first nearby
                    // place is used.
                    detailAddress = poiList.get(0).address + poiList.get(0).name;
                    contentLayout.setVisibility(View.GONE);
                } else {
                    // contentLayout is shown only when neither the point itself nor any nearby
                    // place was found.
                    contentLayout.setVisibility(View.VISIBLE);
                }
                if (poiAdapter != null) {
                    poiAdapter.notifyDataSetChanged();
                }
                listView.setVisibility(View.VISIBLE);
                loadProgressBar.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any exception while filling the list is printed and dropped, leaving the UI in
            // whatever state it had reached.
            e.printStackTrace();
        }
    }

    public void reverseGeocodeTarget() {
        // Nothing happens before setupMap has captured the centre point.
        if (targetScreenPoint == null) {
            return;
        }
        if (baiduMap != null && baiduMap.getProjection() != null) {
            LatLng latLng = baiduMap.getProjection().fromScreenLocation(targetScreenPoint);
            if (geoCoder != null) {
                geoCoder.reverseGeoCode(new ReverseGeoCodeOption().newVersion(1).location(latLng));
            }
        }
        // The progress bar is shown even when no projection or geocoder was available and so no
        // request was sent.
        loadProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The recentre icon is reset for every returned result, including cancelled ones.
        backOriginImage.setImageResource(R.drawable.back_origin_normal);
        // 291 is the request code used when onClick opens the search screen, which returns the
        // chosen point under the key LatLng.
        if (requestCode == 291 && resultCode == RESULT_OK) {
            LatLng latLng = data.getParcelableExtra("LatLng");
            MapStatusUpdate mapStatus = MapStatusUpdateFactory.newLatLng(latLng);
            if (baiduMap != null) {
                baiduMap.animateMapStatus(mapStatus);
            }
            if (geoCoder != null) {
                // This request does not set newVersion(1), unlike the other reverse geocodes in
                // this class.
                geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        ViewClickTracker.onItemClick(this, adapterView, view, position, id);
        // Clearing the flag keeps onMapStatusChangeFinish from emptying and reloading the list
        // when the camera reaches the tapped place; the next map touch sets it again.
        allowReverseGeocode = false;
        poiAdapter.setSelectedPosition(position);
        poiAdapter.notifyDataSetChanged();
        if (baiduMap != null) {
            baiduMap.clear();
            PoiInfo info = (PoiInfo) poiAdapter.getItem(position);
            LatLng center = info.location;
            // Only detailAddress follows the tapped row; address and adCode keep the values from
            // the last reverse geocode.
            detailAddress = info.address + info.name;
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(center);
            baiduMap.animateMapStatus(u);
            backOriginImage.setImageResource(R.drawable.back_origin_normal);
        }
    }

    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.img_location_back_origin:
                // startLocation runs even when no position is known: it shows the progress bar,
                // hides the list and starts the location client again.
                startLocation();
                // currentLatLng holds the latest fix, or the map centre from setupMap if no fix
                // has arrived yet.
                if (currentLatLng != null && locationClient != null) {
                    backOriginImage.setImageResource(R.drawable.back_origin_select);
                    if (baiduMap != null) {
                        MapStatusUpdate mapStatus = MapStatusUpdateFactory.newLatLng(currentLatLng);
                        baiduMap.animateMapStatus(mapStatus);
                    }
                    if (geoCoder != null) {
                        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().newVersion(1).location(currentLatLng));
                    }
                }

                break;
            case R.id.rl_search:
                // The search screen answers through onActivityResult with request code 291.
                if (currentLatLng != null) {
                    startActivityForResult(new Intent(this, SearchPositionActivity.class),
                            291);
                } else {
                    ToastUtil.showShort(this, R.string.mall_location_doing);
                }
                break;
            case R.id.tv_submit:
                // If any of the three values is empty, a toast is shown and the screen stays open.
                if (StringUtils.isEmpty(address) || StringUtils.isEmpty(detailAddress) || StringUtils.isEmpty(adCode)) {
                    ToastUtil.showShort(this, R.string.mall_get_location_failed);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("address", address);
                    intent.putExtra("detailAddress", detailAddress);
                    intent.putExtra("adCode", adCode);
                    setResult(RESULT_OK, intent);
                    finish();
                }

                break;
            case R.id.tv_cancle:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (locationClient != null) {
            locationClient.stop();
        }

        if (baiduMap != null) {
            baiduMap.setMyLocationEnabled(false);
        }
        if (mapView != null) {
            mapView.onDestroy();
            // With mapView nulled, any later fix is ignored, because MyLocationListener returns
            // early when mapView is null.
            mapView = null;
        }
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int reason) {
    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        // 地图移动结束后，反地理编码新的中心点
        if (allowReverseGeocode) {
            // The flag is true after any touch and false after a list tap; when set, the list is
            // emptied at once and the selection reset to the first row, which the new reverse
            // geocode result will fill.
            poiList.clear();
            poiAdapter.notifyDataSetChanged();
            if (geoCoder != null && mapStatus != null) {
                geoCoder.reverseGeoCode(new ReverseGeoCodeOption().newVersion(1).location(mapStatus.target));
            }
            listView.setSelection(0);
            poiAdapter.setSelectedPosition(0);
        }
    }

    /**
     * Cleared by the first location fix; from then on setupMap geocodes the map centre itself
     * instead of waiting for a fix.
     */
    private boolean firstLocate = true;

    //--------------------------------------地图相关-----------------------------------

    /**
     * 定位成功，更新相关UI
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Fixes repeat at the 5000 ms scan interval set in startLocation; a null fix, or any
            // fix after onDestroy, is ignored.
            if (location == null || mapView == null) {
                return;
            }
            if (baiduMap != null) {
                MyLocationData locationData = new MyLocationData
                        .Builder()
                        .accuracy(location.getRadius())
                        .latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();
                // The my-location marker and its accuracy radius are refreshed on every fix.
                baiduMap.setMyLocationData(locationData);
            }
            Double latitude = location.getLatitude();    //获取纬度信息
            Double longitude = location.getLongitude();   //获取经度信息
            LatLng latLng = new LatLng(latitude, longitude);
            currentLatLng = new LatLng(latitude, longitude);
            // Only the first fix moves the camera and requests a reverse geocode; later fixes just
            // refresh the marker and currentLatLng.
            if (firstLocate) {
                firstLocate = false;
                if (baiduMap != null) {
                    MapStatusUpdate mapStatus = MapStatusUpdateFactory.newLatLng(latLng);
                    baiduMap.animateMapStatus(mapStatus);
                }
                if (geoCoder != null) {
                    geoCoder.reverseGeoCode(new ReverseGeoCodeOption().newVersion(1).location(latLng));
                }
            }
        }
    }

    /**
     * 初始化百度地图
     */
    private boolean sdkInitialized = false;

    /**
     * The SDK is initialized at most once per activity instance, using the same bd09ll coordinate
     * type the location client asks for; initMessage is posted on every call, so setupMap runs
     * each time.
     */
    private void initMapSdk() {
        if (!sdkInitialized) {
            sdkInitialized = true;
            SDKInitializer.initialize(getApplicationContext());
            SDKInitializer.setCoordType(CoordType.BD09LL);
        }
        handler.sendEmptyMessage(initMessage);
    }

    private void setupMap() {
        // The MapView is created and added to the container only once; repeated calls reuse it but
        // create a new geocoder, list and adapter.
        if (mapView == null) {
            mapView = new MapView(this);
            mapContainer.addView(mapView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        baiduMap = mapView.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mapView.setPadding(10, 0, 0, 10);
        mapView.showZoomControls(false);
        // Zoom is applied before targetScreen and target are read, so both describe the centre at
        // zoom 15.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(15F);
        baiduMap.setMapStatus(mapStatusUpdate);
        baiduMap.setOnMapTouchListener(mapTouchListener);
        targetScreenPoint = baiduMap.getMapStatus().targetScreen;
        currentLatLng = baiduMap.getMapStatus().target;
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
        baiduMap.setOnMapStatusChangeListener(this);
        startLocation();

        poiList = new ArrayList<>();
        poiAdapter = new PoiAdapter(this, poiList);
        listView.setAdapter(poiAdapter);
        // When setup repeats after the first fix, no first-fix geocode will follow, so the current
        // centre is geocoded here.
        if (!firstLocate) {
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().newVersion(1).location(baiduMap.getMapStatus().target));
        }
    }

    private void startLocation() {
        // Loading is shown and the list hidden; a successful reverse geocode result reverses both.
        loadProgressBar.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        if (baiduMap != null) {
            baiduMap.setOnMapStatusChangeListener(this);
        }
        // The client is built once with GPS on, bd09ll coordinates and a 5000 ms scan interval;
        // start is called on every invocation.
        if (locationClient == null) {
            locationClient = new LocationClient(getApplicationContext());
            locationClient.registerLocationListener(locationListener);
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true); // 打开gps
            option.setCoorType("bd09ll"); // 设置坐标类型
            option.setScanSpan(5000);
            locationClient.setLocOption(option);
        }
        locationClient.start();
        if (baiduMap != null) {
            baiduMap.setMyLocationEnabled(true);
        }
    }

    private boolean allowReverseGeocode = true;
    /**
     * Every touch event re-enables list reloads, and on release the captured centre point is
     * geocoded, so a drag can also lead to a second request from onMapStatusChangeFinish.
     */
    BaiduMap.OnMapTouchListener mapTouchListener = new BaiduMap.OnMapTouchListener() {
        @Override
        public void onTouch(MotionEvent motionEvent) {
            allowReverseGeocode = true;
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                reverseGeocodeTarget();
                backOriginImage.setImageResource(R.drawable.back_origin_normal);
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // MapView lifecycle calls are forwarded only while a location permission is held, in both
        // onPause and onResume.
        if (mapView != null && hasLocationPermission()) {
            mapView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 申请定位权限
        PermissionDialogs.requestPermissions(this, new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        // A grant starts the setup chain through the handler; a denial shows a
                        // toast and closes the screen.
                        handler.sendEmptyMessage(locationMessage);
                    }

                    @Override
                    public void onDenied() {
                        ToastUtil.showShort(LocationActivity.this, R.string.request_location_fail);
                        LocationActivity.this.finish();
                    }
                }, getString(R.string.request_location_title_hint), getString(R.string.request_location_hint),
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION});
        if (mapView != null && hasLocationPermission()) {
            mapView.onResume();
        }

    }

    /**
     * 判断有无定位权限
     */
    private boolean hasLocationPermission() {
        // Either precise or approximate location permission counts.
        return PermissionUtil.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) ||
                PermissionUtil.hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * 统一处理返回结果
     */
    private void dispatchMessage(Message msg) {
        // Any other message code is ignored.
        switch (msg.what) {
            case initMessage:
                setupMap();
                break;
            case locationMessage:
                initMapSdk();
                break;
        }
    }
}
