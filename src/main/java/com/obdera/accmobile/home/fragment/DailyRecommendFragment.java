/*
 * Loads the daily-recommend column list and shows it in a pull-to-refresh list with a footer, and
 * may also show a timed activity popup. Data comes from the network through a reused request
 * factory. When the device is offline, or a result holds no columns, it comes from the local cache
 * keyed by jsonTag. handleColumns sorts the entries, copies them into the shared items list that
 * the adapter reads, and either builds the adapter or redraws it. canRefresh blocks
 * pull-to-refresh while a request is in flight, and pullRefreshing decides whether the full
 * loading overlay is shown. The popup path merges the server's ad with the stored per-user record,
 * decrements its remaining count and schedules a repeating Timer task that opens the ad dialog.
 */
package com.obdera.accmobile.home.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.stat.ValueHolder;
import com.obdera.accmobile.course.cache.HomeCacheDao;
import com.obdera.accmobile.home.adapter.ColumnAdapter2;
import com.obdera.accmobile.home.cache.AdRecordStore;
import com.obdera.accmobile.home.entity.AdPopBean;
import com.obdera.accmobile.home.entity.ColunmBean;
import com.obdera.accmobile.home.factory.HomeViewHolderFactory;
import com.obdera.accmobile.home.forum.HomeUrlType;
import com.obdera.accmobile.home.parser.MessageParser;
import com.obdera.accmobile.home.tabfactory.CourseTabFactory;
import com.obdera.accmobile.home.utils.AdvertisementDialog;
import com.obdera.accmobile.home.widget.LoadingStateView;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil2;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 首页日推荐界面
 */
public class DailyRecommendFragment<S> extends HomeBaseFragment {
    /**
     * Read from the arguments. It is sent as the disID request parameter and is also the key for
     * the cached home data.
     */
    private String jsonTag;
    private LRecyclerView recommendList;
    private LoadingStateView loadingView;
    /**
     * Set only by the pull-to-refresh listener and cleared by loadData or by a failed result, so
     * that the next ordinary load shows the overlay again.
     */
    private boolean pullRefreshing;// 是否在下拉刷新
    /**
     * Created at most once. While it is non-null, requestActivityPopup sends no further popup
     * request.
     */
    private CourseTabFactory<S> activityRequest;
    /**
     * Created lazily on the first network load and reused afterwards; its parameters are set again
     * before each start.
     */
    private CourseTabFactory<S> essayRequest;
    // 时间格式化
    SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * The same list instance is handed to the adapter, so it is only cleared and refilled, never
     * replaced, which keeps the adapter in sync.
     */
    private List<ColunmBean> items = new ArrayList<>();
    private ColumnAdapter2 recommendAdapter = null;
    private LRecyclerViewAdapter wrapAdapter = null;

    /**
     * Set false when a network request starts and true again in its callback; pull-to-refresh
     * gestures in between start no load.
     */
    private boolean canRefresh = true;

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        // The order matters: arguments are read before the views, because initArguments casts
        // emptyView; listeners are attached before loadData can complete.
        setContentLayout(R.layout.home_daily_fragment_layout);
        // Paired with the unregister call in onDestroy so that events stop after the fragment is
        // destroyed.
        EventBus.getDefault().register(this);
        initArguments();
        initViews();
        initListeners();
        loadData();
        // 广告
        boolean isFirstLogin = AppPreferences.getInstance2().isAdFirstLogin();
        // The popup is requested only when isJoinAd is false and the first-login flag is already
        // true. Because the flag is written true right after this check, the check sees the value
        // stored before this call.
        if (!AppPreferences.getInstance2().isJoinAd() && isFirstLogin) {
            requestActivityPopup();
        }
        // 保存是否第一次进入首页
        AppPreferences.getInstance2().setAdFirstLogin(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 首页发出的刷新命令
     */
    @Subscriber(tag = "main_refresh")
    public void onEventMainThread(ValueHolder message) {
        // 如果是首页发来的刷新命令
        if ("tab_home".equals(message.getValue())) {
            // Guards against a refresh event arriving before initViews has found the list.
            if (recommendList != null) {
                recommendList.scrollToPosition(0);
                recommendList.refresh();
            }
        }
    }

    private void initArguments() {
        // getArguments() must be non-null here, otherwise this throws; a missing key gives a null
        // tag.
        jsonTag = getArguments().getString("jsonTag");
        // The base class's emptyView must be a LoadingStateView, or this cast fails.
        loadingView = (LoadingStateView) emptyView;
    }

    private void initViews() {
        recommendList = (LRecyclerView) findView(R.id.lrlv_recomment_list);
        configureList();
    }

    private void configureList() {
        recommendList.setHasFixedSize(true);
        recommendList.setLayoutManager(new DLLinearLayoutManager(getActivity()));
    }

    private void initListeners() {
        recommendList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Gestures that arrive while canRefresh is false start no request.
                if (canRefresh) {
                    pullRefreshing = true;
                    loadData();
                }
            }
        });

        loadingView.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                loadData();
            }
        });
    }

    /**
     * 从服务器加载数据
     */
    private void loadData() {
        if (NetworkUtil.isNetworkAvailable(getActivity())) {

            // A pull refresh already shows the list's own header, so the overlay is skipped and
            // the flag is consumed for this one load.
            if (pullRefreshing) {
                pullRefreshing = false;
            } else {
                showLoading();
            }
            // Cleared here and restored in the callback, so a second pull cannot start an
            // overlapping request.
            canRefresh = false;
            if (essayRequest == null) {
                essayRequest = new CourseTabFactory<S>(HomeUrlType.GET_ESSEL_DISPLAY_ITEM, new BuildCallback() {
                    @Override
                    public void buildDataCallBack(BuildResult result) {
                        // The callback re-enables refresh, hides loading and broadcasts
                        // refresh_end before handling the data, so listeners are notified even
                        // when the result falls back to the cache.
                        canRefresh = true;
                        hideLoading();
                        EventBus.getDefault().post(new ValueHolder().setValue("refresh_end"), "refresh_end");
                        handleColumns(result.getData());
                    }
                });
            }
            essayRequest.getRequest().addParam("disID", jsonTag);
            // The type argument defaults to "1" when the caller did not supply one.
            essayRequest.getRequest().addParam("type", getArguments().getString("type", "1"));
            essayRequest.start();
        } else {
            // Offline loads still post refresh_end so subscribers stop waiting.
            // loadFromCache(false) then shows the empty view, not the error view, if there is no
            // cache.
            EventBus.getDefault().post(new ValueHolder().setValue("refresh_end"), "refresh_end");
            // 没有网络，加载缓存数据
            loadFromCache(false);
        }
    }

    /**
     * The ParsePosition overload of SimpleDateFormat.parse returns null instead of throwing on
     * text it cannot parse. A new formatter is built per call.
     */
    public static Date parseDate(String dateString) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.parse(dateString, new ParsePosition(0));
    }

    /**
     * Shared by the network callback and by loadFromCache. A null or empty argument keeps the
     * previous items, so a failed refresh still shows the last list.
     */
    private void handleColumns(List<ColunmBean> data) {
        loadingView.hideView();
        if (data != null && data.size() > 0) {
            Collections.sort(data, new Comparator<ColunmBean>() {
                public int compareBySort(ColunmBean o1, ColunmBean o2) {
                    // Sorts ascending by sort value. For example, sort values 5 and 2 give 5 - 2 =
                    // 3, so the entry with 2 comes first.
                    return o1.getSort() - o2.getSort();
                }

                @Override
                public int compare(ColunmBean o1, ColunmBean o2) {
                    return compareBySort(o1, o2);
                }
            });
            items.clear();
            items.addAll(data);
        }

        if (items.size() > 0) {
            // The result can arrive after the fragment has been detached; views and the adapter
            // are touched only while it is added.
            if (isAdded()) {

                if (items.size() > 0) {
                    for (ColunmBean e : items) {
                        // Only the first entry whose type is "column" gets firstColumnID "1"; the
                        // loop stops there and leaves the rest untouched.
                        if ("column".equals(e.getColumnType())) {
                            e.setFirstColumnID("1");
                            break;
                        }
                    }
                }

                // The adapter is built on the first successful result; later results only notify
                // it, because items was refilled in place.
                if (wrapAdapter == null) {
                    setupAdapter();
                } else {
                    // 刷新数据
                    wrapAdapter.notifyDataSetChanged();
                }
                // Ends the pull-to-refresh header, passing the current item count.
                recommendList.refreshComplete(items.size());
            }
        } else {
            // 下拉刷新请求失败后回调
            pullRefreshing = false;
            // Reached when neither this result nor earlier results filled items. The cache is
            // tried with isError true.
            recommendList.refreshComplete(0);
            // Recursion stays bounded. A non-empty cache re-enters handleColumns, which fills
            // items and takes the other branch. An empty cache ends in finishLoading(true) and the
            // error view.
            loadFromCache(true);
        }
    }

    /**
     * 加载本地已缓存的数据
     */
    private void loadFromCache(boolean isError) {
        MessageParser<S> parser = new MessageParser<S>();
        // The parser returns a raw List, which handleColumns receives unchecked as ColunmBean
        // entries.
        List cache = parser.parseEsselItems(HomeCacheDao.getHomeCache(jsonTag));
        if (cache != null && cache.size() != 0) {
            handleColumns(cache);
        } else {
            finishLoading(isError);
        }
    }

    /**
     * Hides the loading overlay, then shows either the error state (after a failed load) or the
     * empty state (offline with no cache).
     */
    private void finishLoading(boolean showError) {
        hideLoading();
        if (showError) {
            loadingView.showError();
        } else {
            loadingView.showEmpty();
        }
    }

    private void setupAdapter() {
        recommendList.setLayoutManager(new DLLinearLayoutManager(getActivity()));
        recommendAdapter = new ColumnAdapter2(new HomeViewHolderFactory("day_recomment"), items);
        wrapAdapter = new LRecyclerViewAdapter(recommendAdapter);
        // Inflated with attachToRoot false so the list adapter, not the inflater, places the
        // footer below the columns.
        View footView = LayoutInflater.from(getActivity()).inflate(R.layout.home_foot_view_layout, recommendList, false);
        wrapAdapter.addFooterView(footView);
        recommendList.setAdapter(wrapAdapter);
    }

    @Override
    public TitleBarView createTitleBar() {
        return null;
    }

    /**
     * 首页活动弹框
     */
    private void requestActivityPopup() {
        if (NetworkUtil.isNetworkAvailable(
                getActivity()) && activityRequest == null) {
            activityRequest = new CourseTabFactory(
                    HomeUrlType.GET_HOME_ACTIVITY,
                    new BuildCallback() {
                        @Override
                        public void buildDataCallBack(
                                BuildResult result) {
                            if (result.getSuccess()) {
                                List find = result.getData();
                                if (find != null
                                        && find.size() > 0) {
                                    // Only the first element of the result is used, and it is cast
                                    // to AdPopBean.
                                    AdPopBean activityInfo = (AdPopBean) find
                                            .get(0);

                                    // 先查询存储记录用户id
                                    AdPopBean recordAdPopBean = AdRecordStore.queryByUserId(UserSession.getUserId());

                                    if (activityInfo != null && recordAdPopBean != null) {
                                        // 如果记录的url与返回url不相等，清空记录
                                        if (StringUtil2.isNotEmpty(recordAdPopBean.getPopupUrl()) && StringUtil2.isNotEmpty(activityInfo.getPopupUrl())) {
                                            if (!recordAdPopBean.getPopupUrl().equals(activityInfo.getPopupUrl())) {
                                                // If the stored record's popup URL differs from the
                                                // new ad's URL, the whole store is cleared, not just
                                                // this user's record, so old counts do not carry
                                                // over to a new ad.
                                                AdRecordStore.clearAll();
                                            }
                                        }
                                    }

                                    // 重新查询
                                    AdPopBean realRecordInfo = AdRecordStore.queryByUserId(UserSession.getUserId());

                                    if (activityInfo != null && realRecordInfo != null) {
                                        // 设置上次时间
                                        activityInfo.setCurrentTime(StringUtil2.isNotEmpty(realRecordInfo.getCurrentTime()) ? realRecordInfo.getCurrentTime() : timeFormat.format(new Date()));
                                        // 沿用记录中的广告limit次数
                                        if (StringUtil2.isNotEmpty(realRecordInfo.getPopupLimit())) {
                                            activityInfo.setPopupLimit(realRecordInfo.getPopupLimit());
                                        }
                                    }

                                    // 先保存新广告
                                    AdRecordStore.saveRecord(activityInfo, UserSession.getUserId());

                                    if (activityInfo != null) {
                                        showPopupAd(activityInfo);
                                    }

                                }
                            }
                        }
                    });
            activityRequest.start();
        }

    }

    /**
     * 显示弹框
     */
    private void showPopupAd(final AdPopBean popBean) {
        // The true argument makes a daemon timer, whose thread does not keep the process alive.
        final Timer timer = new Timer(true);
        try {
            // 获取总次数
            int totalNum = 0;
            // An empty limit leaves totalNum at 0, which takes the branch that cancels the timer
            // without showing anything.
            if (!TextUtils.isEmpty(popBean.getPopupLimit())) {
                totalNum = Integer.parseInt(popBean.getPopupLimit());
            }

            // Each call uses up one display. For example, a stored limit of "3" is saved as "2";
            // once it reaches "0", later calls show nothing.
            if (totalNum > 0) {
                // 次数减一
                totalNum--;

                // 保存总次数
                popBean.setPopupLimit(totalNum + "");

                AdRecordStore.saveRecord(popBean, UserSession.getUserId());
                TimerTask task = new TimerTask() {
                    public void run() {
                        // Runs on the timer thread; once the fragment has no activity, the task
                        // does nothing.
                        if (getActivity() == null) {
                            return;
                        }

                        // The dialog is shown only when the click count is present and above zero
                        // and an image is set.
                        if (!StringUtil2.isNotEmpty(popBean.getPopupClick())) {
                            return;
                        }

                        int clickNum = Integer.parseInt(popBean.getPopupClick());

                        if (clickNum <= 0) {
                            return;
                        }

                        if (!StringUtil2.isNotEmpty(popBean.getPopupImg())) {
                            return;
                        }

                        AdvertisementDialog.start(getActivity(), popBean);

                        // Each display lowers the click count by one and records the display time,
                        // so the remaining count and the base time persist for the next session.
                        clickNum = clickNum - 1;

                        String time = timeFormat.format(new Date());

                        // 保存点击次数
                        popBean.setCurrentTime(time);
                        popBean.setPopupClick(clickNum + "");
                        AdRecordStore.saveRecord(popBean, UserSession.getUserId());
                    }
                };
                // 取得间隔时间
                int popupTimeInHour = 1;
                if (StringUtil2.isNotEmpty(popBean.getPopupTime())) {
                    popupTimeInHour = Integer.parseInt(popBean.getPopupTime());
                }

                // 判断如果值为0时返回
                if (popupTimeInHour == 0) {
                    return;
                }

                // The stored last-shown time, in yyyy-MM-dd HH:mm:ss form, is the base for the
                // first run.
                String endTimeString = popBean.getCurrentTime();
                // 判断之前点击没有
                if (AppPreferences.getInstance2().isFirstAd()) {
                    // When isFirstAd is already true, the first run is the stored time plus the
                    // interval, and the task then repeats every interval. For 2 hours that is 2 *
                    // 60 * 60 * 1000 = 7,200,000 ms, starting 2 hours after the stored time.
                    timer.schedule(task, DateUtil.parseDateTime(addHours(parseDate(endTimeString), popupTimeInHour)),
                            popupTimeInHour * 60 * 60 * 1000);
                } else {
                    // Otherwise the first run is at the stored time itself; a time already past
                    // runs at once under Timer's rules. The flag is then set, so later calls add
                    // the interval.
                    timer.schedule(task, parseDate(endTimeString), popupTimeInHour * 60 * 60 * 1000);
                    // 修改状态
                    AppPreferences.getInstance2().setFirstAd(true);
                }
            } else {
                // No displays remain, so the unused timer thread is stopped.
                timer.cancel();
            }
        } catch (Exception e) {
            // Any exception, such as a NumberFormatException from a non-numeric limit or interval,
            // is only printed and no task is scheduled.
            e.printStackTrace();
        }
    }

    /**
     * Shifts a date by whole hours through Calendar, so the day rolls over. For example, 23:00:00
     * plus 2 hours gives 01:00:00 of the next day, returned as a formatted string.
     */
    public String addHours(Date date, int hour) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.HOUR_OF_DAY, hour);
        return sdf.format(c.getTime());
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
