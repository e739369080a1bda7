/*
 * Shows the student's score list in a grid with pull-to-refresh. Swipe refresh, the bottom bar's
 * left action and onRefresh all call loadRank. loadRank reuses one lazily built request. Its
 * callback clears the loading dialog and the swipe spinner, then shows either the scores or the
 * bottom bar.
 */
package com.obdera.accmobile.school.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.school.adapter.MyRankAdapter;
import com.obdera.accmobile.school.net.request.SchoolRequest;
import com.obdera.accmobile.school.url.SchoolApi;
import com.obdera.accmobile.school.entity.gson.StudentRank;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;

import java.util.List;

public class MyRankActivity<S> extends BaseModelActivity {


    private SwipeRefreshLayout refreshLayout;
    private GridView rankGrid;
    private MyRankAdapter rankAdapter;
    private SchoolRequest<S> rankRequest;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_my_rank);
    }

    @Override
    protected void findViews() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_root_latyout);
        rankGrid = (GridView) findViewById(R.id.gv_my_rank_list);
        titleBar.getTitle_text().setText("我的成绩");
    }

    @Override
    protected void setListeners() {
        rankGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Item taps are only reported to the click tracker, and the argument passed is the
                // anonymous listener, not the activity.
                ViewClickTracker.onItemClick(this, parent, view, position, id);
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadRank();
            }
        });

        bottomBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                loadRank();
            }
        });

        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });

    }

    @Override
    protected void initData() {

    }

    /**
     * A new adapter is built for each successful load instead of updating the previous one.
     */
    private void showRankList(List<StudentRank.ScoreListEntity> rankList) {
        rankAdapter = new MyRankAdapter(rankList, this, rankGrid);
        rankGrid.setAdapter(rankAdapter);
    }

    /**
     * A swipe refresh can have both the loading dialog and the swipe spinner active, which is why
     * the callback clears both.
     */
    private void loadRank() {
        showLoading();
        if (rankRequest == null) {
            rankRequest = new SchoolRequest<>(SchoolApi.SCHOOL_GET_SCORE_STUDENT, new BuildCallback() {
                @Override
                public void buildDataCallBack(BuildResult buildResult) {
                    hideLoading();
                    refreshLayout.setRefreshing(false);
                    // A failed request, an empty result or an empty score list all fall through to
                    // showing the bottom bar, whose left action calls loadRank again.
                    if (buildResult.getSuccess()) {
                        List<StudentRank> resultList = buildResult.getData();
                        if (resultList != null && resultList.size() > 0) {
                            List<StudentRank.ScoreListEntity> rankList = resultList.get(0).getScoreList();
                            if (rankList != null && rankList.size() > 0) {
                                showRankList(rankList);
                                return;
                            }
                        }
                    }
                    bottomBar.showView();
                }
            });
        }
        rankRequest.start();
    }

    protected void onRefresh() {
        loadRank();
    }
}
