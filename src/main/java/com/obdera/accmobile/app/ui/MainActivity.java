/*
 * Hosts the app's main screen: a pager that cannot be swiped, holding one fragment per tab and
 * driven by a bottom indicator bar, plus startup work such as guide screens, the ad page, the
 * update check, services and broadcast receivers. The launch extras "target" and "to_tag" choose
 * the first tab in init and findViews, and onNewIntent switches tabs for later launches.
 * Bottom-bar icons and labels first come from saved files and BottomMenuDao. Once a token arrives
 * in updateUI they are replaced from the network, and both paths fill the iconDrawables map keyed
 * by tab position. Tapping the tab that is already selected spins its icon and posts
 * "main_refresh"; a "refresh_end" event or another tap stops it, and the refreshing flag is shared
 * between these paths. Activity results, login changes and share requests all travel as
 * string-tagged EventBus events, registered in init and dropped in onDestroy.
 */
package com.obdera.accmobile.app.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.service.AlarmReceiver;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.UpLoadAllCatchDataService;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.AppConfig;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.SessionPrefs;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.download.DownloadCenter;
import com.obdera.accmobile.app.entity.ShareMessage;
import com.obdera.accmobile.app.service.SyncService;
import com.obdera.accmobile.app.stat.AppConfigUtil;
import com.obdera.accmobile.app.stat.BdpUuidFetcher;
import com.obdera.accmobile.app.stat.EventReporter;
import com.obdera.accmobile.app.stat.PatchManager;
import com.obdera.accmobile.app.stat.ShareUtils;
import com.obdera.accmobile.app.stat.TabInfo;
import com.obdera.accmobile.app.stat.TabManager;
import com.obdera.accmobile.app.stat.UuidCookieHelper;
import com.obdera.accmobile.app.stat.ValueHolder;
import com.obdera.accmobile.app.stat.WebJumpLauncher;
import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.accmobile.app.tracker.TrackerHub;
import com.obdera.accmobile.coursefree.activity.CourseFreeMainActivity;
import com.obdera.accmobile.coursenew.cware.StudyMainFragment;
import com.obdera.accmobile.hlsplayer.player.BooleanAsyncTask;
import com.obdera.accmobile.home.activities.AdvertisementH5Activity;
import com.obdera.accmobile.home.client.HomeClient;
import com.obdera.accmobile.home.entity.BtmConcrolBean;
import com.obdera.accmobile.home.fragment.HomeFragment;
import com.obdera.accmobile.home.fragment.WebCastFragment;
import com.obdera.accmobile.home.utils.GlideImageUtil;
import com.obdera.accmobile.home.utils.ScreenUtils;
import com.obdera.accmobile.course.cache.BottomMenuDao;
import com.obdera.accmobile.course.util.StateDrawableFactory;
import com.obdera.accmobile.jpush.MessageSyncManager;
import com.obdera.accmobile.login.event.LoginStatus;
import com.obdera.accmobile.login.nav.ActivityResultHolder;
import com.obdera.accmobile.login.nav.LoginHelper;
import com.obdera.accmobile.login.recevier.KickReceiver;
import com.obdera.accmobile.login.ui.ScanLoginConfirmActivity;
import com.obdera.accmobile.message.model.MessageFlag;
import com.obdera.accmobile.message.helper.ListItemHelper;
import com.obdera.accmobile.message.view.IndicatorWrapperRelativeLayout;
import com.obdera.accmobile.mall.fragment.MallHomeFragment;
import com.obdera.accmobile.mall.tracking.MallEventTracker;
import com.obdera.accmobile.newexam.base.QbankHomeFragment;
import com.obdera.accmobile.newliving.record.RecordUploadTask;
import com.obdera.accmobile.personal.fragment.MyFragment;
import com.obdera.accmobile.webjumpapp.entity.WebJumpAppType;
import com.obdera.accmobile.webjumpapp.jump.WebJumpRouter;
import com.obdera.framework.util.AssetConfig;
import com.obdera.baseui.activity.views.BottomBarView;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.baseui.activity.views.TitleTextView;
import com.obdera.baseui.entity.ShareEntity;
import com.obdera.baseui.indicator.view.indicator.FixedIndicatorView;
import com.obdera.baseui.indicator.view.indicator.IndicatorViewPager;
import com.obdera.baseui.indicator.view.indicator.transition.OnTransitionTextListener;
import com.obdera.baseui.indicator.view.viewpager.SViewPager;
import com.obdera.dldownload.download.DownloadConfig;
import com.obdera.dldownload.download.down.DownloadService;
import com.obdera.classroom.cwarepackage.util.DownloadPathChecker;
import com.obdera.dlnet.doorman.ServerTimeFetcher;
import com.obdera.dlpermison.permison.callback.PermissionCallback;
import com.obdera.dlpermison.permison.dialog.PermissionDialogs;
import com.obdera.dlplayer.base.audio.DLAudioManager;
import com.obdera.dlupdate.AppUpdateChecker;
import com.obdera.dlupdate.UpdateCallback;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.ClickUtil;
import com.obdera.framework.util.FileUtil;
import com.obdera.framework.util.MessageToast;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.PackageUtil;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.util.StorageUtils;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.StringUtils;
import com.obdera.framework.util.ToastUtil;
import com.obdera.framework.util.UrlCache;
import com.obdera.jpush.service.PushManager;
import com.obdera.startup.service.UpLoadLogService;
import com.obdera.startup.upload.AbstractTokenRequester;
import com.telnofen.questionlibray.faqcontent.model.FaqPageConfig;
import com.telnofen.questionlibray.user.UserInfo;
import com.gyf.barlibrary.ImmersionBar;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * setContentView, init, findViews, updateUI and setListeners override hooks of
 * BaseAppCompactActivity. tabManager is created in init and used by findViews, the pager adapter
 * and setIndex, so those need init to have run first.
 */
public class MainActivity<S> extends BaseAppCompactActivity {

    /**
     * The only permission requested, in updateUI, before the device id is read for activation.
     */
    private final String[] requiredPermissions = new String[] {Manifest.permission.READ_PHONE_STATE};
    // 底部标签栏
    public FixedIndicatorView indicatorView;
    // 标签栏与ViewPager的联动
    private IndicatorViewPager tabHelper;
    // 页面适配器
    private TabPagerAdapter pagerAdapter;

    // 启动时的跳转标记
    private int toTag;
    // 二级类目id
    private String secCategoryId;
    // 二级类目名称
    private String secCategoryName;
    // 底部标签管理
    private TabManager tabManager;
    // 当前点击的底部图标
    private ImageView bottomIcon;
    // 正在执行刷新动画的图标
    private ImageView animatedIcon;

    /**
     * Set to true by the refresh animation's start callback and to false by its end callback.
     * While it is true, a tap on any tab only stops the animation.
     */
    public boolean refreshing = false;
    // 当前选中的标签
    private int currentTab = 0;
    // 刷新动画
    public Animation refreshAnim;
    // 动画开始前的原图标
    private Drawable originalIcon;
    // 空白view
    public View emptyView;

    // 网络下发的底部图标
    private Map<Integer, Drawable> iconDrawables = new HashMap<>();
    /**
     * Bitmaps per tab position. Only checkLocalBottomImgAndName fills them, always together with
     * iconDrawables. getViewForTab uses them both to size the icon and as the icon image.
     */
    private Map<Integer, Bitmap> iconBitmaps = new HashMap<>();
    /**
     * Rebuilt from scratch on every bottom-bar response that has a "result" array, with one entry
     * per JSON object in it.
     */
    private List<BtmConcrolBean> bottomControls;

    /**
     * Holds only the receivers whose registration succeeded. It stays null below API 25, where
     * initReceivers returns early.
     */
    private ArrayList<BroadcastReceiver> receivers;
    /**
     * Created in onCreate and passed to stopService in onDestroy, so the upload service started
     * with it ends with the activity.
     */
    private Intent allCatchIntent;
    /**
     * Key of the tab to open first. It is replaced by the "target" extra when the launch intent
     * carries one.
     */
    private String targetTab = "tab_home";

    /**
     * The "target" string is matched against tab keys by TabManager.indexOfItem, in findViews on
     * the first launch and in onNewIntent after that.
     */
    public static void startMainActivity(Context context, String target) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("target", target);
        context.startActivity(intent);
    }

    /**
     * 启动主页并附加Intent标志
     */
    public static void startMainActivity(Context context, String target, int flags) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("target", target);
        // When the flags reuse an existing instance, the target arrives through onNewIntent
        // instead of init.
        intent.addFlags(flags);
        context.startActivity(intent);
    }

    /**
     * Runs the first-launch checks right after the layout is set. The download path check may show
     * a dialog, and the home guide and the ad may each start another activity on top of this one.
     */
    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_main);
        checkDownloadPath();
        checkHomeGuide();
        joinAd();
        UuidCookieHelper.fetchUuid();
        BdpUuidFetcher.fetchBdpUuid();
    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        if (intent != null) {
            // The hasExtra guard keeps the "tab_home" default; getStringExtra would give null for
            // a missing key.
            targetTab = intent.hasExtra("target") ? intent.getStringExtra("target") : targetTab;
            toTag = intent.getIntExtra("to_tag", 0);
            secCategoryId = intent.getStringExtra("secCategoryID");
            secCategoryName = intent.getStringExtra("secCategoryName");
        }
        Logger.debug(logTag, "init secCategoryID: " + secCategoryId + " secCategoryName: " + secCategoryName);
        // Registration must happen before any tagged event can reach the @Subscriber methods.
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        // tabManager must exist before checkLocalBottomImgAndName, findViews, the pager adapter
        // and setIndex use it.
        tabManager = new TabManager(this);
        tabManager.initIndexes(); //初始化标签
        checkLocalBottomImgAndName(); //检查，得到图片

    }

    // 主页新手引导只显示一次
    private void checkHomeGuide() {
        // The flag is cleared before the guide starts, so the guide shows at most once while the
        // preference is kept, and only in the default app variant. The check also runs on every
        // home-tab tap, but does nothing after the first time. overridePendingTransition(0, 0)
        // opens the guide without a transition.
        if (AppConfigUtil.isDefaultApp()
                && AppPreferences.getInstance2().getBoolean("IS_SHOW_HOME_NEW", true)) {
            AppPreferences.getInstance2().saveBoolean("IS_SHOW_HOME_NEW", false);
            ImageGuideActivity.start(this, "0");
            overridePendingTransition(0, 0);
        }
    }

    // 课程新手引导只显示一次
    private void checkCourseGuide() {
        // Same show-once pattern as checkHomeGuide, with its own flag and guide page "2".
        if (AppPreferences.getInstance2().getBoolean("IS_SHOW_COURSE", true)) {
            AppPreferences.getInstance2().saveBoolean("IS_SHOW_COURSE", false);
            ImageGuideActivity.start(this, "2");
            overridePendingTransition(0, 0);
        }
    }

    // 我的页面新手引导只显示一次
    private void checkMeGuide() {
        if (AppPreferences.getInstance2().getBoolean("IS_SHOW_ME", true)) {
            AppPreferences.getInstance2().saveBoolean("IS_SHOW_ME", false);
            ImageGuideActivity.start(this, "4");
            overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void updateUI() {
        // Nothing here runs offline. The bottom-bar request waits for the token callback, while
        // the message sync starts at once.
        if (NetworkUtil.isNetworkConnected(this)) {
            //获取token后再获取底栏数据
            new AbstractTokenRequester() {
                @Override
                public void onTokenReceived() {
                    getBottomImgFromNet();//获取实时底栏数据。
                }
            }.requestToken(this, "1");
            getMesssageDate();
            String kuaishouHasActivate = AppPreferences.getInstance2().getKuaishouHasActivate(); // 标志是否激活
            // Activation is skipped when the library device id is non-empty or an activation flag
            // has already been stored. The IMEI path below runs only when neither is true.
            if (!"".equals(PhoneUtil.getLibraryDeviceId(this)) || !StringUtil2.isEmpty(kuaishouHasActivate)) {
                return;
            }
            String deviceIdImei = AppPreferences.getInstance2().getDeviceIdImei();

            // With no stored IMEI, READ_PHONE_STATE is requested first. If granted, the id is
            // read, stored, read back and sent for activation. If denied, nothing is stored, so
            // the same request comes back on the next updateUI.
            if (StringUtil2.isEmpty(deviceIdImei)) {
                // 尚未保存设备号，先申请读取手机状态权限
                String deviceName = activityContext.getString(R.string.read_phone_state);
                PermissionDialogs.requestPermissions((Activity) activityContext, new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        //用户允许权限后保存设备号并激活
                        AppPreferences.getInstance2().setDeviceIdImei(PhoneUtil.getDeviceId3(activityContext));
                        String imei = AppPreferences.getInstance2().getDeviceIdImei();
                        kuaiShouActivation(imei);

                    }

                    @Override
                    public void onDenied() {
                        ToastUtil.showCentered(activityContext, "");
                    }
                } , activityContext.getString(R.string.read_phone_state_title), deviceName, requiredPermissions);
            } else {
                kuaiShouActivation(deviceIdImei);
            }
        }

    }

    /**
     * Only a "1" result stores the activation flag. Any other result, or an error, leaves the flag
     * unset, so updateUI tries again the next time it runs. The subscription is disposed after the
     * first result or error.
     */
    private void kuaiShouActivation(String deviceIdImei) {
        Logger.debug("kuaishou_activation_imei", deviceIdImei);
        HomeClient.getInstance().activateKsAd(deviceIdImei, new Observer() {
            private Disposable disposable;

            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            public void handleResult(String result) {
                if ("1".equals(result)) {
                    AppPreferences.getInstance2().setKuaishouHasActivate("1");
                }
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                }
            }

            @Override
            public void onNext(Object value) {
                handleResult((String) value);
            }

            @Override
            public void onError(Throwable ex) {
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                }
            }

            @Override
            public void onComplete() {
            }

        });
    }

    @Override
    protected void findViews() {
        emptyView = findViewById(R.id.v_empty);
        indicatorView = findViewById(R.id.tabmain_indicator);
        // Every call to getTextView also posts "updata_jpush_data_message", so message badges
        // refresh along with the tab label.
        OnTransitionTextListener listener = new OnTransitionTextListener() {
            @Override
            public TextView getTextView(View tab, int position) {
                IndicatorWrapperRelativeLayout btmTabLayout = (IndicatorWrapperRelativeLayout) tab;
                // 通知刷新消息数据
                EventBus.getDefault().post(new Bundle(), "updata_jpush_data_message");
                return btmTabLayout.getTextView();
            }
        };
        // The selected label colour comes first, the unselected one second.
        listener.setColor(ContextCompat.getColor(this, R.color.main_color), ContextCompat.getColor(this, R.color.text_black3_color));
        indicatorView.setOnTransitionListener(listener);

        SViewPager vp_target = findViewById(R.id.tabmain_viewPager);
        vp_target.setCanScroll(false);//设置是否可以滚动（默认可以）
        // Keeps up to four pages on each side of the current one alive, so tab fragments are not
        // destroyed when the user switches away.
        vp_target.setOffscreenPageLimit(4);

        // IndicatorViewPager ties the bottom indicator to the pager. The adapter supplies both the
        // fragment for each page and the view for each tab.
        tabHelper = new IndicatorViewPager(indicatorView, vp_target);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        tabHelper.setAdapter(pagerAdapter);

        // 监听页面切换
        tabHelper.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {

            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {
                // Selecting the tab at tabManager's fourth index posts "refreshDouble11Entry" with
                // the value 1.
                if (tabManager.isFourthIndex(currentItem)) {

                    EventBus.getDefault().post(1, "refreshDouble11Entry");
                }
            }
        });

        // 控件刷新监听
        indicatorView.setOnItemRefreshLisenter(new FixedIndicatorView.OnItemRefreshListener() {

            @Override
            public void onItemRefresh(View clickItem, int position) {
                // Runs on every tap of a tab item. The first block sends per-tab analytics on each
                // tap; the block after the icon lookup decides whether the tap counts as a
                // refresh.
                String btmTabPosition;
                if (tabManager.isFirstIndex(position)) {
                    // 首页tab
                    checkHomeGuide();

                    btmTabPosition = "";

                    MallEventTracker.trackPageEntry("", btmTabPosition);
                    MallEventTracker.trackNavButtonClickByName("", btmTabPosition);

                } else if (tabManager.isSecondIndex(position)) {

                    btmTabPosition = "";

                    MallEventTracker.trackPageEntry("", btmTabPosition);
                    MallEventTracker.trackNavButtonClickByName("", btmTabPosition);

                } else if (tabManager.isThirdIndex(position)) {
                    //learning center,btm
                    if (UserSession.isLoggedIn()) {
                        // For a logged-in user, entering the third tab starts two background
                        // tasks, one of which uploads viewing records. An exception while starting
                        // them is logged and ignored.
                        try {
                            new BooleanAsyncTask()
                                    .execute(new Boolean[] {
                                    Boolean.FALSE});
                            new RecordUploadTask()
                                    //上传看课流水
                                    .execute(new Boolean[] {
                                    Boolean.TRUE});
                        } catch (Exception e) {
                            Logger.error(logTag, "保存看课流水失败");
                        }
                    }
                    ZhuGeTracker.trackEvent("进入-我的学习");

                    EventBus.getDefault().post(0, "tab_course");// 我的课程

                    btmTabPosition = "";

                    MallEventTracker.trackNavButtonClickByName("", btmTabPosition);

                } else if (tabManager.isFifthIndex(position)) {

                    btmTabPosition = "";

                    MallEventTracker.trackNavButtonClickByName("", btmTabPosition);

                } else if (tabManager.isFourthIndex(position)) {

                    btmTabPosition = "";

                    MallEventTracker.trackNavButtonClickByName("", btmTabPosition);

                }

                // Walks down the tab view built by getViewForTab: root, its child 0 (a
                // LinearLayout), that one's child 0 (a RelativeLayout), then its child 0 (the
                // ImageView). The casts assume the structure of main_tab_message_viewgroup.
                bottomIcon = ((ImageView) (((RelativeLayout) (((LinearLayout) ((RelativeLayout) clickItem)
                        .getChildAt(0))
                        .getChildAt(0))).getChildAt(0)));
                ValueHolder refreshItemObject = new ValueHolder();
                // 如果在刷新中,点击无效
                if (refreshing) {
                    // A tap while the animation runs only stops it; no refresh logic or event
                    // follows.
                    stopAnim(currentTab);
                    return;
                }
                // 如果是第一次点击
                if (currentTab != position) {
                    // A tap on a different tab is only recorded. Example: with currentTab 0, a tap
                    // on tab 2 sets currentTab to 2 and returns; a second tap on tab 2 reaches the
                    // refresh code below.
                    currentTab = position;
                    return;
                }
                if (tabManager.isFirstIndex(position)) {
                    handleBottomIconRefresh(refreshItemObject, tabManager.getFirstIndex(),
                            "tab_home");
                } else if (tabManager.isSecondIndex(position)) {
                    handleBottomIconRefresh(refreshItemObject, tabManager.getSecondIndex(),
                            "tab_select");

                } else if (tabManager.isThirdIndex(position)) {// 我的课程
                    // 刷新历史记录tab界面
                    EventBus.getDefault().post(0, "main_refresh_his");
                    handleBottomIconRefresh(refreshItemObject, tabManager.getThirdIndex(),
                            "tab_course");

                } else if (tabManager.isFifthIndex(position)) { // 直播
                    handleBottomIconRefresh(refreshItemObject, tabManager.getFifthIndex(),
                            "tab_live");
                } else if (tabManager.isFourthIndex(position) && UserSession.isLoggedIn()) {// 我
                    // The fourth-index tab refreshes only for a logged-in user. For anyone else,
                    // handleBottomIconRefresh is not called and refreshItemObject gets no value.
                    handleBottomIconRefresh(refreshItemObject, tabManager.getFourthIndex(),
                            "tab_my");
                }
                // The event is posted even when no branch set a value, for example on the
                // fourth-index tab while logged out. Subscribers then receive whatever ValueHolder
                // holds by default.
                bottomIcon.setTag(position);// 添加记录
                EventBus.getDefault().post(refreshItemObject, "main_refresh");
            }
        });

        // 根据启动参数切换到目标标签
        int targetIndex;
        // Any index other than zero switches to that tab here. Zero leaves the pager on its first
        // page, and only then does a to_tag of 1 open the login page.
        if ((targetIndex = tabManager.indexOfItem(targetTab)) != 0) {
            // tab_course_all records the third tab index as currentTab but shows page 0, then
            // opens CourseFreeMainActivity on top.
            if ("tab_course_all".equals(targetTab)) {
                currentTab = tabManager.getThirdIndex();// 刷新
                tabHelper.setCurrentItem(0, false);
                Intent intent = new Intent(MainActivity.this, CourseFreeMainActivity.class);
                intent.putExtra("title", "");
                startActivity(intent);
            } else {
                if (targetIndex != tabHelper.getCurrentItem()) {
                    tabHelper.setCurrentItem(targetIndex, false);
                }
                if (tabManager.isThirdIndex(targetIndex)) {
                    // Opening on the third tab also posts "course_change" with the value 0.
                    EventBus.getDefault().post(0, "course_change");
                }
                // Recording the tab makes the next tap on it a repeat tap, which triggers a
                // refresh.
                currentTab = targetIndex;
            }
        } else {
            if (toTag == 1) {
                LoginHelper.openLoginPage(MainActivity.this);
            }
        }
    }

    /**
     * Lets other screens switch tabs by posting an index under "main_go_index".
     */
    @Subscriber(tag = "main_go_index")
    public void goIndex(int index) {
        setIndex(index);
    }

    public void setIndex(int index) {
        // Ignored before findViews creates indicatorView, and for any index outside 0 to count
        // minus 1. With five tabs, for example, an index of 5 or -1 does nothing.
        if (indicatorView != null && index >= 0 && index < tabManager.getCount()) {
            indicatorView.setCurrentItem(index);
            tabHelper.setCurrentItem(index, false);
        }
    }

    @Override
    protected void setListeners() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A pending web jump takes priority over the login-type handling; only one of the two runs
        // per resume.
        if (WebJumpAppType.getInstance().isJumpFlag()) {
            WebJumpRouter.dispatchJump(this);
        } else {
            String loginType = UserSession.getLoginType();
            switch (loginType) {
                case "news":
                    WebJumpLauncher.openWebJump(MainActivity.this);
                    break;
                case "pcBrowser":
                    this.startActivity(new Intent(this, ScanLoginConfirmActivity.class));
                    // The login type is cleared after the scan-login confirmation opens, so it
                    // does not open again on the next resume. The "news" type is left unchanged.
                    UserSession.setLoginType("");
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        // Releases the download centre, the EventBus registration, the upload service, the handout
        // Wi-Fi tip flag, the status-bar setup and the receivers before the superclass call.
        // pressAgainExit also calls this method directly before killing the process.
        DownloadCenter.getInstance().release(false);
        EventBus.getDefault().unregister(this);
        stopService(allCatchIntent);//停止全站异常上传文件
        AppPreferences.getInstance2().setHandoutDownloadWifiTip("0"); // 退出时将是否提示清0
        ImmersionBar.with(this).destroy();
        unregisterReceivers();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are repackaged and posted under "activityresult_callback", so they are
        // handled by subscribers rather than by this activity.
        ActivityResultHolder holder = new ActivityResultHolder();
        holder.setData(data);
        holder.setRequestCode(requestCode);
        holder.setResultCode(resultCode);
        EventBus.getDefault().post(holder, "activityresult_callback");
    }

    /**
     * 监听返回按钮
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed. It posts "main_cancel", clears the start-login flag and hands
        // over to pressAgainExit instead of finishing the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventBus.getDefault().post(0, "main_cancel");
            AppPreferences.getInstance2().setStartLogin(false);
            pressAgainExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 开屏广告
     */
    public void joinAd() {

        // The ad page opens only when the ad flag is set and a details URL is stored; otherwise
        // nothing happens.
        boolean isJoinAd = AppPreferences.getInstance2().isJoinAd();

        String adDetailsUrl = AppPreferences.getInstance2().getAdDetailsUrl();

        if (isJoinAd && !StringUtils.isEmpty(adDetailsUrl)) {

            Intent intent = new Intent(this, AdvertisementH5Activity.class);
            intent.putExtra("", adDetailsUrl);
            startActivity(intent);
        }
    }

    @Override
    protected void release() {
        // 停止后台下载
        this.stopService(new Intent(this, DownloadService.class));
    }

    /**
     * Builds one fragment and one tab view for each tabManager entry. Fragments are created lazily
     * and kept on their TabInfo, so each tab's fragment is built once per TabInfo.
     */
    public class TabPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        private boolean needsRefresh = false;
        private LayoutInflater inflater;

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
            inflater = LayoutInflater.from(getApplicationContext());
        }

        @Override
        public int getItemPosition(Object object) {
            if (needsRefresh) {
                // POSITION_NONE
                return -2;
            } else {
                return super.getItemPosition(object);
            }
        }

        @Override
        public int getCount() {
            return tabManager.getCount();
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // The fragment is cached on its TabInfo, so later calls return the same instance. A
            // position with no TabInfo yields null.
            TabInfo info = tabManager.getItem(position);
            if (info != null && info.fragment == null) {
                info.fragment = createFragment(position);
            }
            return info != null ? info.fragment : null;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {

            IndicatorWrapperRelativeLayout icon = (IndicatorWrapperRelativeLayout) inflater
                    .inflate(R.layout.main_tab_message_viewgroup, container, false);
            LinearLayout llRootLayout = icon.findViewById(R.id.ll_root_layout);
            TextView text = icon.findViewById(R.id.tv_message);
            ImageView iconImg = icon.findViewById(R.id.iv_tabmain);
            RelativeLayout.LayoutParams llRoot = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The tab label comes from TabInfo.url. A non-empty value shows the text, pins the
            // content to the bottom centre and caps the icon height at 30 dp. An empty value hides
            // the text, centres the content and allows up to 50 dp.
            TabInfo tabInfo = tabManager.getItem(position);
            if(!StringUtil2.isEmpty(tabInfo.url)) {
                text.setVisibility(View.VISIBLE);
                text.setText(tabInfo.url);
                // Sizing needs both maps filled for this position. Otherwise the layout's own icon
                // size is kept.
                if (iconDrawables.get(position) != null && iconBitmaps.get(position) != null) {
                    calcIconSize(iconBitmaps.get(position), iconImg, 30, position);
                }
                llRoot.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                llRoot.addRule(RelativeLayout.CENTER_HORIZONTAL);
                llRootLayout.setLayoutParams(llRoot);
            } else {
                llRoot.addRule(RelativeLayout.CENTER_IN_PARENT);
                llRootLayout.setLayoutParams(llRoot);
                if (iconDrawables.get(position) != null && iconBitmaps.get(position) != null) {
                    calcIconSize(iconBitmaps.get(position), iconImg, 50, position);
                }
                text.setVisibility(View.GONE);
            }
            iconImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // A cached bitmap takes precedence over the built-in resource id held in TabInfo.type.
            if(iconDrawables.get(position) != null){
                iconImg.setImageBitmap(iconBitmaps.get(position));
            }else{
                iconImg.setImageResource(tabInfo.type);
            }
            icon.setTextView(text);
            return icon;
        }

        private Fragment createFragment(int position) {
            Fragment fragment;
            Bundle bundle = new Bundle();
            // 首页 调精品通传secCategoryID
            secCategoryId = AppPreferences.getInstance2().getTutorshipCourseSecCategoryId();
            // Both values are read again from preferences for every fragment created, replacing
            // what init took from the launch intent.
            secCategoryName = AppPreferences.getInstance2().getTutorshipCourseSecCategoryName();
            bundle.putString("secCategoryID", secCategoryId);
            bundle.putString("secCategoryName", secCategoryName);

            // The index checks run in the order first, second, third, fifth, fourth. A position
            // that matches none of them gets a null fragment.
            if (tabManager.isFirstIndex(position)) {
                // 首页
                if (AppConfigUtil.isQtkApp()) {
                    fragment = QbankHomeFragment.newInstance();
                }
                else {
                    fragment = HomeFragment.newInstance(bundle);
                }
            } else if (tabManager.isSecondIndex(position)) {
                // 选课中心
                fragment = MallHomeFragment.newInstance(bundle);
            } else if (tabManager.isThirdIndex(position)) {
                // 课程
                fragment = new StudyMainFragment<>();

            } else if (tabManager.isFifthIndex(position)) {
                //直播
                fragment = new WebCastFragment<>();

            } else if (tabManager.isFourthIndex(position)) {
                //我的
                fragment = new MyFragment();
            } else {
                fragment = null;
            }
            return fragment;
        }

    }

    /**
     * 若点击同一标签,判断当前是否支持刷新,刷新则进行动画,根据标记值决定是否发送广播以刷新响应页面
     */
    private void handleBottomIconRefresh(ValueHolder refreshItemObject, int position, String tag) {
        // Acts only when the pager already shows the given position. The tag written to
        // refreshItemObject names the page to refresh. The animation uses the cached network
        // drawable when there is one, and otherwise the TabInfo's resource id.
        if (tabHelper.getCurrentItem() == position) {
            // 刷新中
            // 设置tag
            refreshItemObject.setValue(tag);
            if (iconDrawables.get(position) != null) {
                startAnim(bottomIcon, 0, iconDrawables.get(position), true);
            }
            else if (tabManager.getItem(tabHelper.getCurrentItem()) != null) {
                startAnim(bottomIcon, tabManager.getItem(tabHelper.getCurrentItem()).type, null, false);
            }
        }
    }

    /**
     * 开启按钮动画
     *
     * @param icon 要应用动画的按钮
     */
    private void startAnim(ImageView icon, int resource, Drawable drawable, boolean flag) {
        // A fresh animation is loaded on every call and kept in refreshAnim so stopAnim can cancel
        // it. With flag true the drawable is the icon that gets restored, with flag false the
        // resource id is; the other argument is not used.
        refreshAnim = AnimationUtils.loadAnimation(this, R.anim.main_refresh_anim);
        LinearInterpolator lin = new LinearInterpolator();
        refreshAnim.setInterpolator(lin);
        refreshAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
                // Records the spinning icon and its original image, so stopAnim can restore them
                // when refreshAnim is already gone.
                animatedIcon = icon;// 为当前动画按钮赋值
                if (flag) {
                    originalIcon = drawable;
                } else {
                    originalIcon = getResources().getDrawable(resource);
                }
                icon.setImageDrawable(null);
                icon.setImageDrawable(getResources().getDrawable(R.drawable.refresh_circle_small));
                // From here on, taps only stop the animation, until onAnimationEnd resets the
                // flag.
                refreshing = true;
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // 恢复原图标
                icon.setImageDrawable(null);
                if (flag) {
                    icon.setImageDrawable(drawable);

                }
                else {
                    icon.setImageResource(resource);// 设置背景
                }
                arg0.cancel();
                icon.clearAnimation();
                refreshing = false;

            }
        });
        icon.startAnimation(refreshAnim);
    }

    /**
     * 点击结束响应,结束动画
     *
     */
    @Subscriber(tag = "refresh_end")
    public void onEventMainThread(ValueHolder refreshing) {
        // Only a holder whose value is "refresh_end" stops the animation; anything else posted
        // under this tag is ignored.
        if ("refresh_end".equals(refreshing.getValue())) {
            // 结束动画
            stopAnim(currentTab);
        }
    }

    /**
     * 动画停止
     */
    private void stopAnim(int i) {
        // Cancelling a started Animation fires onAnimationEnd, which restores the icon and clears
        // refreshing. The reference is then dropped, so a later call takes the second branch,
        // which restores the saved icon directly.
        if (refreshAnim != null) {
            refreshAnim.cancel();
            refreshAnim = null;
        } else if (animatedIcon != null) {
            animatedIcon.clearAnimation();
            animatedIcon.setImageDrawable(originalIcon);
        }
    }

    /**
     * The first back press shows a toast and applies any loaded patch. On the exit path, the
     * hotfix event is reported only when hotfixCode differs from -1.
     */
    private void pressAgainExit() {
        // 3秒内再次按返回键则退出
        if (ClickUtil.isFastClick(3000)) {
            if (SophixStubApplication.hotfixCode != -1) {
                HashMap<String, String> hotfixProperties = new HashMap<>(1);
                hotfixProperties.put("code", String.valueOf(SophixStubApplication.hotfixCode));
                EventReporter.reportEvent("hotfix", hotfixProperties);
            }
            //停止下载服务。
            stopService(new Intent(this, DownloadService.class));
            //停止自动登录服务
            stopService(new Intent(this, SyncService.class));
            //停止日志上传服务
            stopService(new Intent(this, UpLoadLogService.class));

            UrlCache.clearAll();
            // 释放声音管理工具类
            DLAudioManager.getInstance().resume();
            DLAudioManager.getInstance().stopAudioService(this);
            // 关闭系统
            ((ModelApplication) getApplication()).releaseStartupManager();
            // onDestroy is called by hand so its cleanup runs before killProcess ends the process,
            // since a killed process gets no further lifecycle callbacks.
            this.onDestroy();
            PackageUtil.killProcess(this);
        } else {
            MessageToast.showToast(ModelApplication.getAppContext(), R.string.click_back_button,
                    Toast.LENGTH_SHORT);
            PatchManager.applyLoadedPatch();
        }
    }

    @Override
    public TitleBarView createTitleBar() {
        return null;
    }

    @Override
    public TitleTextView createLoadingView() {
        return null;
    }

    @Override
    public BottomBarView createErrorView() {
        return null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            String stringExtra = intent.getStringExtra("target");
            // tab_course_all is checked before the index and uses the fixed index 2. Any other
            // target switches tabs only when indexOfItem returns 0 or more.
            int targetIndex = tabManager.indexOfItem(stringExtra);
            if ("tab_course_all".equals(stringExtra)) {
                // Recording the tab makes the next tap on it a refresh tap.
                currentTab = 2;// 刷新
                tabHelper.setCurrentItem(2, false);
                Intent intent1 = new Intent(MainActivity.this, CourseFreeMainActivity.class);
                intent1.putExtra("title", "");
                startActivity(intent1);
            } else if (targetIndex >= 0) {
                if (tabHelper.getCurrentItem() != targetIndex) {
                    tabHelper.setCurrentItem(targetIndex, false);
                }
                currentTab = targetIndex;
            }
        }
    }

    /**
     * 获取底部图标数据
     */
    private void getBottomImgFromNet() {
        // A response with no "result" array leaves the cache and the current bar untouched. An
        // array that is present, even an empty one, first deletes the saved bottom images and the
        // BottomMenuDao entries, then stores every entry again.
        HomeClient.getInstance().loadBottomList(new Observer() {
            public void handleResult(String result) {
                Logger.debug(logTag, "getBottomImgPostRawRequest result = " + result);
                try {
                    JSONObject obj = new JSONObject(result);
                    JSONArray jsonArray = obj.optJSONArray("result");
                    if (jsonArray != null) {
                        GlideImageUtil.deleteRecursively(ModelApplication
                                .getInstance().getFilesDir().getAbsoluteFile()
                                + "/bottomImg/");
                        BottomMenuDao.clearMenus();
                        bottomControls = new ArrayList<BtmConcrolBean>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Array elements that are not JSON objects are skipped.
                            if (jsonArray.optJSONObject(i) != null) {
                                BtmConcrolBean btmConcroBean = new BtmConcrolBean(
                                        jsonArray.optJSONObject(i));
                                BottomMenuDao.saveMenu(btmConcroBean);
                                bottomControls.add(btmConcroBean);
                            }
                        }
                        // Each bean's sort value is used as a child index of indicatorView, so it
                        // must name an existing tab. A missing child makes the cast chain throw;
                        // the catch below logs it, and the remaining beans are skipped.
                        if (bottomControls != null && bottomControls.size() > 0) {
                            for (BtmConcrolBean concrolBean : bottomControls) {
                                // Path: the indicator's child (a LinearLayout), its
                                // IndicatorWrapperRelativeLayout, then that one's first
                                // LinearLayout, the item layout. Child 0 of the item layout holds
                                // the icon inside a RelativeLayout, and child 1 is the name
                                // TextView.
                                LinearLayout itemLayout = ((LinearLayout) ((IndicatorWrapperRelativeLayout) ((LinearLayout) indicatorView
                                        .getChildAt(concrolBean.getSort()))
                                        .getChildAt(0))
                                        .getChildAt(0));
                                ImageView iconView = ((ImageView) ((RelativeLayout) itemLayout
                                        .getChildAt(0))
                                        .getChildAt(0));
                                TextView nameText = (TextView) itemLayout.getChildAt(1);
                                handleMenu(iconView, nameText, concrolBean, itemLayout);
                            }
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.error(logTag, "json Exception error = " + e.getMessage());
                }
            }

            @Override
            public void onNext(Object value) {
                handleResult((String) value);
            }

            @Override
            public void onError(Throwable ex) {
                Logger.error(logTag, "getBottomImgPostRawRequest error = " + ex.getMessage());
            }

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Returns early unless both the img and the selimg URLs are set. Both bitmaps are fetched
     * synchronously on a new thread, each one is saved to file as soon as it loads, and the views
     * are updated on the UI thread only when both have loaded.
     */
    private void handleMenu(final ImageView iconView, final TextView nameText,
                            final BtmConcrolBean concrolBean, final LinearLayout itemLayout) {
        if (concrolBean == null || StringUtil2.isEmpty(concrolBean.getImg()) || StringUtil2.isEmpty(concrolBean.getSelimg())) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                final Bitmap bitmap = GlideImageUtil.loadBitmapSync(
                        MainActivity.this, concrolBean.getImg().trim());
                final Bitmap bitmap1 = GlideImageUtil.loadBitmapSync(
                        MainActivity.this, concrolBean.getSelimg().trim());
                if (null != bitmap)
                    GlideImageUtil.saveBottomImageToFile(MainActivity.this,
                            bitmap, concrolBean.getSort(), true);
                if (null != bitmap1)
                    GlideImageUtil.saveBottomImageToFile(MainActivity.this,
                            bitmap1, concrolBean.getSort(), false);
                if (bitmap != null && bitmap1 != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The first argument is the img bitmap; the second and third are both
                            // the selimg bitmap.
                            Drawable drawable = StateDrawableFactory
                                    .createStateDrawable(bitmap, bitmap1,
                                            bitmap1);
                            RelativeLayout.LayoutParams itemLayoutParams = new RelativeLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);

                            // A missing name, or the literal "null", centres the icon with a 50 dp
                            // cap and hides the text. Otherwise the name is shown and the icon is
                            // capped at 30 dp and pinned to the bottom centre, the same layout
                            // getViewForTab uses.
                            if (StringUtil2.isEmpty(concrolBean.getBottomName()) || "null".equals(concrolBean.getBottomName())) {
                                itemLayoutParams
                                        .addRule(RelativeLayout.CENTER_IN_PARENT);
                                itemLayout.setLayoutParams(itemLayoutParams);
                                calcIconSize(bitmap, iconView, 50,
                                        concrolBean.getSort());
                                nameText.setVisibility(View.GONE);
                            }
                            else {
                                nameText.setVisibility(View.VISIBLE);
                                nameText.setText(concrolBean.getBottomName());
                                calcIconSize(bitmap, iconView, 30,
                                        concrolBean.getSort());
                                itemLayoutParams
                                        .addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                itemLayoutParams
                                        .addRule(RelativeLayout.CENTER_HORIZONTAL);
                                itemLayout.setLayoutParams(itemLayoutParams);
                            }
                            if (drawable != null) {
                                // Bounds are the img bitmap's pixel size. The drawable is stored
                                // under its sort value, so handleBottomIconRefresh can use it for
                                // the refresh animation.
                                drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                                iconDrawables.put(concrolBean.getSort(), drawable);
                                // 更新新的底部图标
                                if (!StringUtil2.isEmpty(concrolBean.getBottomName()) && !"null".equals(concrolBean.getBottomName()))
                                    tabManager.setItemValue(concrolBean.getSort(), "");
                                else tabManager.setItemValue(concrolBean.getSort(), concrolBean.getBottomName());
                                iconView.setImageDrawable(drawable);
                            }

                        }
                    });

                }

            }
        }.start();
    }

    /**
     * 按图片尺寸和屏幕宽度计算底部图标大小
     */
    private void calcIconSize(Bitmap bitmap, ImageView iconView, int height,
                              int position) {
        // The icon is sized at half the bitmap's pixel size times density. Its height is capped at
        // the given height in dp, and its width at a fifth of the screen width. Example with
        // density 2 and height 30: a 40 px tall bitmap gives 40*2/2 = 40, under the 60 px cap, so
        // 40 is used. A 200 px wide bitmap on a 1080 px screen gives 200, under 216, so 200 is
        // used.
        float density = getResources().getDisplayMetrics().density;
        // A bitmap exactly 98 px tall always gets the 50 dp height cap, whatever height the caller
        // passed.
        if (bitmap.getHeight() == 98) {
            height = 50;
        }
        float defaultHeight = height * density;
        float size = bitmap.getHeight() * density / 2;
        float hh = (size > defaultHeight) ? defaultHeight : bitmap.getHeight()
                * density / 2;
        int dw = 0;
        // At position 3, 60 px is subtracted from the width only when the fifth-of-screen cap
        // applies; on a 1080 px screen that gives 216 - 60 = 156.
        if (position == 3) {
            dw = 60;
        }
        float ww = (bitmap.getWidth() * density / 2 > ScreenUtils
                .getScreenWidth(this) / 5 ? ScreenUtils.getScreenWidth(this) / 5 - dw
                : bitmap.getWidth() * density / 2);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                (int) ww, (int) hh);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        iconView.setLayoutParams(params);
    }

    /**
     * 获取本地图片和本地名称
     */
    private void checkLocalBottomImgAndName() {
        // For each tab, a name of "nocache" leaves the TabInfo value unchanged, a real name is
        // set, and an empty or literal "null" name sets an empty value. Icons are used only when
        // both the img file (saved with true) and the selimg file (saved with false) exist; both
        // maps are then filled for that position.
        for (int position = 0; position < tabManager.getCount(); position++) {
            String bottomName = BottomMenuDao.getMenuName(position);
            if (!"nocache".equals(bottomName)) {
                if (!StringUtil2.isEmpty(bottomName) && !"null".equals(bottomName)) {
                    tabManager.setItemValue(position, bottomName);
                }
                else {
                    tabManager.setItemValue(position, "");
                }
            }
            Bitmap bitmap = GlideImageUtil.loadBottomImageFromFile(this, position, true);
            Bitmap bitmap1 = GlideImageUtil.loadBottomImageFromFile(this, position, false);
            if (bitmap != null && bitmap1 != null) {
                Drawable drawable = StateDrawableFactory.createStateDrawable(bitmap, bitmap1, bitmap1);
                if (drawable != null) {
                    drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                    iconDrawables.put(position, drawable);
                    iconBitmaps.put(position, bitmap);
                }
            }
        }

    }

    /**
     * 检查是否下载课件及已下载的课件位置是否存在
     */
    private void checkDownloadPath() {
        // Does nothing while the saved download path is non-empty and exists. Otherwise, if
        // external storage is ready, the new path is the storage root plus the "downloadpath"
        // property from the assets config; it is saved and created, and a dialog tells the user.
        // If storage is not ready, nothing changes. Any exception is printed and ignored.
        try {
            String downloadPath = DownloadPathChecker.getDownloadPath();
            if (!(StringUtil2.isNotEmpty(downloadPath) && new File(downloadPath).exists())) {
                String dirOfSDCard = "";
                Properties config = AssetConfig.getInstance().getProperties();

                if (StorageUtils.isExternalStorageReady()) {
                    String propertyDir = config.getProperty("downloadpath");
                    dirOfSDCard = Environment.getExternalStorageDirectory().getPath() + File.separator
                            + propertyDir;
                }
                if (StringUtil2.isNotEmpty(dirOfSDCard)) {
                    DownloadConfig.getInstance().setDownloadPath(dirOfSDCard);
                    FileUtil.createDir(dirOfSDCard);
                    AlertDialog dialog = new AlertDialog.Builder(this).create();
                    dialog.setTitle("原默认下载路径出现问题,已经自动为您切换默认下载路径为" + dirOfSDCard);
                    String tip = "";
                    dialog.setButton(tip, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ViewClickTracker.onDialogClick(this, dialog, which);
                            try {
                                dialog.cancel();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    try {
                        dialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 启动全站异常上传服务
     */
    private void initAllCatchUpLoadService() {
        // Built on the application context. The same intent is reused in onDestroy to stop the
        // service.
        allCatchIntent = new Intent(this.getApplicationContext(),
                UpLoadAllCatchDataService.class);
        startService(allCatchIntent);
    }

    /**
     * QuestionLib extra className configuration
     */
    private void initQuestionLibExtraData() {
        // Copies session values into the question library's UserInfo. As written, the nickname
        // slot gets the stored BdpUuid and the phone slot gets the OpenId.
        UserInfo.getInstance().setToken(UserSession.getToken());
        UserInfo.getInstance().setAvatarUrl(UserSession.getAvatarUrl());
        UserInfo.getInstance().setNickname(AppPreferences.getInstance2().getBdpUuid());
        UserInfo.getInstance().setPhone(AppPreferences.getInstance2().getOpenId());
    }

    /**
     * DlPlayer extra className configuration
     */
    private void initDlPlayerLibExtraData() {
        // The same four values as initQuestionLibExtraData, written to SessionPrefs.
        SessionPrefs.getInstance().setToken(UserSession.getToken());
        SessionPrefs.getInstance().setAvatarUrl(UserSession.getAvatarUrl());
        SessionPrefs.getInstance().setNickname(AppPreferences.getInstance2().getBdpUuid());
        SessionPrefs.getInstance().setPhone(AppPreferences.getInstance2().getOpenId());
    }

    /**
     * 获取当前时间
     */
    private void getDoorManServiceTime() {
        if (NetworkUtil.isNetworkConnected(this)) {
            new ServerTimeFetcher().requestServerTime();
        }
    }

    /**
     * 检查更新
     */
    private void checkUpdate() {
        // A set AppConfig.skipUpdateCheck skips the check entirely. Otherwise it runs only when
        // online, and its callbacks only log.
        if (AppConfig.skipUpdateCheck) {
            return;
        }
        AppUpdateChecker checker = new AppUpdateChecker(MainActivity.this, "splash");
        if (NetworkUtil.isNetworkConnected(activityContext)) {
            // 检查最新版本
            checker.checkUpdate(new UpdateCallback() {

                @Override
                public void onNewVersionFound() {
                    Logger.info(logTag, "");
                }

                @Override
                public void onCheckFinished() {
                    Logger.info(logTag, "");
                }
            });
        }
    }

    /**
     * 获取消息
     */
    private void getMesssageDate() {
        // Messages are synced only for a logged-in user. This is called from updateUI and again
        // after each login.
        if (UserSession.isLoggedIn()) {
            new MessageSyncManager<>().syncAll();
        }

    }

    @Subscriber(tag = "tag_hvae_unread_main_tab")
    public void onEventMainThread(MessageFlag messageFlag) {
    }

    @Subscriber(tag = "tag_login_and_logout")
    public void onEventMessageDate(LoginStatus loginStatus) {
        // On login, the push alias is set to the session token and the user's tags are applied. On
        // logout, the message list cache is cleared and the message views are told to refresh.
        if (loginStatus.getFlag()) {
            getMesssageDate();
            //获取当前用户alias
            String alias = UserSession.getToken();
            PushManager.getInstance().setAlias(alias);

            //设置用户所在的标签
            PushManager.getInstance().setTags(UserSession.getUserTag());

        } else {
            ListItemHelper.clearAll();
            // 通知刷新消息数据
            EventBus.getDefault().post(new Bundle(), "updata_jpush_data_message");
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initAllCatchUpLoadService must run here, because onDestroy passes allCatchIntent to
        // stopService.
        super.onCreate(savedInstanceState);
        // 保存全站异常
        initAllCatchUpLoadService();
        // 题库客户端通用类名配置
        initQuestionLibExtraData();
        // 播放器通用类名配置
        initDlPlayerLibExtraData();
        // 获取当前时间
        getDoorManServiceTime();
        // Sets a transparent white status bar with dark text. The ImmersionBar state is torn down
        // in onDestroy.
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarColor(R.color.white_ffffff)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true, 0.1f) //修改状态栏字体为黑色
                .init();
        checkUpdate();
        //记录埋点
        TrackerHub.track(1, null);
        initReceivers();
    }

    /**
     * 初始化广播接收器
     */
    private void initReceivers() {
        try {
            // Receivers are registered only on API 25 (N_MR1) and above. unregisterReceivers makes
            // the same check, so it never touches a list that was not created.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) return;
            receivers = new ArrayList<>();
            KickReceiver kickReceiver = new KickReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.BRAOADCAST_ACTION_KICK");
            filter.addAction("android.intent.action.BRAOADCAST_ACTION_WARNING");
            // The kick and warning actions are registered with priority 1000. Each receiver is
            // added to the list only after its registration succeeds, so unregisterReceivers
            // unregisters only what was registered.
            filter.setPriority(1000);
            try {
                registerReceiver(kickReceiver, filter);
                receivers.add(kickReceiver);
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            AlarmReceiver alarmReceiver = new AlarmReceiver();
            IntentFilter alarmFilter = new IntentFilter();
            alarmFilter.addAction(Intent.ACTION_BOOT_COMPLETED);
            try {
                registerReceiver(alarmReceiver, alarmFilter);
                receivers.add(alarmReceiver);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 释放注册的广播接收器
     */
    private void unregisterReceivers() {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) return;
            if (receivers == null) return;
            for (BroadcastReceiver receiver : receivers) {
                if (receiver != null) {
                    unregisterReceiver(receiver);
                }
            }
            // Setting the list to null makes a second call return early. This matters because
            // pressAgainExit can run onDestroy before the system does.
            receivers = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //<-------------------------------------------分享的跳转逻辑------------------------------>

    @Subscriber(tag = "start_share")
    public void startShare(FaqPageConfig pageConfig) {
        // Maps the page config onto the share message: subtitle as content, category as title and
        // title as URL. The share channel stores the title, or an empty string when the title is
        // null.
        ShareMessage shareMessage = new ShareMessage();
        shareMessage.setContent(pageConfig.getSubtitle());
        shareMessage.setTitle(pageConfig.getCategory());
        shareMessage.setUrl(pageConfig.getTitle());
        AppPreferences.getInstance2().setSharePosition("");
        AppPreferences.getInstance2().setShareChannel(pageConfig.getTitle() == null ? "" : pageConfig.getTitle());
        ShareUtils.showSharePopup(pageConfig.getActivity(), shareMessage, "share_web");
    }

    /*
    监听jsShare事件
     */
    @Subscriber(tag = "JS_SHARE")
    public void shareSuccessCallBack(ShareEntity event) {
        // Only reports the share click; nothing else is done with the event.
        ShareUtils.reportShareClick(event);
    }
    
}
