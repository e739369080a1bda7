/*
 * Shows a search's live-session results in a nested RecyclerView under a title, with a "more" row
 * that asks for another search fragment. The live list is read once from the SearchInfoBean in the
 * constructor. Each bind wraps it in a new LiveListAdapter, names the card and attaches that
 * adapter. The "more" row posts a Bundle with searchFragmentPos 8 under the EventBus tag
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
import com.obdera.accmobile.search.adapter.LiveListAdapter;
import com.obdera.accmobile.search.entity.LiveListBean;
import com.obdera.accmobile.search.entity.SearchInfoBean;
import com.obdera.baseui.widget.DLLinearLayoutManager;

import java.util.List;

import org.simple.eventbus.EventBus;

public class LiveSectionHolder<S> extends SearchHolder {
    private Context context;
    private SearchInfoBean searchInfo;

    private RecyclerView recyclerView;
    LiveListAdapter liveAdapter;
    private List<LiveListBean> lives;

    private RelativeLayout titleLayout;
    private TextView titleText;
    private RelativeLayout moreLayout;

    public LiveSectionHolder(View itemView, SearchInfoBean searchInfo) {
        super(itemView);
        this.context = itemView.getContext();
        this.searchInfo = searchInfo;
        recyclerView = (RecyclerView) itemView.findViewById(R.id.lRecyclerView);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(context));
        // A null searchInfo leaves lives null, and bind passes that null to LiveListAdapter.
        if (searchInfo != null) {
            lives = searchInfo.getLiveList();
        }

        //直播的标题
        titleLayout = (RelativeLayout) itemView.findViewById(R.id.rl_search_title_layout);
        titleText = (TextView) itemView.findViewById(R.id.tv_search_title);
        titleText.setText("live");
        //更多按钮
        moreLayout = (RelativeLayout) itemView.findViewById(R.id.rl_load_more);
        // The click is reported to ViewClickTracker before the Bundle is posted.
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                Bundle bundle = new Bundle();
                bundle.putInt("searchFragmentPos", 8);
                //用于通知切换Fragment
                EventBus.getDefault().post(bundle, "searchFragmentPos");
            }
        });

    }

    @Override
    public void bind(int position) {

        // Each bind replaces the previous adapter. lives keeps the reference taken at
        // construction, so a later bind only reflects in-place changes to that list.
        liveAdapter = new LiveListAdapter(lives);
        liveAdapter.setCardName("全部-Live");
        recyclerView.setAdapter(liveAdapter);
    }

}
