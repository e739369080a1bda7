/*
 * Binds one mall recommendation section inside a RecyclerView: a titled bar with a "more" link, a
 * two-column grid of top items and a vertical list. bind picks the data source: lists already
 * cached on the bean, a network load when connected, or JSON stored in MallCacheDao when offline.
 * The network load chains getCourseTopInfo and then getCourseInfo. Each response is parsed into
 * MallKsbbBean, stored under a tag key and drawn by renderData, which also writes the lists back
 * into the bean so a later bind can skip the network. bind must run first, because it sets the
 * bean, the cache keys and the request filters the other methods read.
 */
package com.obdera.accmobile.mall.recommend;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.home.utils.StateViewHolder;
import com.obdera.accmobile.mall.adapter.BannerAdapter;
import com.obdera.accmobile.mall.adapter.MockExamAdapter;
import com.obdera.accmobile.mall.api.MallApi;
import com.obdera.accmobile.mall.cache.table.MallCacheDao;
import com.obdera.accmobile.mall.entity.MallEvent;
import com.obdera.accmobile.mall.entity.MallKsbbBean;
import com.obdera.accmobile.mall.entity.MallRecommendBean;
import com.obdera.accmobile.mall.malldetails.activity.MallDetailsActivity;
import com.obdera.accmobile.mall.tracking.MallEventTracker;
import com.obdera.baseui.widget.DLGridLayoutManager;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.common.GsonHelper;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.StringUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

import org.simple.eventbus.EventBus;

public class RecommendHolder<S> extends BaseRecommendViewHolder {
    private static final String TAG = "";
    private RecyclerView gridRecycler;
    private RecyclerView listRecycler;
    private BannerAdapter gridAdapter;
    private MockExamAdapter listAdapter;
    private StateViewHolder loadingView;
    private Context context;
    private View spaceView;
    private LinearLayout llRoot;
    private RelativeLayout barRoot;
    private RelativeLayout rootLayout;
    private TextView nameView;
    /**
     * Adapter position of this section, set in bind. Tracking strings use it as a prefix, such as
     * "3-1" for the first item of the section at position 3.
     */
    private int position = 0;
    private TextView moreView;
    /**
     * 课程列表请求参数
     */
    private String courseTypeId;
    private String navChannel;
    /**
     * 数据缓存所需的key
     */
    private String tagDes;
    /**
     * Set in bind to tagDes + "tagDesTop", for example "abc" becomes "abctagDesTop", so the top
     * and list responses are cached under separate keys.
     */
    private String tagDesTop;
    /**
     * Holds only the most recent subscription. loadCourseInfo overwrites the one from requestData,
     * and bind disposes it so a recycled holder stops listening to the previous section's request.
     */
    private Disposable request;
    /**
     * 顶部数据
     */
    private List<MallKsbbBean.ResultBean> topData;
    /**
     * 列表数据
     */
    private List<MallKsbbBean.ResultBean> listData;
    /**
     * 数据bean
     */
    private MallRecommendBean.ResultBean bean;
    private String pageName;

    /**
     * Builds the static parts once per holder: the loading and empty state views are added to
     * rootLayout at the hp_loading_heigh height, and the adapters and click handler for "more" are
     * set up.
     */
    public RecommendHolder(View itemView, String pageName) {
        super(itemView);
        context = itemView.getContext();
        this.pageName = pageName;
        loadingView = new StateViewHolder(context);
        int height = context.getResources().getDimensionPixelSize(R.dimen.hp_loading_heigh);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height);
        rootLayout = itemView.findViewById(R.id.recyclerview_root_layout);
        rootLayout.addView(loadingView.getLoadingView().get_view(), params);
        rootLayout.addView(loadingView.getEmptyView().get_view(), params);
        llRoot = itemView.findViewById(R.id.ll_root);
        barRoot = itemView.findViewById(R.id.rl_bar_root);
        spaceView = itemView.findViewById(R.id.view_space);
        nameView = itemView.findViewById(R.id.tv_disitem_name);
        moreView = itemView.findViewById(R.id.tv_more);
        moreView.setVisibility(View.VISIBLE);
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                MallEvent event = new MallEvent();
                event.setTag("mall_string_swzs");
                EventBus.getDefault().post(event, "mall_recommend_more");
                // The "more" click is tracked as the section position followed by "-1".
                String position1 = RecommendHolder.this.position + "-1";
                MallEventTracker.trackMoreClick("", pageName, tagDes, position1);
            }
        });
        listRecycler = itemView.findViewById(R.id.lRecyclerView);
        listRecycler.setLayoutManager(new DLLinearLayoutManager(context));
        if (listAdapter == null) {
            listAdapter = new MockExamAdapter();
            listRecycler.setAdapter(listAdapter);
        }

        gridRecycler = itemView.findViewById(R.id.hRecyclerView);
        // The top items are laid out two per row.
        gridRecycler.setLayoutManager(new DLGridLayoutManager(context, 2));
        if (gridAdapter == null) {
            gridAdapter = new BannerAdapter();
            gridRecycler.setAdapter(gridAdapter);
        }
    }


    /**
     * An empty result returns without touching topData. The raw JSON is saved only after parsing
     * and getResult succeed, so an unparsable response is neither cached nor rendered, and its
     * exception is only printed.
     */
    private void parseTopData(String result) {
        if (StringUtils.isEmpty(result)) {
            return;
        }
        Logger.log(TAG, "onNext TOP:resuult = " + result);
        try {
            MallKsbbBean mallKsbbBean = GsonHelper.getInstance().fromJson(MallKsbbBean.class, result);
            topData = mallKsbbBean.getResult();
            MallCacheDao.saveJsonByTag(tagDesTop,result);
            renderData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs bean to be set by bind, since it stores both lists on it. It runs after every parsed
     * response, so a network load renders twice: once for the top data and once for the list.
     */
    private void renderData() {
        showContent();
        gridRecycler.setVisibility(View.VISIBLE);
        listRecycler.setVisibility(View.VISIBLE);
        loadingView.hideEmptyView();
        loadingView.hideLoading();
        bean.setCacheData(listData);
        bean.setCacheTopData(topData);

        //顶部课程 为空 并且 列表课程 为空 隐藏内容
        boolean topEmpty = topData == null || topData.size() == 0;
        boolean listEmpty = listData == null || listData.size() == 0;
        if (topEmpty && listEmpty) {
            loadingView.hideLoading();
            hideContent();
        }

        //设置顶部 课程 数据
        if (topData != null && topData.size() > 0) {
            gridAdapter.setItems(topData);
            gridAdapter.notifyDataSetChanged();
        }

        //设置课程列表
        if (listData != null && listData.size() > 0) {
            listAdapter.setItems(listData);
            listAdapter.notifyDataSetChanged();
        }


        //顶部课程 点击事件
        gridAdapter.setOnItemClickListener(new BannerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, int color, int type) {
                if (topData != null && topData.size() >= position) {
                    MallKsbbBean.ResultBean dd = topData.get(position);
                    if (dd == null) return;

                    //跳转 商城详情页
                    String courseId = dd.getCourseId();
                    MallDetailsActivity.start(context, courseId, dd.getProductId(), type, "");
                    // For section 2 and item index 0 this gives "2-1", the same one-based scheme
                    // as the "more" click.
                    String pos = RecommendHolder.this.position + "-" + (position + 1);
                    String productName = dd.getProductName();
                    String productTypeDesc = dd.getProductTypeDesc();
                    MallEventTracker.trackCourseClick("", pageName, tagDes, productName, "", "", productTypeDesc, "", pos);
                }
            }
        });

        //列表课程 点击事件
        listAdapter.setOnItemClickListener(new MockExamAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, int color, int type) {
                if (listData != null && listData.size() >= position) {
                    MallKsbbBean.ResultBean dd = listData.get(position);
                    if (dd == null) return;

                    //跳转 商城详情页
                    String courseId = dd.getCourseId();
                    MallDetailsActivity.start(context, courseId, dd.getProductId(), type, "");
                    String pos = RecommendHolder.this.position + "-" + (position + 1);
                    String productName = dd.getProductName();
                    String productTypeDesc = dd.getProductTypeDesc();
                    MallEventTracker.trackCourseClick("", pageName, tagDes, productName, "", "", productTypeDesc, "", pos);

                }
            }
        });
    }

    /**
     * The same flow as parseTopData, but for the list: listData comes from the result and the JSON
     * is saved under tagDes.
     */
    private void parseData(String result) {
        if (StringUtils.isEmpty(result)) {
            return;
        }
        Logger.log(TAG, "onNext:resuult = " + result);
        try {
            MallKsbbBean mallKsbbBean = GsonHelper.getInstance().fromJson(MallKsbbBean.class, result);
            if (mallKsbbBean == null) return;
            listData = mallKsbbBean.getResult();
            MallCacheDao.saveJsonByTag(tagDes,result);
            renderData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Hides the bar, the spacer and the content together, so the whole section takes no space.
     */
    private void hideContent() {
        spaceView.setVisibility(View.GONE);
        llRoot.setVisibility(View.GONE);
        barRoot.setVisibility(View.GONE);
        rootLayout.setVisibility(View.GONE);
    }

    private void showContent() {
        spaceView.setVisibility(View.VISIBLE);
        llRoot.setVisibility(View.VISIBLE);
        barRoot.setVisibility(View.VISIBLE);
        rootLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 加载数据
     */
    public void requestData() {
        String secCategoryID = AppPreferences.getInstance2().getTutorshipCourseSecCategoryId();
        MallApi.getInstance().getCourseTopInfo(courseTypeId, secCategoryID, new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The handle is stored before data arrives so that a rebind can dispose it. Both
                // recyclers are hidden while the loading view shows.
                request = d;
                loadingView.showLoading();
                gridRecycler.setVisibility(View.GONE);
                listRecycler.setVisibility(View.GONE);
                gridRecycler.setVisibility(View.GONE);
            }

            @Override
            public void onNext(String result) {
                parseTopData(result);

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                // The second-level category is read again here rather than captured earlier, so
                // the list uses the value current at completion.
                String secCategoryID = AppPreferences.getInstance2().getTutorshipCourseSecCategoryId();
                loadCourseInfo(courseTypeId, secCategoryID, navChannel);
                loadingView.hideLoading();
            }
        });

    }


    @Override
    public void bind(int pModuleId, MallRecommendBean.ResultBean bean, int po) {
        if (request != null) {
            request.dispose();
        }
        if (bean == null) return;
        this.position = po;
        String name = bean.getTypeName();
        nameView.setText(name);
        courseTypeId = bean.getCourseTypeID();
        navChannel = bean.getNavChannel();
        tagDes = bean.getTagDes();
        tagDesTop = tagDes + "tagDesTop";
        this.bean = bean;

        // The bean keeps its cached lists untyped, so they are cast back here. They are filled by
        // an earlier renderData for the same bean.
        listData = (List<MallKsbbBean.ResultBean>) bean.getCacheData();
        topData = (List<MallKsbbBean.ResultBean>) bean.getCacheTopData();
        // Only the list cache decides whether to skip loading; a cached top list alone still
        // triggers a fresh request.
        if (listData != null && listData.size() > 0) {
            renderData();
        } else {
            if (NetworkUtil.isConnected(context)) {
                requestData();
            } else {
                // Offline, both stored JSON strings are read by their tag keys; the section hides
                // only when both are empty.
                String topStr = MallCacheDao.getJsonByTag(tagDesTop);
                String listStr = MallCacheDao.getJsonByTag(tagDes);
                if (StringUtil2.isEmpty(topStr) && StringUtil2.isEmpty(listStr)) {
                    hideContent();
                } else {
                    // Top data is parsed first, so the later list render sees both lists; each
                    // call renders on its own.
                    parseTopData(topStr);
                    parseData(listStr);
                }
            }
        }
    }

    /**
     * 根据不同的课程类型id,二级标签id,营销栏目id获取课程列表
     *
     * @param courseTypeID
     * @param secCategoryID
     * @param navChannel
     */
    public void loadCourseInfo(String courseTypeID, String secCategoryID, String navChannel) {
        // Fetches the course list. Replacing request here means a rebind disposes this call rather
        // than the finished top request.
        MallApi.getInstance().getCourseInfo(courseTypeID, secCategoryID, navChannel, new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                request = d;
            }

            // On failure the section hides only when neither list has data, so top items already
            // shown stay visible.
            @Override
            public void onError(Throwable e) {
                //顶部课程 为空 并且 列表课程 为空 隐藏内容
                boolean topEmpty = topData == null || topData.size() == 0;
                boolean listEmpty = listData == null || listData.size() == 0;
                if (topEmpty && listEmpty) {
                    loadingView.hideLoading();
                    hideContent();
                }
            }

            @Override
            public void onComplete() {
                // Clears the loading view once the list request finishes; parseData has already
                // rendered any list received.
                loadingView.hideLoading();
            }

            @Override
            public void onNext(String result) {
                parseData(result);
            }
        });
    }


}
