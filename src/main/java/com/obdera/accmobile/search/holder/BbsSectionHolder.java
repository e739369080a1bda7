/*
 * Shows a search's forum-post results in a nested RecyclerView under a title, with a "more" row
 * that asks for another search fragment. The post list is read once from the SearchInfoBean in the
 * constructor. bind then wraps that list in a new SearchBbsAdapter each time and gives it a card
 * name. The "more" row posts a Bundle with searchFragmentPos 9 under the EventBus tag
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
import com.obdera.accmobile.search.adapter.SearchBbsAdapter;
import com.obdera.accmobile.search.entity.BbsListBean;
import com.obdera.accmobile.search.entity.SearchInfoBean;
import com.obdera.baseui.widget.DLLinearLayoutManager;

import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 论坛帖子
 */
public class BbsSectionHolder<S> extends SearchHolder {

    private Context context;
    private SearchInfoBean searchInfo;

    private RecyclerView recyclerView;
    private List<BbsListBean> bbsList;
    private SearchBbsAdapter bbsAdapter;

    private RelativeLayout titleLayout;
    private TextView titleText;
    private RelativeLayout moreLayout;


    public BbsSectionHolder(View itemView, SearchInfoBean searchInfo) {
        super(itemView);
        this.context = itemView.getContext();
        this.searchInfo = searchInfo;
        recyclerView = (RecyclerView) itemView.findViewById(R.id.lRecyclerView);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(context));

        // A null searchInfo leaves bbsList null, and bind hands that null to the adapter.
        if (searchInfo != null) {
            bbsList = searchInfo.getBbsList();
        }
        //帖子的标题
        titleLayout = (RelativeLayout) itemView.findViewById(R.id.rl_search_title_layout);
        titleText = (TextView) itemView.findViewById(R.id.tv_search_title);
        titleText.setText("论坛");
        //更多按钮
        moreLayout = (RelativeLayout) itemView.findViewById(R.id.rl_load_more);
        // The click is reported to ViewClickTracker before the event is posted.
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                Bundle bundle = new Bundle();
                bundle.putInt("searchFragmentPos", 9);
                //用于通知切换Fragment
                EventBus.getDefault().post(bundle, "searchFragmentPos");
            }
        });
    }

    @Override
    public void bind(int position) {
        // Each bind builds a new adapter that replaces the previous one. The list reference is
        // never read again from searchInfo, so only changes made to that same list object show up
        // on a later bind.
        bbsAdapter = new SearchBbsAdapter(bbsList);
        recyclerView.setAdapter(bbsAdapter);
        bbsAdapter.setCardName("全部-论坛");
    }
}
