/*
 * Lets the user pick a continuing-education region from an expandable list grouped by province,
 * with a letter side bar for jumping between groups. The region list comes from the server when
 * the network is available and from the local database otherwise. A failed request or unparsable
 * response also falls back to the local database. The city from a location fix decides which
 * province group is expanded and selected. Picking a region opens LoginActivity, or, for a
 * logged-in user adding the course to a fully open region, offers to join with the current account
 * and then logs in by uid. A successful login stores the account and posts a face event on the
 * same EventBus tag this screen subscribes to, which closes it.
 */
package com.obdera.accmobile.jijiao.ui;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.InputStreamRequest;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.jijiao.adapter.ProvinceAdapter;
import com.obdera.accmobile.jijiao.request.ResponseParser;
import com.obdera.accmobile.jijiao.request.ResultCallback;
import com.obdera.accmobile.jijiao.entity.LoginAccount;
import com.obdera.accmobile.jijiao.entity.PageExtra;
import com.obdera.accmobile.jijiao.entity.Province;
import com.obdera.accmobile.jijiao.entity.Region;
import com.obdera.accmobile.jijiao.face.bean.FaceEvent;
import com.obdera.accmobile.jijiao.preference.JijiaoPreferences;
import com.obdera.accmobile.jijiao.net.request.AddUserRequest;
import com.obdera.accmobile.jijiao.net.request.ApiRequest;
import com.obdera.accmobile.jijiao.request.signing.RequestType;
import com.obdera.accmobile.jijiao.service.LocalDbService;
import com.obdera.accmobile.school.util.DateUtils2;
import com.obdera.accmobile.taxrule.utils.LocationHelper;
import com.obdera.accmobile.jijiao.view.CenteredDialog;
import com.obdera.accmobile.jijiao.view.CourseDialog;
import com.obdera.accmobile.jijiao.view.LoadError;
import com.obdera.accmobile.school.views.SideBar;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.baseui.widget.EListView;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.log.Logger;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.DeviceIdUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 继教地区选择
 */
public class RegionActivity<S> extends BaseModelActivity implements
        EListView.RefreshListener {
    private EListView regionList;
    private TextView dialogText;
    private SideBar sideBar;
    private ProvinceAdapter adapter;
    private LoadError loadError;
    /**
     * Last loaded list, replaced by handleRegionResponse or loadLocalRegions; the location
     * callback and onActivityResult reuse it when non-empty instead of loading again.
     */
    private List<Province> provinces = new ArrayList<>();
    /**
     * Static, so it is shared by every instance and set only through setProvince; it is passed to
     * LoginActivity as is, null if never set.
     */
    private static Province province;
    /**
     * Matched against province titles in showProvinces; while it is still empty, only a province
     * with an empty title would pass the contains test.
     */
    private String city = "";
    private LocationHelper locationHelper;
    private BDLocation location;
    /**
     * Read from the "isAddJiJiao" extra, defaulting to false; it gates the
     * join-with-current-account dialog.
     */
    private boolean addJiJiao;
    //加入请求
    private AddUserRequest<S> request;

    /**
     * 百度地图
     */
    private BDLocationListener locationListener = new BDLocationListener() {
        // Each fix overwrites location and city; a null or empty city shows a toast and stops the
        // helper, so no further fixes arrive. Otherwise the list is shown again so the province
        // matching the new city is expanded, after loading the list if none is loaded yet.
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            location = bdLocation;
            if (location != null) {
                city = location.getCity();
                if (city == null || city.equals("")) {
                    ToastUtil.showShort(context, "获取位置信息失败");
                    locationHelper.stop();
                    return;
                }
                if (provinces == null || provinces.isEmpty()) {
                    if (NetworkUtil.isNetworkAvailable(RegionActivity.this)) {
                        // 加载继教地区列表
                        requestRegions(false);
                    } else {
                        // 加载本地地区
                        loadLocalRegions();
                    }
                } else {
                    showProvinces(provinces);
                }
            } else {
                Logger.warn(tag, "获取位置信息失败");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void findViews() {
        regionList = (EListView) findViewById(R.id.regionList);
        loadError = (LoadError) findViewById(R.id.loaderrView);
        sideBar = (SideBar) findViewById(R.id.regon_sidebar);
        dialogText = (TextView) findViewById(R.id.regon_dialog);
        sideBar.setTextView(dialogText);
        titleBar.getTitle_text().setText("地区选择");
        regionList.setPullLoadEnable(false);
        titleBar.getRight_button().setVisibility(View.GONE);
    }

    @Override
    protected void setListeners() {
        titleBar.getLeft_button().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewClickTracker.onClick(v);
                        finish();
                    }
                }
        );
        regionList.setRefreshListener(this, 9526);
        // Acts only when the network is available; offline, the tap does nothing and the error
        // view stays visible. Otherwise it restarts location and fetches the list again.
        loadError.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (NetworkUtil.isNetworkAvailable(context)) {
                    loadError.setVisibility(View.GONE);
                    initLocation();
                    requestRegions(false);
                }
            }
        });
        sideBar.setOnTouchingLetterChangedListener(sideBarListener);

    }

    @Override
    protected void initData() {
        // Assumes the launching intent carries an extras Bundle, since getExtras is dereferenced
        // directly.
        addJiJiao = getIntent().getExtras().getBoolean("isAddJiJiao",
                false);
        // 定位
        initLocation();
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.ji_region_layout);
        // Registered here and unregistered in onDestroy, so onEventMainThread receives face events
        // only while this activity exists.
        EventBus.getDefault().register(this);
    }

    /**
     * 设置显示的省
     */
    public static void setProvince(Province province) {
        RegionActivity.province = province;
    }

    /**
     * Selects the first group whose position equals the touched letter, where an empty position
     * matches "#". It also collapses every non-matching group and leaves groups with a null
     * position alone. For example, with positions [A, B, B, ""] and "B", group 1 is selected,
     * groups 0 and 3 collapse, and group 2 is neither selected nor collapsed.
     */
    private SideBar.OnTouchingLetterChangedListener sideBarListener = new SideBar.OnTouchingLetterChangedListener() {

        @Override
        public void onTouchingLetterChanged(String s) {
            if (provinces != null) {
                boolean selected = false;
                for (int i = 0; i < provinces.size(); i++) {
                    Province province = provinces.get(i);
                    if (province.getPosition() != null) {
                        if (s.equals(province.getPosition()) || (province.getPosition().equals("") && s.equals("#"))) {
                            if (!selected) {
                                regionList.setSelectedGroup(i);
                                selected = true;
                            }
                        } else {
                            regionList.collapseGroup(i);
                        }
                    }
                }
            }
        }
    };

    /**
     * 回调每行选中的地区信息
     */
    private ResultCallback<Region> regionCallback = new ResultCallback<Region>() {
        // The join dialog appears only when all four conditions hold: adding the course, both
        // region flags "1", and a logged-in session. Any other case goes straight to the login
        // page, as does answering "否".
        @Override
        public void onResult(final Region region) {
            // 需要添加进入课程操作
            if (addJiJiao && "1".equals(region.getIsOpenAllFuncs()) &&
                    "1".equals(region.getIsShowReg()) && UserSession.isLogin()) {
                // 是否使用网校进入继续教育
                final CourseDialog dialog = new CourseDialog(context);
                dialog.show();
                CourseDialog.CourseView courseView = dialog.getCourseView();
                courseView.messageView.setText("你是否要使用网校账号进入继续教育？");
                courseView.cancelButton.setText("否");
                courseView.deleteButton.setText("是");
                //否
                courseView.cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewClickTracker.onClick(v);
                        dialog.cancel();
                        openLoginPage(region);
                    }
                });
                //是
                courseView.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewClickTracker.onClick(v);
                        dialog.cancel();
                        requestJoin(region);
                    }
                });
            } else {
                openLoginPage(region);
            }
        }
    };

    private void requestJoin(final Region region) {
        // The request is built only on the first call; every call sets the chosen region's areaId
        // and the session's memberId and uid before it starts.
        if (request == null) {
            request = new AddUserRequest<>(
                    RequestType.ADD_USER,
                    new BuildCallback<S>() {
                        @Override
                        public void buildDataCallBack(BuildResult<S> result) {
                            // Hides the loading view whatever the outcome. A successful result is
                            // read as a list whose first item "1" means joined; otherwise its
                            // second item is shown as the message.
                            titleText.hideView();
                            if (result.getSuccess()) {
                                List t = (List) result.getData();
                                if ("1".equals(t.get(0))) {
                                    // Joining succeeded, so this logs in with the session's own
                                    // uid rather than asking for credentials.
                                    loginWithUid(UserSession.getUid());
                                } else {
                                    ToastUtil.showShort(context, (CharSequence) t.get(1));
                                }
                            } else {
                                ToastUtil.showShort(context, "进入失败");
                            }
                        }
                    }
            );
        }
        request.getRequest().addParam("areaId", region.getAreaId());
        request.getRequest().addParam("memberId", UserSession.getMemberId());
        request.getRequest().addParam("uid", UserSession.getUid());
        request.start();
    }


    /**
     * 保存账号信息
     */
    private void saveAccountInfo(String mid, String mName, String areaId, String agentId) {
        // Writes the same values both to in-memory PageExtra and to persisted preferences. The
        // mName argument goes to PageExtra as the name but to preferences as the member id, and
        // saveLoginAccount passes the member id here.
        PageExtra.setUid(mid);
        PageExtra.setAreaId(areaId);
        PageExtra.setAgentID(agentId);
        PageExtra.setName(mName);

        JijiaoPreferences.getInstance3().saveUid(mid);
        JijiaoPreferences.getInstance3().saveAreaId(areaId);
        JijiaoPreferences.getInstance3().saveMemberId(mName);
        JijiaoPreferences.getInstance3().saveLastAgentId(agentId);
    }

    /**
     * 展示地区列表
     */
    private void showProvinces(List<Province> provinces) {
        // Returns before touching any view, so the loading indicator and list stay as they were.
        if (provinces == null || provinces.isEmpty() || context == null)
            return;
        titleText.hideView();
        regionList.setVisibility(View.VISIBLE);
        // A fresh adapter on every call resets all expanded groups.
        adapter = new ProvinceAdapter(context, provinces, regionCallback);
        regionList.setAdapter(adapter);
        // Side bar letters are kept in order of first appearance without duplicates, with an empty
        // position shown as "#" and null skipped; positions [A, A, "", C] give [A, #, C].
        List<String> letters = new ArrayList<>();
        for (Province p : provinces) {
            String letter = "".equals(p.getPosition()) ? "#" : p.getPosition();
            if (letter != null && !letters.contains(letter))
                letters.add(letter);
        }
        sideBar.setA_Z(letters);
        sideBar.invalidate();
        // Each province whose title appears literally inside the city text is expanded and
        // selected, so with several matches the last one ends selected. The loop bounds by the
        // adapter's group count but indexes provinces, so the two must agree in size.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            if (city != null && city.contains(provinces.get(i).getTitle())) {
                regionList.expandGroup(i);
                regionList.setSelectedGroup(i);
            }
        }
        // Set after the auto-expansion loop, so those expansions are not collapsed. From then on,
        // expanding any group collapses all others.
        regionList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    if (groupPosition != i) {
                        regionList.collapseGroup(i);
                    }
                }
            }
        });
    }

    /**
     * 解析省地区
     */
    private void handleRegionResponse(Map<String, Object> resultList) {
        // Only the string "0" counts as success; a missing or other code uses the local regions.
        // The "groups" value is cast without a check and is assumed to hold Province items.
        if (resultList.get("code") != null && resultList.get("code").equals("0")) {
            provinces = (List<Province>) resultList.get("groups");
            showProvinces(provinces);
        } else {
            loadLocalRegions();
        }
    }

    /**
     * isPull picks the indicator: the pull-to-refresh header for a user pull, the title loading
     * view otherwise.
     */
    private void requestRegions(boolean isPull) {
        // 请求地区数据
        final Map<String, String> parmaMap = new HashMap<>();
        // Second-precision timestamp; it is both sent as ptime and folded into pkey, so the two
        // travel together.
        String ptime = DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
        // pkey is the MD5 hex of a fixed prefix followed by ptime, so it changes every second and
        // can be rebuilt from the sent ptime.
        String pkey = "YOUR_API_SALT" + ptime;
        parmaMap.put("pkey", Md5Util.md5Hex(pkey));
        parmaMap.put("ptime", ptime);
        parmaMap.put("version", PhoneUtil.getVersionName(BaseApplication.context));
        String url = StringUtil2.buildUrl("http://api.example/MobileApi/JxjyLogin/GetArea", parmaMap);

        if (isPull)
            regionList.startRefresh();
        else
            titleText.showView();

        System.out.println("url123================== = " + url);
        // Method 0 is a Volley GET. stopRefresh runs even for a non-pull load. A null response or
        // null parse result falls through to the local regions, as does an error response.
        InputStreamRequest inputStreamRequest = new InputStreamRequest(0, url, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                regionList.stopRefresh();
                if (response != null) {
                    Map<String, Object> resultList = ResponseParser.parseRegions((InputStream) response);
                    if (resultList != null) {
                        Logger.info("info", "获取地区成功");
                        handleRegionResponse(resultList);
                        return;
                    }
                }
                Logger.info("info", "获取地区失败");
                loadLocalRegions();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null && error.getMessage() != null)
                    Logger.debug(tag, error.getMessage());
                Logger.info("info", "获取地区失败");
                regionList.stopRefresh();
                loadLocalRegions();
            }

        });
        Logger.info(tag, "getRegion = " + url);
        // Queued under this activity's tag so release() can cancel it by the same tag.
        BaseApplication.getInstance().addToRequestQueue(inputStreamRequest, tag);
    }

    /**
     * 保存登录用户的信息
     */
    private void saveLoginAccount(LoginAccount loginAccount) {
        // saveAccountInfo must run before saveFirstFlag, because the flag is keyed by the agent id
        // it has just stored in PageExtra.
        JijiaoPreferences.getInstance3().saveLoginState(true);
        saveAccountInfo(String.valueOf(loginAccount.getUid()), String.valueOf(loginAccount.getMemberId()),
                String.valueOf(loginAccount.getAreaId()), String.valueOf(loginAccount.getAgentId()));
        JijiaoPreferences.getInstance3().saveFirstFlag(PageExtra.getAgentID(), false);
    }

    /**
     * 回调选中的地区
     */
    private void openLoginPage(Region region) {
        // 打开登录页面
        PageExtra.setAgentID(region.getId());
        // The region id is stored as the agent id in both PageExtra and preferences before
        // LoginActivity starts.
        JijiaoPreferences.getInstance3().saveLastAgentId(region.getId());
        Intent intent = new Intent(context, LoginActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("region", region);
        bundle.putSerializable("province", province);
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.ji_anim_left_in, R.anim.ji_anim_left_out);
    }

    /**
     * 登录
     */
    private void loginWithUid(String uid) {
        // An empty list or a null account does nothing. A non-zero code is rejected with the
        // server message. When isOpenAllFuncs is not "1", both isPay and openCourse must be 1:
        // isOpenAllFuncs "0" with isPay 1 and openCourse 0 is rejected. Otherwise the account is
        // stamped with the current time, inserted or updated locally by uid and area id, then
        // saved.
        ApiRequest apiRequest = new ApiRequest<>(RequestType.JIXULOGIN, new BuildCallback<S>() {
            @Override
            public void buildDataCallBack(BuildResult<S> result) {
                List<S> lists = result.getData();
                if (lists != null && lists.size() != 0) {
                    LoginAccount currAccount = (LoginAccount) lists.get(0);
                    if (currAccount == null)
                        return;
                    if (currAccount.getCode() != 0) {
                        ToastUtil.showShort(RegionActivity.this, currAccount.getMessage());
                        return;
                    }
                    if (!"1".equals(currAccount.getIsOpenAllFuncs()) && (currAccount.getIsPay() != 1 || currAccount.getOpenCourse() != 1)) {
                        ToastUtil.showShort(RegionActivity.this, currAccount.getMessage());
                        return;
                    }
                    currAccount.setUpdate(DateUtil.formatDateTime(new Date()));
                    if (!LocalDbService.hasLoginAccount(String.valueOf(currAccount.getUid()), String.valueOf(currAccount.getAreaId()))) {
                        LocalDbService.insertLoginAccount(currAccount);
                    } else {
                        LocalDbService.updateLoginAccount(currAccount);
                    }
                    onLoginSuccess(currAccount);
                }
            }
        });
        // The device id goes in the "driverId" parameter alongside the uid.
        apiRequest.getRequest().addParam("driverId", DeviceIdUtil.getDeviceId2(this));
        apiRequest.getRequest().addParam("uid", uid);
        apiRequest.start();

    }

    /**
     * Order matters: preferences are written and the login time updated before postFaceEvent,
     * whose event finishes this activity through its own subscriber.
     */
    private void onLoginSuccess(LoginAccount loginAccount) {
        saveLoginAccount(loginAccount);
        LocalDbService.updateLoginTime(String.valueOf(loginAccount.getUid()));
        postFaceEvent();
    }

    /**
     * 初始化定位参数
     */
    private void initLocation() {
        // The helper is created once and reused. start and listener registration happen only when
        // GPS is on; otherwise the settings prompt appears, which returns through onActivityResult
        // with request code 2.
        if (locationHelper == null)
            locationHelper = new LocationHelper(this);
        if (locationHelper.isGpsEnabled(context)) {
            locationHelper.start();
            locationHelper.registerListener(locationListener);
        } else {
            showGpsDialog();
        }
    }

    /**
     * 加载本地地区
     */
    private void loadLocalRegions() {
        // Reassigns provinces, so an empty local result also clears any list loaded before. The
        // error view with a retry message replaces the list.
        provinces = LocalDbService.getProvinces();
        if (provinces == null || provinces.isEmpty() || provinces.size() < 0) {
            loadError.setVisibility(View.VISIBLE);
            titleText.hideView();
            regionList.setVisibility(View.GONE);
            loadError.setErrMessage("数据加载失败,请稍后重试");
        } else {
            showProvinces(provinces);
        }
    }

    /**
     * 打开GPS对话框
     */
    private void showGpsDialog() {
        // The dialog has only a positive button; request code 2 must match the check in
        // onActivityResult.
        final CenteredDialog dialog = new CenteredDialog(context);
        dialog.setMessage("需要打开GPS定位，确定打开吗？")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewClickTracker.onClick(v);
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, 2);
                        dialog.dismissDialog();
                    }
                })
                .showDialog();
    }

    /**
     * Pull-to-refresh; offline, it stops the header at once and shows local data.
     */
    @Override
    public void onRefresh() {
        //重新加载地区接口
        if (NetworkUtil.isNetworkAvailable(context)) {
            requestRegions(true);
        } else {
            regionList.stopRefresh();
            loadLocalRegions();
        }
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * After returning from location settings, GPS is checked again and the prompt reappears if it
     * is still off. The list is loaded or reshown either way.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //GPS 开启返回
        if (requestCode == 2) {
            if (locationHelper.isGpsEnabled(context) && locationHelper != null) {
                locationHelper.start();
                locationHelper.registerListener(locationListener);
            } else {
                showGpsDialog();
            }
            if (provinces == null || provinces.isEmpty()) {
                if (NetworkUtil.isNetworkAvailable(context)) {
                    // 加载继教地区列表
                    requestRegions(false);
                } else {
                    // 加载本地地区
                    loadLocalRegions();
                }
            } else {
                showProvinces(provinces);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any non-null event on this tag finishes the activity, including the one postFaceEvent sends
     * from here.
     */
    @Subscriber(tag = "face_event_tag")
    public void onEventMainThread(FaceEvent event) {
        Logger.debug(tag, "RegionActivity FaceEvent: " + event);
        if (event != null)
            finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always finishes this screen and consumes the key, without reaching the base class
        // handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Stops location updates and cancels every queued request tagged with this activity's tag.
     */
    @Override
    protected void release() {
        if (locationHelper != null)
            locationHelper.stop();
        Logger.info("info", "release " + tag + "'S  request");
        BaseApplication.getInstance().cancelPendingRequests(tag);
    }

    @Override
    protected void loadData() {
        // 加载继教地区列表
        if (NetworkUtil.isNetworkAvailable(context)) {
            requestRegions(false);
        } else {
            // 加载本地地区
            loadLocalRegions();
        }
    }

    /**
     * Posted on "face_event_tag", the same tag this activity subscribes to, so posting it also
     * closes this screen.
     */
    private void postFaceEvent() {
        FaceEvent event = new FaceEvent();
        event.setFromTag("1");
        event.setState("face_event_error");
        EventBus.getDefault().post(event, "face_event_tag");
    }
}
