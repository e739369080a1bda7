/*
 * Renders a recommended live section: a title, a horizontal row of live items and a more button.
 * The more button does not depend on the bound data, so its listener is set once in the
 * constructor. It opens the main screen with the "tab_live" target. Each bind builds a new layout
 * manager and adapter for the section's live list, or hides the row when the list is empty.
 */
package com.obdera.accmobile.home.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.MainActivity;
import com.obdera.accmobile.home.adapter.LiveAdapter;
import com.obdera.accmobile.home.entity.HomeRecommentBean;
import com.obdera.accmobile.report.sdk.util.TextUtil;
import com.obdera.baseui.widget.DLLinearLayoutManager;

/**
 * 推荐页面的直播ViewHolder
 */
public class RecommendLiveHolder extends RecommendHolder2 {

    private Context context;
    //标题
    private TextView title;
    //更多按钮
    private TextView moreButton;
    //recyclerView 直播
    private RecyclerView recyclerView;

    public RecommendLiveHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
        this.title = itemView.findViewById(R.id.tab_recommend_live_title);
        this.moreButton = itemView.findViewById(R.id.tab_recommend_live_more);
        this.recyclerView = itemView.findViewById(R.id.tab_recommend_live_rv);
        // Nested scrolling is turned off for the inner horizontal list, so it does not take part
        // in the parent's nested scrolling.
        this.recyclerView.setNestedScrollingEnabled(false);
        this.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("target", "tab_live");
                context.startActivity(intent);
            }
        });
    }

    @Override
    public void bindItem(int position, final HomeRecommentBean.HomeRecommentResult result) {
        if (result == null) return;
        // The title is set before the list check, so a section with an empty live list still shows
        // its new name.
        if (!TextUtil.isEmpty(result.getName())) {
            title.setText(result.getName());
        }
        if (result.getLiveList() != null && result.getLiveList().size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            LinearLayoutManager linearLayoutManager = new DLLinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            LiveAdapter liveAdapter = new LiveAdapter(0, result.getName(), result.getLiveList());
            // The tag is the 1-based section position: position 4 gives "5".
            liveAdapter.setTag(String.valueOf(position + 1));
            recyclerView.setAdapter(liveAdapter);
        } else {
            recyclerView.setVisibility(View.GONE);
        }
    }
}
