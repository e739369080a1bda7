/*
 * Builds the mall home screen: a title bar chosen by app flavor, a tab strip over a ViewPager of
 * subject pages, and a grid popup for jumping straight to a subject. onInitView builds the views,
 * then wires listeners, then loads data; bindListeners reads stateView and viewPager, which
 * initView creates. loadData reads the stored course edu id, and requestSubjects fetches the
 * subject list over the network, or reads it from a per-course cache when offline. loadSubjects
 * parses the result into subjectList, which the pager, the popup, page-change tracking and the
 * EventBus handlers all read. EventBus events switch pages, or reload the list when another screen
 * changes the selected course.
 */
package com.obdera.accmobile.mall.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.stat.AppConfigUtil;
import com.obdera.accmobile.app.stat.ValueHolder;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.DisposableBaseFragment;
import com.obdera.accmobile.app.xtablayout.XTabLayout;
import com.obdera.accmobile.course.ui.widget.ChapterPopupWindow;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.home.activities.TutorshipActivity;
import com.obdera.accmobile.home.entity.CourseSelectEvent;
import com.obdera.accmobile.home.entity.TutorShipMessageEvent;
import com.obdera.accmobile.home.utils.HomeAnalysisUtils;
import com.obdera.accmobile.mall.adapter.SubjectPagerAdapter;
import com.obdera.accmobile.mall.adapter.TabAdapter;
import com.obdera.accmobile.mall.api.MallApi;
import com.obdera.accmobile.mall.constants2.MallConstants;
import com.obdera.accmobile.mall.cache.table.MallHomeCacheDao;
import com.obdera.accmobile.mall.entity.MallEvent;
import com.obdera.accmobile.mall.entity.MallSubjectListBean;
import com.obdera.accmobile.mall.tracking.LoadingStateController;
import com.obdera.accmobile.mall.tracking.MallEventTracker;
import com.obdera.accmobile.message.model.MessageFlag;
import com.obdera.accmobile.personal.util.ActivityNavigator;
import com.obdera.accmobile.report.sdk.util.TextUtil;
import com.obdera.accmobile.scan.ui.ScanMainActivity;
import com.obdera.accmobile.search.activitys.SearchWordsActivity;
import com.obdera.accmobile.shopping.activities.ChatWebActivity;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.baseui.widget.DLGridLayoutManager;
import com.obdera.common.GsonHelper;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.StringUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Acts as the click listener for every title-bar control and for the category icon; onClick
 * dispatches on view id.
 */
public class MallHomeFragment extends DisposableBaseFragment implements View.OnClickListener {
    private final String tag = getClass().getSimpleName();

    private FrameLayout titleContainer;
    private RelativeLayout titleBgLayout;

    private LinearLayout tutorshipLayout;
    private TextView tutorshipText;

    private LinearLayout serverLayout;

    private EditText searchInput;
    private ImageView scanIcon;

    private FrameLayout shoppingCarLayout;
    private TextView shoppingNumText;
    private ImageView shoppingCarIcon;

    private FrameLayout indicatorLayout;
    private ImageView tabCateIcon;
    private RelativeLayout popupRootLayout;
    private ChapterPopupWindow titlePopup;
    private RecyclerView popupRecycler;
    private TabAdapter titleAdapter;
    private View popupView;
    private RelativeLayout contentContainer;

    private LoadingStateController stateView;
    private XTabLayout tabLayout;
    private ViewPager viewPager;
    private ImageView unreadTipView;

    private SubjectPagerAdapter pagerAdapter;
    /**
     * Assigned on every parse that yields a bean, even when its result is null or empty. Each
     * reader treats null or empty as "nothing loaded": the popup does not open, page tracking is
     * skipped and the course_select and mall_recommend_more events are ignored.
     */
    private List<MallSubjectListBean.ResultBean> subjectList;
    /**
     * Index of the current page, kept in step by onPageSelected and by popup taps; the popup grid
     * uses it to mark the selected subject.
     */
    private int selectedIndex = 0;

    private String tutorshipName;
    private String secCategoryId;

    private boolean needReload = false;

    /**
     * Tracks whether the popup was last shown or dismissed by this class; toggleSubjectPopup uses
     * it to choose between showing and dismissing.
     */
    private boolean popupShowing = false;

    /**
     * Collects the subscriptions from requestSubjects so onDestroyView can dispose any request
     * still pending when the view goes away.
     */
    private final CompositeDisposable subjectRequests = new CompositeDisposable();

    /**
     * Posts refresh_end before anything else, so any refresh indicator stops whatever the outcome.
     * A blank string, a null bean or an empty result each show the error view with the no-data
     * text. Otherwise the list goes to the pager, the tabs are relinked and the first page is
     * selected.
     */
    private void loadSubjects(String result) {
        //发送事件，通知刷新结束
        EventBus.getDefault().post(new ValueHolder().setValue("refresh_end"), "refresh_end");

        if (!StringUtils.isEmpty(result)) {
            try {
                MallSubjectListBean bean = GsonHelper.getInstance().fromJson(MallSubjectListBean.class, result);
                if (bean == null) {
                    stateView.showError();
                    stateView.getErrorView().setLeftText(getActivity().getString(R.string.mall_no_data_msg));
                    return;
                }

                subjectList = bean.getResult();
                if (subjectList == null || subjectList.size() == 0) {
                    stateView.showError();
                    stateView.getErrorView().setLeftText(getActivity().getString(R.string.mall_no_data_msg));
                    return;
                }

                pagerAdapter.setItems(subjectList);
                // Keeps one page on each side of the current one alive.
                viewPager.setOffscreenPageLimit(1);
                // Relinks the tabs to the pager after the adapter's items are replaced, so the tab
                // strip is rebuilt from the new subject list.
                tabLayout.setupWithViewPager(viewPager);


                // Every successful load returns to the first page, including a reload after the
                // course changes.
                viewPager.setCurrentItem(0, true);
            } catch (Exception e) {
                // A parse exception is only printed; the loading and error views stay as they
                // were.
                e.printStackTrace();
            }
        } else {
            stateView.showError();
            stateView.getErrorView().setLeftText(getActivity().getString(R.string.mall_no_data_msg));
        }
    }

    public static MallHomeFragment newInstance(Bundle bundle) {
        MallHomeFragment fragment = new MallHomeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initView() {
        // Read before the title bar is built, because initTitleBar shows this name on the course
        // picker.
        tutorshipName = AppPreferences.getInstance2().getTutorshipCourseSecCategoryName();

        titleContainer = (FrameLayout) findView(R.id.mall_title_container);
        // Only the default app gets the full title bar with course picker, search, scan and
        // customer service. Other builds get a title bar that only sets up the shopping cart, so
        // those other title-bar fields stay null.
        if (!AppConfigUtil.isDefaultApp()) {
            initQtkTitleBar();
        } else {
            initTitleBar();
        }

        Logger.log(tag, "isQtk: " + AppConfigUtil.isQtkApp());
        contentContainer = (RelativeLayout) findView(R.id.rl_container);
        stateView = new LoadingStateController(getActivity());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The loading and error views are layered over the content area at full size; stateView
        // shows and hides them as the request progresses.
        contentContainer.addView(stateView.getLoadingView().get_view(), layoutParams);
        contentContainer.addView(stateView.getErrorView().get_view(), layoutParams);
        View errorView = stateView.getErrorView().get_view();
        // Makes the error view consume touches so they do not reach the pager beneath it.
        // bindListeners later gives it a retry action.
        errorView.setClickable(true);


        indicatorLayout = (FrameLayout) findView(R.id.ll_indicator);
        tabCateIcon = (ImageView) findView(R.id.iv_tab_cate);
        tabLayout = (XTabLayout) findView(R.id.xTabLayout);

        viewPager = (ViewPager) findView(R.id.viewPager);
        // Uses the child fragment manager, so the subject pages are owned by this fragment rather
        // than by the activity.
        pagerAdapter = new SubjectPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        titleBgLayout = (RelativeLayout) findView(R.id.rl_bg_show);
        // The title background starts fully opaque; onPageSelected switches it to transparent on
        // the last page and back again.
        titleBgLayout.getBackground().setAlpha(255);
    }

    private void initTitleBar() {
        titleContainer.removeAllViews();
        // Inflated without a parent, so the root's XML layout_ attributes are ignored and addView
        // applies default layout params.
        View titleView = LayoutInflater.from(getContext()).inflate(R.layout.mall_home_title_view, null);
        titleContainer.addView(titleView);

        tutorshipLayout = (LinearLayout) findView(R.id.ll_select_tutorship);
        tutorshipText = (TextView) findView(R.id.tv_select_tutorship);

        searchInput = (EditText) findView(R.id.et_search_input);
        scanIcon = (ImageView) findView(R.id.iv_scan);

        // 扫码入口隐藏
        scanIcon.setVisibility(View.GONE);

        serverLayout = (LinearLayout) findView(R.id.server);

        // Falls back to the "select a course" tip when no course name is stored.
        if (!TextUtil.isEmpty(tutorshipName)) {
            tutorshipText.setText(tutorshipName);
        } else {
            tutorshipText.setText(getString(R.string.home_tutorship_select_tip));
        }

        tutorshipLayout.setOnClickListener(this);
        searchInput.setOnClickListener(this);
        scanIcon.setOnClickListener(this);

        initShoppingCar();
    }

    /**
     * Used by both title bars. The badge count text is only updated when the inflated layout
     * contains it; onResume refreshes it again.
     */
    private void initShoppingCar() {
        shoppingCarLayout = (FrameLayout) findView(R.id.fl_shopping_car);
        shoppingNumText = (TextView) findView(R.id.tv_shopping_num);
        if (shoppingNumText != null) {
            ActivityNavigator.updateBadge(shoppingNumText);
        }
        shoppingCarIcon = (ImageView) findView(R.id.iv_shopping_car);
        shoppingCarLayout.setOnClickListener(this);
    }

    private void initQtkTitleBar() {
        titleContainer.removeAllViews();
        View titleView = LayoutInflater.from(getContext()).inflate(R.layout.qtk_mall_titlebar_layout, null);
        titleContainer.addView(titleView);
        initShoppingCar();
    }

    /**
     * Each title view is null-checked because the non-default title bar leaves the course picker,
     * search, scan and server fields unset. Both the error view and its left button retry through
     * loadData.
     */
    private void bindListeners() {
        if (null != tutorshipLayout) {
            tutorshipLayout.setOnClickListener(this);
        }

        if (null != serverLayout) {
            serverLayout.setOnClickListener(this);
        }

        if (null != searchInput) {
            searchInput.setOnClickListener(this);
        }

        if (null != scanIcon) {
            scanIcon.setOnClickListener(this);
        }

        if (null != shoppingCarLayout) {
            shoppingCarLayout.setOnClickListener(this);
        }

        if (null != tabCateIcon) {
            tabCateIcon.setOnClickListener(this);
        }

        View errorView = stateView.getErrorView().get_view();
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                ViewClickTracker.onClick(v);
                loadData();
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Recorded before the bounds check, so the popup highlight follows the pager even
                // when subjectList is not loaded.
                selectedIndex = position;
                // 判断列表分类有没有加载过来
                // 最后一页顶部背景透明，其余不透明
                if (subjectList != null && subjectList.size() > position) {
                    //点导航
                    MallEventTracker.trackNavButtonClickByName("商城", subjectList.get(position).getSelEduSubjectName());
                    // With 4 subjects, position 3 sets the title background alpha to 0
                    // (transparent) and positions 0 to 2 set it to 255.
                    if (selectedIndex == subjectList.size() - 1) {
                        titleBgLayout.getBackground().setAlpha(0);
                    } else {
                        titleBgLayout.getBackground().setAlpha(255);
                    }

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        stateView.getErrorView().setLeftClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                ViewClickTracker.onClick(v);
                loadData();
            }
        });
    }

    /**
     * A stored course edu id is required; without one the no-data error is shown and no request is
     * made.
     */
    private void loadData() {
        String courseEduId = AppPreferences.getInstance2().getTutorshipCourseEduId();

        if (!TextUtil.isEmpty(courseEduId)) {
            requestSubjects(MallConstants.statusOpen, courseEduId);
        } else {
            stateView.showError();
            stateView.getErrorView().setLeftText(getActivity().getString(R.string.mall_no_data_msg));
        }
    }

    @Override
    public TitleBarView createTitleBar() {
        // Returns no TitleBarView because the fragment inflates its own title into
        // mall_title_container.
        return null;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setContentLayout(R.layout.mall_fragment_home_layout);
        // Registered here and unregistered in onDestroyView, so events are only handled while the
        // view exists.
        EventBus.getDefault().register(this);

        initView();
        bindListeners();
        loadData();
    }

    /**
     * When the network is up, a non-blank response is cached under courseEduId. Offline, that
     * cache is read back: if JSON exists for the course, the last list is shown again; otherwise
     * refresh_end is posted and the no-network error appears.
     */
    public void requestSubjects(String status, final String courseEduId) {
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            MallApi.getInstance().getSubjectList(status, courseEduId, new Observer() {

                public void handleBody(String body) {
                    loadSubjects(body);

                    // The body is cached even if it parses to an empty list; only blank bodies are
                    // skipped.
                    if (!StringUtils.isEmpty(body)) {
                        MallHomeCacheDao.saveJsonByCourseEduId(courseEduId, body);
                    }
                }

                @Override public void onSubscribe(Disposable d) {
                    // Adding the subscription here lets onDestroyView dispose it, which stops
                    // later callbacks from touching views that have been torn down.
                    subjectRequests.add(d);
                    stateView.showLoading();
                    stateView.hideError();
                }

                @Override public void onNext(Object t) {
                    // The Observer is raw, so the item is cast to String here.
                    handleBody((String) t);
                }

                // On error, Rx does not call onComplete, so it is called here to hide the loading
                // view and post "refresh_end".
                @Override public void onError(Throwable e) {
                    if(e != null){
                        stateView.showError();
                        // The error text becomes the exception message rather than the no-data
                        // string.
                        stateView.getErrorView().setLeftText(e.getMessage());
                    }
                    onComplete();
                }

                @Override public void onComplete() {
                    //发送事件，通知刷新结束
                    EventBus.getDefault().post(new ValueHolder().setValue("refresh_end"), "refresh_end");
                    stateView.hideLoading();
                }
            });
        } else {
            String json = MallHomeCacheDao.getJsonByCourseEduId(courseEduId);
            if (!StringUtils.isEmpty(json)) {
                loadSubjects(json);
            } else {
                //发送事件，通知刷新结束
                EventBus.getDefault().post(new ValueHolder().setValue("refresh_end"), "refresh_end");
                stateView.showError();
                stateView.getErrorView().setLeftText(getString(R.string.no_net));
            }
        }
    }

    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        // Only cases that break out of the switch reach the mall tracking call at the end. The
        // server, category icon and unknown ids return early.
        String name = "";
        switch (v.getId()) {
            case R.id.ll_select_tutorship:
                // The course picker click is tracked under the course name currently shown.
                name = tutorshipText.getText().toString().trim();
                Intent intent = new Intent(getActivity(), TutorshipActivity.class);
                intent.putExtra("from", 1);
                startActivity(intent);
                break;
            case R.id.server: //客服
                if (UserSession.isLoggedIn()) {
                    // The customer-service tap is logged through the home analytics instead, and
                    // the early return skips the mall tracking.
                    HomeAnalysisUtils.logNavButtonClick("首页", "客服");

                    Intent intent1 = new Intent(getActivity(), ChatWebActivity.class);
                    getActivity().startActivity(intent1);

                } else {
                    EbookUtils.launchLogin(getActivity());
                }
                return;
            case R.id.et_search_input:
                Intent searchInput = new Intent(getActivity(), SearchWordsActivity.class);
                startActivity(searchInput);
                name = "进入-搜索页（会搜）";
                break;
            case R.id.iv_scan:
                Intent scanIntent = new Intent(getActivity(), ScanMainActivity.class);
                startActivity(scanIntent);
                name = "扫码";
                break;
            case R.id.fl_shopping_car:
                // Logged-out users are sent to login instead of the cart, but the tap is tracked
                // either way.
                if (UserSession.isLoggedIn()) {
                    EbookUtils.openShoppingCart(getActivity());
                } else {
                    EbookUtils.launchLogin(getActivity());
                }
                name = "购物车";
                break;
            case R.id.iv_tab_cate:
                toggleSubjectPopup();
                return;
            default:
                return;
        }
        MallEventTracker.trackNavButtonClickByName("商城", name);
    }

    private void toggleSubjectPopup() {
        // The popup cannot open until a non-empty subject list has loaded.
        if (subjectList == null || subjectList.isEmpty()) {
            return;
        }

        // The popup is built and shown on the first tap and then reused; later taps only refresh
        // its data and toggle it.
        if (titlePopup == null) {
            popupView = LayoutInflater.from(getActivity()).inflate(R.layout.mall_title_bar_pop_view, null);
            popupRootLayout = (RelativeLayout) popupView.findViewById(R.id.root_layout);
            popupRootLayout.setFocusable(true);
            popupRootLayout.setFocusableInTouchMode(true);
            popupRecycler = (RecyclerView) popupRootLayout.findViewById(R.id.rl_search_title_bar);
            // Lays the subject grid out in three columns.
            DLGridLayoutManager layoutManager = new DLGridLayoutManager(getActivity(), 3);
            popupRecycler.setLayoutManager(layoutManager);

            titleAdapter = new TabAdapter(subjectList, selectedIndex);
            popupRecycler.setAdapter(titleAdapter);
            titlePopup = new ChapterPopupWindow(popupRootLayout);
            titlePopup.setOutsideTouchable(true);
            // Integer.MIN_VALUE is 0x80000000 as ARGB: alpha 0x80 (128) with black RGB, so the
            // popup root dims the screen at about half opacity.
            popupRootLayout.setBackgroundColor(Integer.MIN_VALUE);
            // A tap on the dimmed area outside the grid closes the popup and points the arrow back
            // down.
            popupRootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    tabCateIcon.setImageResource(R.drawable.sc_btn_down);
                    titlePopup.dismiss();
                    popupShowing = false;
                }
            });

            // The root is made focusable so it receives key events. Back, on key down, closes the
            // popup. Returning false lets the event carry on to other handlers.
            popupRootLayout.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int i, KeyEvent keyEvent) {
                    if (titlePopup != null && titlePopup.isShowing()) {
                        if (i == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                            titlePopup.dismiss();
                            popupShowing = false;
                            tabCateIcon.setImageResource(R.drawable.sc_btn_down);
                        }
                    }
                    return false;
                }
            });
            // Anchored under the tab indicator strip.
            titlePopup.showAsDropDown(indicatorLayout);
            popupShowing = true;

            // Moving the pager also fires onPageSelected, which updates selectedIndex and the
            // title alpha again.
            titleAdapter.setOnTabClickListener(new TabAdapter.OnTabClickListener() {
                @Override
                public void onTabClick(int index) {
                    selectedIndex = index;
                    viewPager.setCurrentItem(selectedIndex);
                    titlePopup.dismiss();
                    popupShowing = false;

                    tabCateIcon.setImageResource(R.drawable.sc_btn_down);

                    // This uses a size >= index bound, so an index equal to the size would
                    // throw.
                    if (subjectList != null && subjectList.size() >= index) {
                        //点导航
                        MallEventTracker.trackNavButtonClickByName("商城", subjectList.get(index).getSelEduSubjectName());
                    }
                }
            });
            // The arrow points up while the popup is open.
            tabCateIcon.setImageResource(R.drawable.sc_btn_up);
        } else {
            if (!popupShowing) {
                // Before reshowing, the grid is refreshed with the current list and selection,
                // since either may have changed since the popup was built.
                titleAdapter.setData(subjectList, selectedIndex);
                titleAdapter.notifyDataSetChanged();

                titlePopup.showAsDropDown(indicatorLayout);

                tabCateIcon.setImageResource(R.drawable.sc_btn_up);
                popupShowing = true;
            } else {
                titlePopup.dismiss();
                popupShowing = false;
                tabCateIcon.setImageResource(R.drawable.sc_btn_down);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        EventBus.getDefault().unregister(this);
        // Disposes any subject request still in flight.
        subjectRequests.clear();
    }

    /**
     * Selects the page whose edu subject id equals the event's tag; a null event or blank tag
     * selects the first page. The loop does not stop at a match, so if two subjects share the id
     * the later one wins. No match leaves the page unchanged.
     */
    @Subscriber(tag = "course_select")
    public void onEventMainThread(CourseSelectEvent event) {
        String tag = "";
        if (event != null) {
            tag = event.getTagDec();
        }

        if (subjectList == null || subjectList.size() == 0) {
            return;
        }

        if (StringUtil2.isBlank(tag)) {
            viewPager.setCurrentItem(0, true);
        } else {
            for (int i = 0; i < subjectList.size(); i++) {
                if (tag.equals(subjectList.get(i).getEduSubjectId())) {
                    viewPager.setCurrentItem(i, true);
                }
            }
        }
    }

    /**
     * Stores the new course, updates the picker text (its view exists only in the default title
     * bar) and reloads subjects. loadData reads the course id from preferences, not from this
     * message.
     */
    @Subscriber(tag = "tutorship_refresh")
    public void onEventMainThread(TutorShipMessageEvent message) {
        Logger.log(tag, "TutorShip select");
        secCategoryId = message.getSecCategoryID();
        tutorshipName = message.getSecCategoryName();

        if (tutorshipText != null) {
            if (!TextUtil.isEmpty(tutorshipName)) {
                tutorshipText.setText(tutorshipName);
            } else {
                tutorshipText.setText(getString(R.string.home_tutorship_select_tip));
            }
        }

        needReload = true;
        loadData();
    }

    /**
     * Only the tag mall_string_swzs acts; it jumps to the page at index 1 once a subject list has
     * loaded.
     */
    @Subscriber(tag = "mall_recommend_more")
    public void onEventMainThread(MallEvent mallEvent) {
        if (subjectList != null && subjectList.size() != 0) {
            if ("mall_string_swzs".equals(mallEvent.getTag())) {
                viewPager.setCurrentItem(1, true);
            }
        }
    }

    /**
     * Shows the unread dot only for a logged-in user whose flag is set, and hides it otherwise.
     */
    @Subscriber(tag = "tag_hvae_unread_main_tab")
    public void onEventMainThread(MessageFlag messageFlag) {

        if (unreadTipView != null) {
            if (UserSession.isLoggedIn()) {
                unreadTipView.setVisibility(messageFlag.getFlag() ? View.VISIBLE : View.GONE);

            } else {
                unreadTipView.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the cart badge each time the screen returns, so changes made on other screens
        // show up.
        if (shoppingNumText != null) {
            ActivityNavigator.updateBadge(shoppingNumText);
        }
    }
}
