/*
 * Shows hot search keywords in a two-column grid, fetched from the network on each bind. bind
 * first checks connectivity: with a network it starts the loading animation and sends a
 * HotWordRequest for modules 1 to 8, and without one it hides the section at once. The request
 * callback hides the loading view, takes the hot word list of the first returned bean, sorts it by
 * its numeric sort field and sets a new HotWordAdapter. Whenever the section is hidden, the
 * hosting SearchWordsActivity gets setHotEnabled(true) and updateEmptyView.
 */
package com.obdera.accmobile.search.holder;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.stat.LoadingAnimator;
import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.accmobile.search.activitys.SearchActivityLauncher;
import com.obdera.accmobile.search.activitys.SearchWordsActivity;
import com.obdera.accmobile.search.adapter.HotWordAdapter;
import com.obdera.accmobile.search.api.SearchRequestType;
import com.obdera.accmobile.search.db.SearchHistoryManager;
import com.obdera.accmobile.search.entity.SearchHotBean;
import com.obdera.accmobile.search.entity.SearchHotWordListBean;
import com.obdera.accmobile.search.request.HotWordRequest;
import com.obdera.baseui.widget.DLGridLayoutManager;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.accmobile.app.config.UserSession;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 热门搜索历史
 */

public class SearchHotHolder<S> extends SearchHolder {

    private TextView titleView;
    private RecyclerView hotRecycler;
    private LinearLayout hotLayout;
    private Context context;
    /**
     * Set from the response and read by the click listener, so a tap indexes the sorted list that
     * the adapter was built from.
     */
    List<SearchHotWordListBean> hotWords;
    /**
     * Looked up in bind, and only when the network is available; the request callback then hides
     * it.
     */
    private RelativeLayout loadingView;

    private HotWordRequest<S> request;
    private HotWordAdapter adapter;

    //热门搜索，要查询的模块是相同的
    private String moduleIds = "1,2,3,4,5,6,7,8";

    public SearchHotHolder(View itemView) {
        super(itemView);

        this.context = itemView.getContext();
        titleView = itemView.findViewById(R.id.tv_search_hot_title);
        hotRecycler = itemView.findViewById(R.id.hot_search_recycler);
        hotRecycler.setLayoutManager(new DLGridLayoutManager(context, 2));
        hotLayout = itemView.findViewById(R.id.ll_search_hot);
    }

    public void loadHotWords() {
        // The callback runs when the request finishes. The loading view is hidden first, before
        // any success or fallback handling.
        request = new HotWordRequest<>(SearchRequestType.GET_HOTWORD, new BuildCallback() {
            @Override
            public void buildDataCallBack(BuildResult buildResult) {
                loadingView.setVisibility(View.GONE);
                if (buildResult.getSuccess()) {
                    List<SearchHotBean> list = (List<SearchHotBean>) buildResult.getData();
                    if (list != null && list.size() > 0) {
                        // Only the first bean's word list is used; any further beans in the
                        // response are ignored.
                        hotWords = list.get(0).getSearchHotWordList();

                        //请求回来的数据不排序
                        if(hotWords != null && hotWords.size() > 0) {
                            // Sorting happens before the adapter is created, so the grid and
                            // hotWords share one order. For example, sort values "3", "1" and "2"
                            // end up in the order 1, 2, 3.
                            sortHotWords(hotWords);
                            adapter = new HotWordAdapter(hotWords);
                            hotRecycler.setAdapter(adapter);

                            adapter.setOnWordClickListener(new HotWordAdapter.HotWordClickListener() {
                                @Override
                                public void onItemClick(int adapterPosition) {
                                    String keyword = hotWords.get(adapterPosition).getName();
                                    String time = DateUtil.formatDateTime(new Date());
                                    SearchHistoryManager.saveHistory(UserSession.getUserId(), keyword, time);

                                    SearchActivityLauncher.start(context, keyword);

                                    Map<String, String> map = new HashMap<>();
                                    map.put("标题", keyword);
                                    // Each tap also sends a tracking event, with the keyword under
                                    // the title key.
                                    ZhuGeTracker.trackEventWithMap("点击-搜索页-热门搜索（会搜）", map);
                                }
                            });
                            // Returning here skips the hiding below. Any path that does not reach
                            // this line hides the section: a failed request, an empty or null
                            // response, or an empty or null word list.
                            return;
                        }
                    }
                }
                //热门搜索没数据时，隐藏这一栏
                hotLayout.setVisibility(View.GONE);
                titleView.setVisibility(View.GONE);
                updateEmptyView();
            }
        });
        // The module parameter is added before start() so that it is part of the sent request.
        request.getRequest().addParam("module", moduleIds);
        request.start();
    }

    @Override
    public void bind(int position) {
        //判断网络。没有网络直接把热门搜索收起来
        if (NetworkUtil.isNetworkAvailable(context)) {
            // The loading view and progress image are looked up here, before loadHotWords, so the
            // view exists when the callback hides it.
            loadingView = itemView.findViewById(R.id.newexam_loadingView);
            ImageView progressImg = itemView.findViewById(R.id.newexam_iv_refresh_circle);
            LoadingAnimator.showLoading(context, progressImg);
            loadingView.setVisibility(View.VISIBLE);
            loadHotWords();
        } else {
            hotLayout.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
            updateEmptyView();
        }
    }

    //排序
    public void sortHotWords(List<SearchHotWordListBean> list) {
        // Each comparison parses both sort strings with Integer.parseInt, so a null or non-numeric
        // sort value throws and aborts the sort. The comparator returns -1, 0 or 1 for ascending
        // order, and Collections.sort keeps equal values in response order.
        Collections.sort(list, new Comparator() {
            public int compare(Object o1, Object o2) {
                SearchHotWordListBean s1 = (SearchHotWordListBean) o1;
                SearchHotWordListBean s2 = (SearchHotWordListBean) o2;
                return compareBySort(s1, s2);
            }

            public int compareBySort(SearchHotWordListBean s1, SearchHotWordListBean s2) {
                if (Integer.parseInt(s1.getSort()) > Integer.parseInt(s2.getSort()))
                    return 1;
                else if (Integer.parseInt(s1.getSort()) == Integer.parseInt(s2.getSort()))
                    return 0;
                else return -1;
            }
        });
    }

    /**
     * Same as in the history holder but sets the hot flag. A destroyed activity on API 17 and
     * later is skipped.
     */
    public void updateEmptyView() {
        if (context != null && context instanceof SearchWordsActivity) {
            if (Build.VERSION.SDK_INT >= 17 && ((SearchWordsActivity) context).isDestroyed()) {

            } else {
                ((SearchWordsActivity) context).setHotEnabled(true);
                ((SearchWordsActivity) context).updateEmptyView();
            }

        }
    }

}
