/*
 * Shows an e-book shop home screen: a pull-to-refresh list whose headers are an image banner and a
 * horizontal category strip, followed by shop sections and an advert footer. Each refresh first
 * requests a token, then loads categories, shop sections and banner images, from the network when
 * it is available and otherwise from local caches. Results land in the fragment's lists, which the
 * adapters hold by reference, so updates clear and refill those lists and then notify the adapter.
 * Setup must run in order: list view, then adapters and headers, then listeners, because each step
 * uses views created by the one before.
 */
package com.obdera.accmobile.ebook.details;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.accmobile.app.ui.DisposableBaseFragment;
import com.obdera.accmobile.course.cache.HomeCacheDao;
import com.obdera.accmobile.course.entity.Information;
import com.obdera.accmobile.ebook.adapter.CategoryAdapter;
import com.obdera.accmobile.ebook.adapter.ShopCategoryAdapter;
import com.obdera.accmobile.ebook.bookmark.BookDao;
import com.obdera.accmobile.ebook.entity.BookCategory;
import com.obdera.accmobile.ebook.holder.CategoryHolderFactory;
import com.obdera.accmobile.ebook.net.api.EbookRequestType;
import com.obdera.accmobile.ebook.net.request.DownloadRequestFactory;
import com.obdera.accmobile.ebook.ui.BookCityClassifyActivity;
import com.obdera.accmobile.ebook.ui.FreeBookActivity;
import com.obdera.accmobile.ebook.ui.MyBookShelfActivity;
import com.obdera.accmobile.ebook.ui.OtherClassifyActivity;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.home.activities.PubH5DetailAcitivty;
import com.obdera.accmobile.home.loader.UilBannerImageLoader;
import com.obdera.accmobile.home.forum.LiveRequest;
import com.obdera.accmobile.home.parser.InformationParser;
import com.obdera.accmobile.home.tabfactory.CategoryTabFactory;
import com.obdera.accmobile.home.utils.ScreenUtils;
import com.obdera.accmobile.home.widget.MyBanner;
import com.obdera.accmobile.hlsplayer.player.PlayerLauncher;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.startup.upload.AbstractTokenRequester;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The type parameter S is only passed through to the two request factories, which build the banner
 * request and the shop requests.
 */
public class EbookShopFragment<S> extends DisposableBaseFragment {

    private LRecyclerView listView;
    private LRecyclerViewAdapter wrapperAdapter;
    private ShopCategoryAdapter shopAdapter;

    //轮播图
    private View bannerHeader;
    private View categoryHeader;

    /**
     * Backing list for the category strip; the CategoryAdapter is built over this same list, so it
     * is only ever cleared and refilled.
     */
    private List<BookCategory> categories = new ArrayList<>();
    private MyBanner bannerView;
    private View blankView;
    private ImageView staticImage;
    private CategoryTabFactory<S> pictureTask;
    /**
     * Banner data in display order; bannerUrls is rebuilt from it in the same order, so a banner
     * position maps back to its Information.
     */
    private List<Information> bannerInfos = new ArrayList<>();
    private List<String> bannerUrls = new ArrayList<>();
    private DownloadRequestFactory<S> shopDataTask;
    /**
     * Backing list for the shop sections; shopAdapter reads this same instance, set in
     * initAdapters.
     */
    private List<BookCategory> shopCategories = new ArrayList<>();
    private RecyclerView categoryRecycler;
    private CategoryAdapter categoryAdapter;


    @Override
    public TitleBarView createTitleBar() {
        return null;
    }

    /**
     * Each step needs the views of the one before: bindListeners uses bannerView, which only
     * exists after initAdapters has run initBanner. The page load starts last, behind a loading
     * indicator.
     */
    @Override
    protected void onInitView(Bundle stateData) {
        setContentLayout(R.layout.ebook_city_first_fragment);
        showLoading();
        initListView();
        initAdapters();
        bindListeners();
        refreshPage();
    }

    /**
     * 请求网络或本地数据
     */
    private void refreshContent() {
        // Any earlier placeholder spacer is hidden before the banner reload starts.
        blankView.setVisibility(View.GONE);
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            loadPictures();
        } else {
            loadBannersFromCourse();
        }

    }

    /**
     * 加载course领域数据代替 默认图片
     */
    private void loadBannersFromCourse() {
        // Offline fallback: home-screen data cached for the course section is parsed into banner
        // entries. If it parses to nothing, the static image is shown instead of the banner.
        String json = HomeCacheDao.getHomeCache("");
        List<Information> list = new InformationParser<Information>().parse(null, json);
        // The loading indicator is hidden whether or not the cache held data.
        hideLoading();
        if (list != null && list.size() > 0) {
            bannerView.setVisibility(View.VISIBLE);
            staticImage.setVisibility(View.GONE);
            bannerInfos.clear();
            bannerInfos.addAll(list);
            refreshBannerUrls();

        } else {
            bannerView.setVisibility(View.GONE);
            staticImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 广告的点击事件
     *
     * @param position
     * @param advName
     */
    private void trackBannerClick(int position, String advName) {
        // Records one analytics event holding the clicked banner position, turned into a string,
        // and the banner's image name.
        Map<String, String> properties = ZhuGeTracker.buildPageMap("", "", "", "",
                "", "");
        properties.put("", "" + position);
        properties.put("", advName);
        ZhuGeTracker.trackEventWithDevice("", properties);
    }

    /**
     * The requestType argument selects both the request and which list the callback fills, so one
     * method serves categories and shop sections. The task passed in is the shared field, and a
     * new task is built when it is null.
     */
    private void loadShopData(DownloadRequestFactory shopDataTask, final EbookRequestType requestType) {
        if (NetworkUtil.isNetworkAvailable(getActivity())) {//有网，则加载网络数据
            if (shopDataTask == null) {
                shopDataTask = new DownloadRequestFactory(requestType, new BuildCallback() {
                    @Override
                    public void buildDataCallBack(final BuildResult result) {
                        hideLoading();
                        hideErrorView();
                        List<BookCategory> list = result.getData();
                        // An empty or null result changes no list, but loading and error views are
                        // still hidden and the pull refresh is still ended below.
                        if (list != null && list.size() != 0) {
                            switch (requestType) {
                                case EBOOK_GET_SHOP_CATEGORY:
                                    updateCategoryList(list);
                                    break;
                                case EBOOK_GET_SHOP_HOME:
                                    updateShopCategories(list);
                                    break;
                            }
                        }
                        listView.refreshComplete(1);
                    }
                });
            }
            shopDataTask.start();
        } else {
            // Offline: the error bar's text is cleared and the error view shown; tapping its left
            // button reruns refreshPage.
            bottomBar.setLeftText("");
            showErrorView();
        }

    }

    private void trackNavClick(String navigationName) {
        // Logs which navigation button was pressed, keyed by the category's class name.
        Map<String, String> properties = ZhuGeTracker.buildPageMap("", "", "", "", "", "");
        properties.put("", navigationName);
        ZhuGeTracker.trackEventWithDevice("APP-点击-功能导航按钮", properties);
    }

    /**
     * 更新书城首页data
     *
     * @param list
     */
    private void updateShopCategories(List<BookCategory> list) {
        // The list is refilled in place rather than replaced, because shopAdapter keeps a
        // reference to this exact list.
        hideLoading();
        shopCategories.clear();
        shopCategories.addAll(list);
        shopAdapter.notifyDataSetChanged();
    }

    /**
     * 更新分类信息并加载头部布局
     *
     * @param categories
     */
    private void updateCategoryList(List<BookCategory> categories) {
        // On the first call the category adapter is created and attached with its click handling;
        // later calls only refill the shared list and notify.
        hideLoading();
        this.categories.clear();
        this.categories.addAll(categories);
        if (categoryAdapter == null) {
            categoryAdapter = new CategoryAdapter(this.categories);
            categoryRecycler.setAdapter(categoryAdapter);
            categoryAdapter.setOnCategoryClickListener(new CategoryAdapter.OnCategoryClickListener() {
                @Override
                public void onCategoryClick(BookCategory category) {
                    if (category != null) {
                        String colType = category.getColumnType();
                        Intent intent = null;
                        trackNavClick(category.getClassName());
                        // Routing goes by column type: the bookshelf type opens the shelf, the
                        // free type opens free books, and every other type is routed by its
                        // numeric course education ID.
                        if ("shopType".equals(colType)) {
                            intent = new Intent(getActivity(), MyBookShelfActivity.class);
                        } else if ("shopFree".equals(colType)) {
                            // The free-book screen opens only when the network is available;
                            // otherwise a toast is shown. In both cases intent stays null, so the
                            // common start below does not run for this branch.
                            boolean hasNet = NetworkUtil.isNetworkAvailable(getActivity());
                            if (hasNet) {
                                Intent freeIntent = new Intent(getActivity(),
                                        FreeBookActivity.class);
                                startActivity(freeIntent);
                            } else {
                                EbookUtils.showShortToast(getActivity(),
                                        "");
                            }
                        } else {
                            try {
                                // A courseEduID greater than zero, for example 3, opens the
                                // classify screen with that ID and the class name. Zero or a
                                // negative value opens the other-classify screen keyed by the
                                // parsed categoryID instead.
                                int eduCourseId = Integer.parseInt(category
                                        .getCourseEduID());
                                //是课程类型分类 教育类型分类 eduID> 0
                                if (eduCourseId > 0) {
                                    intent = new Intent(getActivity(),
                                            BookCityClassifyActivity.class);
                                    intent.putExtra("", Integer.parseInt(category
                                            .getCourseEduID()));
                                    intent.putExtra("courseEduName",
                                            category.getClassName());
                                } else {
                                    intent = new Intent(getActivity(),
                                            OtherClassifyActivity.class);
                                    intent.putExtra("categoryID",
                                            Integer.parseInt(category.getCategoryID()));
                                    intent.putExtra("titleName",
                                            category.getClassName());
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                }
            });
        } else {
            categoryAdapter.notifyDataSetChanged();
        }
    }

    private void bindListeners() {
        //添加下拉刷新监听
        listView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reruns the whole token-then-load sequence, not just the list.
                refreshPage();
            }
        });
        //滚动条点击事件
        bannerView.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {
                // The banner position is treated as one-based: position 1 reads bannerInfos index
                // 0. The size check skips clicks made before any banner data has loaded.
                if (bannerInfos.size() > 0) {

                    Information info = bannerInfos.get(position - 1);
                    if (info != null) {
                        trackBannerClick(position, info.getImgName());
                        // A type flag of "1" opens the link URL in the web page screen, "2" plays
                        // the course ware by its ID, and any other flag only records the click.
                        switch (info.getTypeFlag()) {
                            case "1"://打开自定义的网页
                                Intent intent = new Intent(getActivity(),
                                        PubH5DetailAcitivty.class);
                                intent.putExtra("url", info.getLinkUrl());
                                startActivity(intent);
                                break;
                            case "2"://打开视频
                                PlayerLauncher.startCourseWareAutoResume(
                                        getActivity(), info.getCwareID(),
                                        info.getCwareID(), "", "", "", "", "", info.getEduSubjectID(), "", "", "", "", false);
                                break;
                        }
                    }
                }

            }
        });
        //点击刷新
        bottomBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry from the error bar hides the error view and reloads everything.
                ViewClickTracker.onClick(v);
                hideErrorView();
                refreshPage();
            }
        });
    }

    /**
     * 初始化列表控件
     */
    private void initListView() {
        // The layout manager set here is replaced in initAdapters by a new one of the same class.
        listView = (LRecyclerView) findView(R.id.list);
        listView.setHasFixedSize(true);
        listView.setLayoutManager(new DLLinearLayoutManager(getActivity()));
        listView.setRefreshProgressStyle(23);
        listView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        //设置底部加载颜色
        listView.setLoadingMoreProgressStyle(22);
        listView.setFooterViewColor(R.color.text_black3_color, R.color.text_black3_color, R.color.text_line_color);
        // The footer hints cover the loading, all-loaded and network-failure states, in that
        // order.
        listView.setFooterViewHint("", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
    }

    /**
     * 初始化数据适配器
     */
    private void initAdapters() {
        DLLinearLayoutManager linearLayoutManager = new DLLinearLayoutManager(
                getActivity());
        listView.setLayoutManager(linearLayoutManager);
        shopAdapter = new ShopCategoryAdapter(
                new CategoryHolderFactory());
        // The adapter receives the field list itself, which is why later updates change the list
        // in place and never assign a new one.
        shopAdapter.setCategories(shopCategories);

        // The wrapper adds header and footer rows around shopAdapter's rows; headers appear in the
        // order they are added, banner first and then categories.
        wrapperAdapter = new LRecyclerViewAdapter(shopAdapter);

        //添加轮播图头布局
        bannerHeader = LayoutInflater.from(getActivity()).inflate(
                R.layout.ebook_city_home_banner_layout, listView, false);

        //分类
        categoryHeader = LayoutInflater.from(getActivity()).
                inflate(R.layout.book_catory_layout, listView, false);

        // The category strip scrolls horizontally inside the vertical page list.
        categoryRecycler = (RecyclerView) categoryHeader.findViewById(R.id.hp_recycler_view);
        //设置 item 的布局方向，默认为垂直方向
        DLLinearLayoutManager manager = new DLLinearLayoutManager(getActivity(), DLLinearLayoutManager.HORIZONTAL, false);
        categoryRecycler.setLayoutManager(manager);

        // initBanner reads views from bannerHeader, so it must run after that header is inflated.
        initBanner();

        //添加轮播图头布局
        wrapperAdapter.addHeaderView(bannerHeader);
        wrapperAdapter.addHeaderView(categoryHeader);
        //增加广告布局
        View advertView = LayoutInflater.from(getActivity()).inflate(R.layout.home_adver_layout, listView, false);
        wrapperAdapter.addFooterView(advertView);
        // The wrapper, not shopAdapter, is set on the list, so header and footer rows show.
        listView.setAdapter(wrapperAdapter);
    }

    private void initBanner() {
        //首次请求占位图
        staticImage = (ImageView) bannerHeader.findViewById(R.id.iv_static);
        staticImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        blankView = bannerHeader.findViewById(R.id.v_blank);
        int width = ScreenUtils.getScreenWidth(getActivity());
        bannerView = (MyBanner) bannerHeader.findViewById(R.id.banner);
        // Both the banner and the static image fill the screen width at one third of it in height;
        // a 1080-pixel-wide screen gives 1080 by 360.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, width / 3);
        blankView.setVisibility(View.GONE);
        staticImage.setLayoutParams(layoutParams);
        bannerView.setLayoutParams(layoutParams);
        bannerView.setBannerStyle(1);
        bannerView.setImageLoader(new UilBannerImageLoader());
        bannerView.setBannerAnimation(Transformer.DepthPage);
        bannerView.isAutoPlay(true);
        // With auto play on, the banner advances every 5000 ms.
        bannerView.setDelayTime(5000);
        bannerView.setIndicatorGravity(6);
        staticImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // Tapping the placeholder retries the network banner request directly, without a
                // new token or any list reload.
                loadPictures();
            }
        });
        // bindListeners runs later, in onInitView, and sets its own click listener on the same
        // banner.
        initBannerClickListener();
    }

    private void loadPictures() {
        //请求网络轮播图数据
        if (pictureTask == null) {
            // The banner task is built once and reused; each call then sets its parameters again
            // and starts it.
            pictureTask = new CategoryTabFactory<S>(
                    LiveRequest.GET_PICTURE,
                    new BuildCallback<S>() {

                        @Override
                        public void buildDataCallBack(final BuildResult result) {
                            hideLoading();
                            // On a failed result nothing changes apart from hiding the loading
                            // indicator, so whatever the banner area showed before stays.
                            if (result.getSuccess()) {
                                List<Information> inforlist = (List<Information>) result
                                        .getData();
                                if (inforlist != null && inforlist.size() > 0) {
                                    bannerView.setVisibility(View.VISIBLE);
                                    staticImage.setVisibility(View.GONE);
                                    bannerInfos.clear();
                                    bannerInfos.addAll(inforlist);
                                    refreshBannerUrls();

                                } else {
                                    bannerView.setVisibility(View.GONE);
                                    staticImage.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
            );
        }
        // The categoryID sent depends on BaseApplication.domain; a domain matching none of the
        // three branches sends no categoryID.
        if (BaseApplication.domain.equals("@site-one.example")) {
            pictureTask.getRequest().addParam("categoryID", "15");
        } else if (BaseApplication.domain.equals("")) {
            pictureTask.getRequest().addParam("categoryID", "21");
        } else if (BaseApplication.domain.equals("@site-two.example")) {
            pictureTask.getRequest().addParam("categoryID", "19");
        }
        pictureTask.getRequest().addParam("", "");
        pictureTask.start();
    }

    /**
     * The URL list is rebuilt in bannerInfos order and passed to the banner, keeping each image
     * aligned with its entry for click lookup.
     */
    private void refreshBannerUrls() {
        bannerUrls.clear();
        for (Information information : bannerInfos) {
            bannerUrls.add(information.getImgUrl());
        }
        bannerView.update(bannerUrls);
    }

    /**
     * 设置滚动条点击事件
     */
    private void initBannerClickListener() {
        // This listener does nothing; it is set during initAdapters, before bindListeners sets the
        // listener that handles taps.
        bannerView.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {

            }
        });
    }

    private void refreshPage() {
        // All loading waits for the token callback; loads then start in order: categories, shop
        // sections, banners.
        new AbstractTokenRequester() {
            @Override
            public void onTokenReceived() {
                loadCategories();
                loadShopHome();
                refreshContent();
            }
        }.requestToken(getActivity(), "1");
    }

    private void loadCategories() {
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            loadCategoriesRemote();
        } else {
            // Offline, cached shop categories fill the strip; if the cache is empty, the error
            // view is shown with the error-data text.
            loadCategoriesOffline();
        }
    }

    private void loadCategoriesOffline() {
        List<BookCategory> categories = BookDao.getScCategories();
        if (categories != null && categories.size() > 0) {
            hideErrorView();
            updateCategoryList(categories);
        } else {
            bottomBar.setLeftText(getActivity().getResources().getString(R.string.error_data));
            showErrorView();
        }
    }

    private void loadShopHome() {
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            loadShopHomeRemote();
        } else {
            loadShopHomeOffline();
        }
    }

    private void loadShopHomeOffline() {
        List<BookCategory> categories = BookDao.getShCategories();
        // The pull refresh ends right away, since this path does no network work; an empty cache
        // leaves the current sections and shows no error.
        listView.refreshComplete(1);
        if (categories != null && categories.size() > 0) {
            hideErrorView();
            updateShopCategories(categories);
        }
    }

    private void loadShopHomeRemote() {
        // Both remote loaders pass the same shopDataTask field, and only the request type differs.
        loadShopData(shopDataTask, EbookRequestType.EBOOK_GET_SHOP_HOME);
    }

    private void loadCategoriesRemote() {
        loadShopData(shopDataTask, EbookRequestType.EBOOK_GET_SHOP_CATEGORY);
    }
}
