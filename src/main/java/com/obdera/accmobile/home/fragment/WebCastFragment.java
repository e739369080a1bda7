/*
 * Shows a pull-to-refresh, paged list of live classes under two header views: a banner carousel
 * and a grid of course categories. onInitView builds the views, wires the listeners, then asks for
 * a token; once it arrives, the first page, the category menu and the banners are all requested.
 * The fields isLoadingMore and isRefreshing are shared between the list callback and the
 * refresh/load-more paths, and decide whether a result replaces or extends webCasts. EventBus
 * delivers two external signals: a main-screen refresh request, and a play-state update for a
 * single item.
 */
package com.obdera.accmobile.home.fragment;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.stat.ValueHolder;
import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.accmobile.app.ui.DisposableBaseFragment;
import com.obdera.accmobile.common.widget.CustomDialog;
import com.obdera.accmobile.home.adapter.CourseEduAdapter;
import com.obdera.accmobile.home.adapter.WebCastAdapter;
import com.obdera.accmobile.home.activities.LiveClassActivity;
import com.obdera.accmobile.home.activities.MyLiveClassActivity;
import com.obdera.accmobile.home.activities.WebcastDetailActivity;
import com.obdera.accmobile.home.activities.WebcastMenuActivity;
import com.obdera.accmobile.home.entity.BannerInfo;
import com.obdera.accmobile.home.entity.CourseEduBean;
import com.obdera.accmobile.home.entity.WebCastBean;
import com.obdera.accmobile.home.forum.LiveRequest;
import com.obdera.accmobile.home.tabfactory.BannerTabFactory;
import com.obdera.accmobile.home.tabfactory.LiveTabFactory;
import com.obdera.accmobile.home.utils.BannerController;
import com.obdera.accmobile.home.utils.HomeStateHelper;
import com.obdera.accmobile.home.widget.HomeBanner;
import com.obdera.accmobile.login.nav.LoginHelper;
import com.obdera.accmobile.personal.util.ActivityNavigator;
import com.obdera.accmobile.report.sdk.util.TimeUtil;
import com.obdera.app.AppContext;
import com.obdera.baseui.widget.DLGridLayoutManager;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;
import com.obdera.startup.upload.AbstractTokenRequester;
import com.obdera.startup.upload.TokenRequester;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 说明:直播列表
 */

public class WebCastFragment<S> extends DisposableBaseFragment {

    private LRecyclerView mRecyclerView;
    private WebCastAdapter liveAdapter;
    private LRecyclerViewAdapter wrapperAdapter;
    private FrameLayout bannerContainer;
    private CardView bannerErrorContainer;
    private HomeBanner banner;
    private List<String> pendingNames = new ArrayList<>();
    private HomeStateHelper bannerPlaceholders;

    private BannerController bannerController;

    private CourseEduAdapter menuAdapter;
    private RecyclerView courseMenuList;
    private List<CourseEduBean> menuItems;
    private View bannerView;
    private View menuView;
    private List<BannerInfo.BannerItemInfo> bannerItems = new ArrayList<>();

    /**
     * Holds the single backing list of live classes; the same instance is handed to liveAdapter,
     * and item clicks index straight into it by adapter position.
     */
    private List<WebCastBean> webCasts = new ArrayList<>();
    /**
     * When true, the next list result is appended instead of replacing the list. Load-more sets it
     * true; refreshList sets it false.
     */
    private boolean isLoadingMore = false;
    /**
     * Set while a full reload is in flight, so a main_refresh event that arrives during that time
     * is ignored.
     */
    private boolean isRefreshing = false;
    /**
     * Number of items requested per page; it sets the bounds of both the first page and each
     * load-more request.
     */
    private int pageSize = 10;

    /**
     * Sends a live-class list request for the index range start..end, with courseEduID and type
     * passed as empty strings. The reply is delivered asynchronously to listCallback.
     */
    private void loadLiveClasses(int start, int end) {
        RequestParams liveClass = LiveRequest.GET_LIVECLASSLIST;
        liveClass.addParam("courseEduID", "");
        liveClass.addParam("startIndex", String.valueOf(start));
        liveClass.addParam("endIndex", String.valueOf(end));
        liveClass.addParam("type", "");
        // The factory fetches the request and reports back through listCallback, which holds all
        // of the merge and empty-state logic.
        BannerTabFactory<WebCastBean> liveListFactory = new BannerTabFactory<>(liveClass, listCallback);
        liveListFactory.start();
    }

    /**
     * Receives every list page, for first loads and refreshes as well as load-more requests.
     */
    private BuildCallback<WebCastBean> listCallback = new BuildCallback<WebCastBean>() {
        @Override
        public void buildDataCallBack(BuildResult<WebCastBean> result) {
            // Whatever the outcome, the callback first announces that the refresh has ended, stops
            // the pull-to-refresh header and hides the loading indicator, so no spinner is left
            // running on an empty or failed reply.
            EventBus.getDefault().post(new ValueHolder().setValue("refresh_end"), "refresh_end");
            mRecyclerView.refreshComplete(0);
            isRefreshing = false;
            hideLoading();
            ArrayList<WebCastBean> lives = (ArrayList<WebCastBean>) result.getData();
            if (lives != null && lives.size() > 0) {
                // A refresh or first load replaces the list, while load-more appends to it. For
                // example, 10 items plus a load-more page of 10 gives 20 items.
                if (!isLoadingMore) {
                    webCasts.clear();
                }
                webCasts.addAll(lives);
                updateLiveAdapter();
                // A non-empty page clears the "no more" footer state, so paging can go on.
                mRecyclerView.setNoMore(false);
            } else {
                // On an empty load-more page, the footer switches to "all shown" only when the
                // data list exists but is empty; a null list leaves the footer as it was.
                if (isLoadingMore) {
                    if (lives != null) mRecyclerView.setNoMore(true);
                } else if (webCasts.size() <= 0) {
                    bottomBar.setLeftText("暂时还没有课程哦，先看看其他的吧~");
                    showErrorView();
                }

            }
        }
    };

    /**
     * Builds the analytics properties for a tapped live class and sends them as one tracking
     * event.
     */
    private void reportLiveClick(WebCastBean bean) {
        // 上报直播点击事件
        Map<String, String> map = ZhuGeTracker.buildPageMap("直播", "", "", "", "", "");
        map.put("直播名称", bean.getCourseName());
        map.put("直播时间", bean.getStarttime());
        map.put("主讲人", bean.getTeacherName());
        String state = "";
        // Maps the play flag to a status label: 1 live, 2 preview, 3 recorded, 4 in production.
        // Any other value leaves the label empty.
        switch (bean.getPlayFlag()) {
            case 1:
                state = "直播中";
                break;
            case 2:
                //1直播中 2预告 3录播 4制作中
                state = "预告";
                break;
            case 3:
                state = "录播";
                break;
            case 4:
                state = "制作中";
                break;
        }
        map.put("直播状态", state);
        map.put("报名人数", "");
        map.put("浏览次数", "");
        // An isFree value of 1 is reported as "not paid"; every other value is reported as "paid".
        map.put("是否付费", bean.getIsFree() == 1 ? "否" : "是");
        map.put("直播标签", "");
        ZhuGeTracker.trackEventWithDevice("APP-点击-直播视频", map);
    }

    /**
     * 显示直播课程菜单
     */
    private void showCourseMenu(ArrayList<CourseEduBean> courses) {
        // A null or empty list leaves the current menu untouched.
        if (null == courses || courses.size() <= 0) return;
        menuItems.clear();
        // With more than 9 categories, the first 9 are kept and a "more" entry is added, making 10
        // cells, which fill two rows of the 5-column grid. For example, 12 courses become 9 plus
        // "more"; 7 courses are copied as they are.
        if (courses.size() > 9) {
            for (int i = 0; i < 9; i++) {
                menuItems.add(courses.get(i));
            }
            CourseEduBean more = new CourseEduBean();
            more.setCourseEduName("更多");
            more.setCourseEduImg("");
            menuItems.add(more);
        } else {
            menuItems.addAll(courses);
        }
        if (null != menuAdapter) {
            menuAdapter = new CourseEduAdapter("tab_menu");
            menuAdapter.setOnCourseClickListener(menuClickListener);
            courseMenuList.setAdapter(menuAdapter);
        }
        menuAdapter.setCourses(courses);
        menuAdapter.notifyDataSetChanged();
    }

    /**
     * 直播科目图标点击监听
     */
    private CourseEduAdapter.OnCourseClickListener menuClickListener = new CourseEduAdapter.OnCourseClickListener() {
        @Override
        public void onCourseClick(ArrayList<CourseEduBean> courses, CourseEduBean course) {
            Map<String, String> page = ZhuGeTracker.buildPageMap("直播", "", "", "", "", "");
            // A null course takes the "more" branch, which opens the full menu screen with the
            // whole course list passed as an extra. Otherwise the live-class list for the chosen
            // category opens.
            if (null == course) {
                // 更多
                page.put("按钮名称", "更多");
                Intent intent = new Intent(getActivity(), WebcastMenuActivity.class);
                intent.putExtra("menuList", courses);
                startActivity(intent);
            } else {
                page.put("按钮名称", course.getCourseEduName());
                Intent intent = new Intent(getActivity(), LiveClassActivity.class);
                intent.putExtra("courseName", course.getCourseEduName());
                intent.putExtra("courseEduID", course.getCourseEduID());
                startActivity(intent);
            }
            // The navigation-button event is tracked for both branches, after the activity has
            // been started.
            ZhuGeTracker.trackEventWithDevice("APP-点击-功能导航按钮", page);
        }
    };

    /**
     * Sets up the title bar and registers every listener. It must run after initViews, because it
     * dereferences liveAdapter and mRecyclerView.
     */
    private void bindEvents() {
        titleBar.getRight_button().setVisibility(View.VISIBLE);
        titleBar.getRight_button().setText("我的直播");
        titleBar.getTitle_text().setText("直播");
        titleBar.getLeft_button().setVisibility(View.GONE);
        titleBar.getRight_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "My live" tap is tracked before the network and login checks, so it is
                // recorded even when navigation is then blocked.
                ViewClickTracker.onClick(v);
                Map<String, String> map = ZhuGeTracker.buildPageMap("直播", "", "", "", "", "");
                map.put("按钮名称", "我的直播");
                ZhuGeTracker.trackEventWithDevice("APP-点击-功能导航按钮", map);
                if (!NetworkUtil.isConnected(getActivity())) {
                    ToastUtil.showCentered(getActivity(), "请连接网络");
                    return;
                }
                // A user who is not logged in gets a confirm dialog here. By contrast, an item tap
                // opens the login screen directly.
                if (!UserSession.isLogin()) {
                    showLoginDialog();
                    return;
                }
                ZhuGeTracker.trackEvent("点击-直播-我的直播");


                Intent intent = new Intent(getActivity(), MyLiveClassActivity.class);
                startActivity(intent);
            }
        });
        titleBar.getTitle_text().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // On long lists, the view first jumps to row 8 and then smooth-scrolls to the top,
                // so the animation only covers a few rows. For example, with 30 items and row 15
                // on top, it jumps to 8 and then animates to 0.
                if (webCasts.size() > 20) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                    int top = linearLayoutManager.findFirstVisibleItemPosition();
                    if (top > 8) {
                        mRecyclerView.scrollToPosition(8);
                    }
                }
                mRecyclerView.smoothScrollToPosition(0);
            }
        });
        // The bottom bar's left action retries a full reload. It is the control shown with the
        // empty or offline messages.
        bottomBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                refreshList();
            }
        });
        mRecyclerView.setOnRefreshListener(new com.github.jdsjlzx.interfaces.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshList();
            }
        });
        // Load-more requests the next range after the items already held.
        mRecyclerView.setOnLoadMoreListener(new com.github.jdsjlzx.interfaces.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // When offline, refreshComplete is called so the footer stops its loading state
                // instead of spinning.
                if (!NetworkUtil.isConnected(getActivity())) {
                    ToastUtil.showCentered(getActivity(), "请连接网络");
                    mRecyclerView.refreshComplete(0);
                    return;
                }
                isLoadingMore = true;
                isRefreshing = false;
                // For example, with 10 items loaded, the request asks for start 11 and end 21.
                int start = webCasts.size() + 1;
                loadLiveClasses(start, start + pageSize);
            }
        });
        liveAdapter.setItemClickListener(new WebCastAdapter.WebCastClickListener() {
            @Override
            public void onItemClick(int pos) {
                if (!NetworkUtil.isConnected(getActivity())) {
                    ToastUtil.showCentered(getActivity(), "请连接网络");
                    return;
                }
                if (!UserSession.isLogin()) {
                    ActivityNavigator.openLogin(getContext());
                    return;
                }
                // pos indexes webCasts directly, which assumes the click listener passes a data
                // index rather than a wrapped position that counts the headers.
                WebCastBean webCast = webCasts.get(pos);
                // Tracking runs only for a non-null bean; the detail screen is opened either way,
                // with the bean passed as an extra.
                if (webCast != null) {
                    reportLiveClick(webCast); // 首页直播点击上报
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("内容标题", webCast.getCourseName());
                    hashMap.put("URL", webCast.getMobileVideoUrl());
                    hashMap.put("直播名师", webCast.getTeacherName());
                    hashMap.put("直播日期与时间", TimeUtil.formatTime(webCast.getStarttime(), true)
                            + "-" + TimeUtil.formatTime(webCast.getEndtime(), false));
                    ZhuGeTracker.trackEventWithMap("点击-直播-列表", hashMap);
                }
                Intent intent = new Intent(getActivity(), WebcastDetailActivity.class);
                intent.putExtra("webCastBean", webCast);
                getActivity().startActivity(intent);
            }
        });
    }

    /**
     * The initial load checks connectivity once. When offline, it shows the error view with the
     * bottom-bar retry instead of sending any request.
     */
    private void requestData() {
        if (NetworkUtil.isConnected(getActivity())) {
            fetchFirstPage();
        } else {
            bottomBar.setLeftText("网络不给力啊");
            showErrorView();
        }
    }

    /**
     * All three loads wait for the token callback, so none of them is sent before the token
     * request has completed.
     */
    private void fetchFirstPage() {
        new AbstractTokenRequester() {
            @Override
            public void onTokenReceived() {
                loadLiveClasses(1, pageSize);
                loadCourseMenu();//加载课程分类列表
                startBanner();
            }
        }.requestToken(getActivity(), "1");
    }

    /**
     * Pull-to-refresh, the retry button and the main_refresh event all come through here. The
     * flags are reset so that listCallback will replace the list rather than append to it.
     */
    private void refreshList() {
        if (!NetworkUtil.isConnected(getActivity())) {
            ToastUtil.showCentered(getActivity(), "请连接网络");
            // This stops the pull-to-refresh header that the gesture started, even though no
            // request is sent.
            mRecyclerView.refreshComplete(0);
            return;
        }
        isLoadingMore = false;
        isRefreshing = true;
        fetchFirstPage();
    }

    /**
     * Shows a two-button prompt. Confirming dismisses the dialog and opens the login page;
     * cancelling only dismisses it. A tap outside the dialog does not close it.
     */
    private void showLoginDialog() {
        final CustomDialog dialog = new CustomDialog(getActivity());
        dialog.show();
        dialog.setMessage("您需要登录后才能使用");
        dialog.setCancelText("取消");
        dialog.setCancelTextColor(getResources().getColor(R.color.text_black1_color));
        dialog.setBuyText("立即登录");
        dialog.setBuyTextColor(getResources().getColor(R.color.main_color));
        dialog.setBuyListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                dialog.dismiss();
                LoginHelper.openLoginPage(getActivity());
            }
        });
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Creates the list adapter around the shared webCasts list and wraps it so that the banner and
     * menu views can be added as headers. Banner then menu is the order in which they are added,
     * and the order in which they appear above the list.
     */
    private void initViews() {
        mRecyclerView.setLayoutManager(new DLLinearLayoutManager(getActivity()));
        liveAdapter = new WebCastAdapter();
        liveAdapter.setWebCasts(webCasts);
        wrapperAdapter = new LRecyclerViewAdapter(liveAdapter);
        bannerView = LayoutInflater.from(getActivity()).inflate(R.layout.new_web_cast_fragment_banner_layout, mRecyclerView, false);

        menuView = LayoutInflater.from(getActivity()).inflate(R.layout.holder_wc_course, mRecyclerView, false);
        courseMenuList = (RecyclerView) menuView.findViewById(R.id.gv_wc_course);
        // The category grid uses 5 columns, which matches the 9-plus-"more" limit in
        // showCourseMenu.
        DLGridLayoutManager layoutManager = new DLGridLayoutManager(getActivity(), 5);
        courseMenuList.setLayoutManager(layoutManager);
        menuAdapter = new CourseEduAdapter("tab_menu");
        menuAdapter.setOnCourseClickListener(menuClickListener);
        courseMenuList.setHasFixedSize(true);
        courseMenuList.setAdapter(menuAdapter);
        // menuItems is created only here, so showCourseMenu must not run before initViews.
        menuItems = new ArrayList<>();
        initBanner();
        wrapperAdapter.addHeaderView(bannerView);
        wrapperAdapter.addHeaderView(menuView);
        mRecyclerView.setAdapter(wrapperAdapter);
    }

    private void startBanner() {
        bannerController.loadBanners();
    }

    private void updateLiveAdapter() {
        liveAdapter.setWebCasts(webCasts);
        liveAdapter.notifyDataSetChanged();
    }

    /**
     * Configures the global ImageLoader singleton before any view is built.
     */
    private void initImageLoader() {
        ImageLoader imageLoader = ImageLoader.getInstance();
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(getActivity());
        // Priority 1 is Thread.MIN_PRIORITY, so image decoding yields to the UI thread.
        config.threadPriority(1);
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        // LIFO processing serves the most recently requested images first, which favours rows that
        // have just scrolled into view.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        // The disk cache is 50 MB (52,428,800 bytes). The memory cache is 1,048,576 bytes, which
        // is 1 MB, and decoded images are limited to 480x800 in memory.
        config.diskCacheSize(50 * 1024 * 1024);
        config.memoryCacheSize(1048576);
        config.memoryCacheExtraOptions(480, 800);
        imageLoader.init(config.build());
    }

    /**
     * Looks up the banner views inside the inflated header, and stacks the loading and empty
     * placeholders in the error card at the banner's height, so the banner area keeps its size in
     * every state.
     */
    private void initBanner() {
        banner = (HomeBanner) bannerView.findViewById(R.id.live_banner);
        bannerContainer = (FrameLayout) bannerView.findViewById(R.id.live_banner_container);
        bannerErrorContainer = (CardView) bannerView.findViewById(R.id.live_banner_error_container);
        bannerPlaceholders = new HomeStateHelper(getActivity());

        int padding = AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.home_banner_container_height);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, padding);
        bannerErrorContainer.addView(bannerPlaceholders.getLoadingView().get_view(), params);
        bannerErrorContainer.addView(bannerPlaceholders.getEmptyView().get_view(), params);

        // The controller receives the banner, its placeholders and the container, and takes over
        // loading and display. startBanner only triggers it.
        bannerController = new BannerController(banner, bannerPlaceholders, bannerContainer, getActivity(), 2);
    }

    @Override
    protected void onInitView(Bundle bundle) {
        // 设置布局
        setContentLayout(R.layout.activity_infor_protogenesis);
        // The image loader is set up before the adapters that may request images.
        initImageLoader();
        //注册eventbus
        EventBus.getDefault().register(this);
        mRecyclerView = (LRecyclerView) findView(R.id.list);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new DLLinearLayoutManager(getActivity()));
        // 设置刷新动画
        mRecyclerView.setRefreshProgressStyle(23);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        // 设置上拉加载动画
        mRecyclerView.setLoadingMoreProgressStyle(22);
        mRecyclerView.setFooterViewColor(R.color.text_black3_color, R.color.text_black3_color,
                R.color.text_line_color);
        mRecyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        // A token is requested once at start-up, as well as again inside fetchFirstPage for every
        // load.
        TokenRequester.requestToken(getActivity(), "1");
        // initViews must run before bindEvents and requestData, because both use the adapters and
        // headers it creates.
        initViews();
        bindEvents();
        requestData();
    }

    //加载菜单
    public void loadCourseMenu() {
        // Fetches the category list. On success with at least one item, the grid is filled through
        // showCourseMenu.
        LiveRequest menuEntity = LiveRequest.GET_ZBCOURSEEDUMESSAGE;
        LiveTabFactory<CourseEduBean> courseEduFactory = new LiveTabFactory<>(menuEntity, new BuildCallback<CourseEduBean>() {
            @Override
            public void buildDataCallBack(BuildResult<CourseEduBean> result) {
                // Null or unsuccessful results are ignored, so the grid stays as it was and the
                // loading indicator is not hidden from this path.
                if (result != null) {
                    if (result.getSuccess()) {
                        hideLoading();
                        ArrayList<CourseEduBean> courseEduBean = (ArrayList<CourseEduBean>) result.getData();
                        if (courseEduBean != null && courseEduBean.size() > 0) {
                            showCourseMenu(courseEduBean);
                        }
                    }
                }
            }
        });
        courseEduFactory.setOrder(new int[]{0});
        courseEduFactory.start();
    }


    @Override
    public void onDestroy() {
        // Balances the EventBus registration made in onInitView, so the destroyed fragment no
        // longer receives events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    //接收主界面刷新事件
    @Subscriber(tag = "main_refresh")
    public void onEventMainThread(ValueHolder event) {
        // Only a main-screen refresh tagged for this tab triggers a reload, and only when none is
        // running. For example, a second "tab_live" event during a refresh is dropped.
        if ("tab_live".equals(event.getValue()) && !isRefreshing) {
            mRecyclerView.scrollToPosition(0);
            mRecyclerView.refresh();
            refreshList();
        }
    }


    /**
     * Applies a play-state change from elsewhere to the matching rows, then redraws them.
     */
    @Subscriber(tag = "refrse_zbplay")
    public void refreshItem(WebCastBean bean) {
        if (webCasts == null) {
            return;
        }
        for (int i = 0; i < webCasts.size(); i++) {
            WebCastBean item = webCasts.get(i);
            // Rows are matched by id, and every matching row has its play flag overwritten from
            // the event's bean, with a redraw for each match.
            if (item.getId() == bean.getId()) {
                item.setPlayFlag(bean.getPlayFlag());
                webCasts.set(i, item);
                liveAdapter.notifyDataSetChanged();
            }
        }
    }

}
