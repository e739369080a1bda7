/*
 * Shows a search's regulation results in a nested RecyclerView under a title, with a "more" row
 * that asks for another search fragment. The result list is read from the SearchInfoBean at the
 * end of the constructor. Each bind wraps it in a new SearchLawsAdapter, names the card and
 * attaches that adapter. The "more" row posts a Bundle with searchFragmentPos 7 under the EventBus
 * tag "searchFragmentPos".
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
import com.obdera.accmobile.search.adapter.SearchLawsAdapter;
import com.obdera.accmobile.search.entity.FaguiListBean;
import com.obdera.accmobile.search.entity.SearchInfoBean;
import com.obdera.baseui.widget.DLLinearLayoutManager;

import java.util.List;

import org.simple.eventbus.EventBus;

public class FaguiSectionHolder<S> extends SearchHolder {
    private Context context;
    private SearchInfoBean searchInfo;

    private RecyclerView recyclerView;
    SearchLawsAdapter faguiAdapter;

    private RelativeLayout titleLayout;
    private TextView titleText;
    private RelativeLayout moreLayout;

    private List<FaguiListBean> faguiList;

    public FaguiSectionHolder(View itemView, SearchInfoBean searchInfo) {
        super(itemView);
        this.context = itemView.getContext();
        this.searchInfo = searchInfo;

        recyclerView = (RecyclerView) itemView.findViewById(R.id.lRecyclerView);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(context));

        //法规的标题
        titleLayout = (RelativeLayout) itemView.findViewById(R.id.rl_search_title_layout);
        titleText = (TextView) itemView.findViewById(R.id.tv_search_title);
        titleText.setText("法规");
        //更多按钮
        moreLayout = (RelativeLayout) itemView.findViewById(R.id.rl_load_more);
        // The click is reported to ViewClickTracker before the Bundle is posted.
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                Bundle bundle = new Bundle();
                bundle.putInt("searchFragmentPos", 7);
                //用于通知切换Fragment
                EventBus.getDefault().post(bundle, "searchFragmentPos");
            }
        });

        // The list is read after the views are set up. A null searchInfo leaves faguiList null,
        // and bind passes that null to the adapter.
        if (searchInfo != null) {
            faguiList = searchInfo.getFaguiList();
        }
    }

    @Override
    public void bind(int position) {
        // A new adapter replaces the old one on every bind. faguiList is not re-read from
        // searchInfo, so only in-place changes to that list object show up.
        faguiAdapter = new SearchLawsAdapter(faguiList);
        faguiAdapter.setCardName("全部-法规");
        recyclerView.setAdapter(faguiAdapter);
    }

}
