/*
 * Shows a search's knowledge-point results in a nested RecyclerView under a title, with a "more"
 * row that asks for another search fragment. The point list is read once from the SearchInfoBean
 * in the constructor. Each bind wraps it in a new SearchPointAdapter, names the card and attaches
 * that adapter. The "more" row posts a Bundle with searchFragmentPos 3 under the EventBus tag
 * "searchFragmentPos".
 */
package com.obdera.accmobile.search.holder;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.search.adapter.SearchPointAdapter;
import com.obdera.accmobile.search.entity.PointListBean;
import com.obdera.accmobile.search.entity.SearchInfoBean;
import com.obdera.baseui.widget.DLLinearLayoutManager;

import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 知识点
 */
public class PointSectionHolder<S> extends SearchHolder {

    private Context context;
    private SearchInfoBean searchInfo;

    private RecyclerView recyclerView;
    private List<PointListBean> points;
    private SearchPointAdapter pointAdapter;

    private RelativeLayout titleLayout;
    private TextView titleText;
    private RelativeLayout moreLayout;

    public PointSectionHolder(View itemView, SearchInfoBean searchInfo) {
        super(itemView);
        this.context = itemView.getContext();
        this.searchInfo = searchInfo;

        recyclerView = (RecyclerView) itemView.findViewById(R.id.lRecyclerView);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(context));

        // A null searchInfo leaves points null, and bind passes that null to SearchPointAdapter.
        if (searchInfo != null) {
            points = searchInfo.getPointList();
        }

        //知识点的标题
        titleLayout = (RelativeLayout) itemView.findViewById(R.id.rl_search_title_layout);
        titleText = (TextView) itemView.findViewById(R.id.tv_search_title);
        titleText.setText("知识点");
        //更多按钮
        moreLayout = (RelativeLayout) itemView.findViewById(R.id.rl_load_more);
        // The click is reported to ViewClickTracker before the Bundle is posted.
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                Bundle bundle = new Bundle();
                bundle.putInt("searchFragmentPos", 3);
                //用于通知切换Fragment
                EventBus.getDefault().post(bundle, "searchFragmentPos");
            }
        });
    }

    @Override
    public void bind(int position) {
        // Every bind builds and attaches a new adapter. points is fixed at construction, so a
        // later bind only reflects in-place changes to that list object.
        pointAdapter = new SearchPointAdapter(points);
        pointAdapter.setCardName("全部-知识点");
        recyclerView.setAdapter(pointAdapter);
    }
}
