/*
 * Shows one home-page column as a horizontal strip of InforBean entries, and a tap on an entry
 * opens a screen chosen by its columnType. bindData picks the source: data already cached on the
 * ColunmBean, a network request when online, or the JSON cache stored by disID when offline. The
 * disk cache is also the fallback when the request fails or returns nothing. Every successful
 * source ends the same way: the list goes to the adapter, the adapter is refreshed, and the click
 * listener is rebuilt over that same list. The bound column is shared state: the network callback
 * caches into the column it was started for, and leaves the views alone if the holder has since
 * been rebound.
 */
package com.obdera.accmobile.home.holder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.WebViewPostActivity;
import com.obdera.accmobile.coursefree.activity.CourseFreeMainActivity;
import com.obdera.accmobile.course.cache.HomeCacheDao;
import com.obdera.accmobile.ebook.ui.BookCityActivity;
import com.obdera.accmobile.home.activities.PubH5DetailAcitivty;
import com.obdera.accmobile.home.activities.StoreActivity;
import com.obdera.accmobile.home.adapter.AppListAdapter;
import com.obdera.accmobile.home.entity.ColunmBean;
import com.obdera.accmobile.home.entity.InforBean;
import com.obdera.accmobile.home.parser.MessageParser;
import com.obdera.accmobile.home.tabfactory.CourseTabFactory;
import com.obdera.accmobile.home.forum.HomeUrlType;
import com.obdera.accmobile.home.utils.StateViewHolder;
import com.obdera.accmobile.home.widget.DividerItemDecoration2;
import com.obdera.accmobile.jijiao.ui.ContinueEduHomeActivity;
import com.obdera.accmobile.login.nav.LoginHelper;
import com.obdera.accmobile.shopping.activities.ChooseClassWebActivity;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.NetworkUtil;

import java.util.List;

public class EntranceViewHolder extends ColumnViewHolder {
    private AppListAdapter adapter;
    private Context context;
    /**
     * Column currently bound by bindData; the network callback compares against it to tell whether
     * the holder was rebound to another column meanwhile.
     */
    private ColunmBean column;
    private RecyclerView recyclerView;
    /**
     * Owns the loading and empty views that the constructor adds to rootLayout.
     */
    private StateViewHolder loadingHelper;
    /**
     * Text for the empty view; it is assigned only in bindData's offline branch, so otherwise it
     * keeps the value from an earlier bind or stays null.
     */
    private String errorMessage;
    private FrameLayout rootLayout;


    /**
     * Sets up the horizontal list with its divider and adapter, and adds the two state views to
     * the root FrameLayout; nothing is loaded until bindData.
     */
    public EntranceViewHolder(View view) {
        super(view);
        this.context = view.getContext();
        recyclerView = (RecyclerView) view.findViewById(R.id.hp_recycler_view);
        //为了让RecyclerView不滑动
        recyclerView.setNestedScrollingEnabled(false);
        DLLinearLayoutManager layoutManager = new DLLinearLayoutManager(view.getContext(), OrientationHelper.HORIZONTAL, false);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration2(context, 1, 1, ContextCompat.getColor(context, R.color.text_line_color)));
        adapter = new AppListAdapter();
        recyclerView.setAdapter(adapter);

        rootLayout = (FrameLayout) view.findViewById(R.id.recyclerview_root_layout);
        loadingHelper = new StateViewHolder(context);
        int height = context.getResources().getDimensionPixelSize(R.dimen.hp_loading_heigh);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        // Both state views get full width and the fixed hp_loading_heigh height; StateViewHolder
        // decides which of them is showing.
        rootLayout.addView(loadingHelper.getLoadingView().get_view(), params);
        rootLayout.addView(loadingHelper.getEmptyView().get_view(), params);

    }


    /**
     * Requests the column's entries with pageNumStart 0 and pageNumEnd 10 for its disID. A failure
     * or an empty answer falls back to loadFromCache; otherwise the list is cached on the column
     * and shown.
     */
    private void loadFromNetwork() {
        RequestParams params = HomeUrlType.GET_SPEC_MESSAGE;
        // Captured so the callback, which may arrive after this holder is rebound, still knows
        // which column the request was for.
        final ColunmBean requested = column;
        // The factory is built around params before the paging and disID values are added; they go
        // into that same object before start() sends it.
        CourseTabFactory<InforBean> factory = new CourseTabFactory<>(params, new BuildCallback() {
            @Override
            public void buildDataCallBack(BuildResult result) {
                loadingHelper.hideLoading();
                if (!result.getSuccess()) {
                    loadFromCache();
                } else {
                    List<InforBean> data = result.getData();
                    if (data == null || data.size() <= 0) {
                        //访问成功，显示数据为空
                        loadFromCache();
                    } else {
                        //获取到数据，并刷新数据到缓存
                        //数据和缓存都需要更新
                        requested.setCacheData(data);
                        // The data is cached on the requesting column first, so a later bind of
                        // that column shows it at once; the views are touched only if the holder
                        // still shows that column.
                        if (requested != column) {
                            return;
                        }
                        adapter.setItems(data);
                        adapter.notifyDataSetChanged();
                        setupItemClicks(data);

                        loadingHelper.hideEmptyView();
                        //滚动到靠近中间、为数据条数整数倍的位置
                        if (data.size() > 5) {
                            // Runs only with more than 5 items. It starts at Integer.MAX_VALUE / 2
                            // = 1073741823 and subtracts 0, 1, 2, ... until the position is a
                            // multiple of the size, then scrolls there on each remaining pass. For
                            // 6 items the remainder is 3: i=1 gives 1073741822, i=2 gives
                            // 1073741820, a multiple, and passes 3 to 6 scroll to it.
                            int position = Integer.MAX_VALUE / 2;
                            int total = data.size();
                            for (int i = 0; i <= total; i++) {
                                if (position % total != 0) {
                                    position -= i;
                                } else {
                                    recyclerView.scrollToPosition(position);
                                }
                            }
                        }

                    }

                }
            }
        });
        params.addParam("pageNumEnd", "10");
        params.addParam("pageNumStart", "0");
        params.addParam("disID", column.getDisID());
        factory.start();
    }

    /**
     * Replaces the adapter's click listener with one that reads from the list just shown; a null
     * list, a position past its end or a null entry makes the tap do nothing.
     */
    private void setupItemClicks(final List beans) {
        adapter.setOnItemClickListener(new AppListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

                if (beans == null) {
                    return;
                }
                if (beans.size() > position) {
                    if (beans.get(position) == null) {
                        return;
                    } else {
                        InforBean appInfo = (InforBean) beans.get(position);
                        Intent intent;
                        // Dispatch on columnType; a null type skips every named case and reaches
                        // the H5 detail page.
                        if (appInfo.getColumnType() != null && appInfo.getColumnType().equals("selCourse")) {
                            // 课程详情选课
                            if (AppPreferences.isOnSecondarySite()) {
                                //跳转到二级站选课H5页面
                                ChooseClassWebActivity.start(context, "0", "", "", "");
                                return;
                            } else {
                                // Off the secondary site the course page opens. Like the
                                // weixinType and default cases, it continues to the shared title
                                // extra before starting.
                                intent = new Intent(context, CourseFreeMainActivity.class);
                            }
                        } else if (appInfo.getColumnType() != null && appInfo.getColumnType().equals("goldShop")) {
                            //金币商城
                            intent = new Intent(context, StoreActivity.class);
                            // The store screen is started without a title extra.
                            context.startActivity(intent);
                            return;
                        } else if (appInfo.getColumnType() != null && appInfo.getColumnType().equals("weixinType")) {
                            // Only a logged-in user reaches the web page; otherwise the login page
                            // opens and nothing else happens.
                            if (UserSession.isLoggedIn()) {
                                intent = new Intent(context, WebViewPostActivity.class);
                                intent.putExtra("type", "first_page");
                            } else {
                                // 登录
                                LoginHelper.openLoginPage(context);
                                return;
                            }
                        } else if (appInfo.getColumnType() != null && appInfo.getColumnType().equals("jixujiaoyu")) {
                            //继续教育
                            intent = new Intent(context, ContinueEduHomeActivity.class);
                            // The cast right after this needs the holder's view context to be an
                            // Activity, so the slide-in transition can be applied.
                            context.startActivity(intent);
                            ((Activity) context).overridePendingTransition(R.anim.activity_left_in, R.anim.activity_right_in);
                            return;
                        } else if (appInfo.getColumnType() != null && appInfo.getColumnType().equals("bookshop")) {
                            //书城
                            intent = new Intent(context, BookCityActivity.class);
                            context.startActivity(intent);
                            ((Activity) context).overridePendingTransition(R.anim.activity_left_in, R.anim.activity_right_in);
                            return;
                        } else {
                            // Any other type, or a null one, opens an H5 page loaded from the
                            // entry's news file path.
                            intent = new Intent(itemView.getContext(), PubH5DetailAcitivty.class);
                            intent.putExtra("url", appInfo.getNewsFilepath());
                        }
                        // Shared tail for the selCourse, weixinType and default cases.
                        intent.putExtra("title", appInfo.getNewsTitle());
                        context.startActivity(intent);
                    }
                }
            }
        });
    }


    /**
     * Reads the JSON stored under the bound column's disID and parses it. A null or empty result
     * shows the empty view with errorMessage and a retry; otherwise the list is cached on the
     * column and shown like a network result, including the same scroll.
     */
    private void loadFromCache() {
        MessageParser<InforBean> messageParser = new MessageParser<>();
        //获取此栏目的信息缓存
        String cacheJson = HomeCacheDao.getHomeCache(column.getDisID());
        //解析缓存数据
        List<InforBean> cacheInforBeen = messageParser.parseSpecMessageList(cacheJson);
        if (cacheInforBeen == null || cacheInforBeen.size() == 0) {
            //数据为空了，显示错误页面
            loadingHelper.showEmpty(errorMessage);
            // Retry calls loadFromNetwork directly, without checking connectivity first.
            loadingHelper.setEmptyClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    // 错误页面重试按钮 点击时间
                    loadFromNetwork();
                }
            });
        } else {

            loadingHelper.hideEmptyView();
            // Saving to the column lets the next bindData show these entries without reading the
            // disk again.
            column.setCacheData(cacheInforBeen);
            adapter.setItems(cacheInforBeen);
            adapter.notifyDataSetChanged();
            setupItemClicks(cacheInforBeen);

            if (cacheInforBeen.size() > 5) {
                // Same search for a multiple of the item count as after a network load, again
                // starting from 1073741823.
                int position = Integer.MAX_VALUE / 2;
                int total = cacheInforBeen.size();
                for (int i = 0; i <= total; i++) {
                    if (position % total != 0) {
                        position -= i;
                    } else {
                        recyclerView.scrollToPosition(position);
                    }
                }
            }

        }
    }

    /**
     * Stores the column, then shows its in-memory cache if it is non-empty. Otherwise it loads
     * from the network when online, or sets the no-network message and reads the disk cache.
     */
    @Override
    public void bindData(int position, final ColunmBean column) {
        this.column = column;
        List<InforBean> cache = (List<InforBean>) column.getCacheData();
        if (cache == null || cache.size() <= 0) {
            //判断是否有网络
            if (NetworkUtil.isNetworkAvailable(context)) {
                loadFromNetwork();
            } else {
                //无网络，读取缓存
                errorMessage = context.getResources().getString(R.string.net_error_tip);
                loadFromCache();
            }
        } else {
            //有缓存显示缓存
            loadingHelper.hideEmptyView();
            // Data already on the column is shown at once, without the scroll that the loaders
            // apply.
            adapter.setItems(cache);
            adapter.notifyDataSetChanged();
            setupItemClicks(cache);
        }
    }
}
