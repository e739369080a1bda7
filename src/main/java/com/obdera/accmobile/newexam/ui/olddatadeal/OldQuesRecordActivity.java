/*
 * Lists the unfinished question records stored locally for one subject and reopens the chosen one
 * in DoQuestionActivity. loadRecords reads the records from the local database half a second after
 * every onResume and on each pull-to-refresh, while loadData does nothing. The loaded list is kept
 * in scoreList and shared with the item click listener. That listener maps the tapped ScoreInfo
 * into Center, Paper and CourseSubject extras for the question screen.
 */
package com.obdera.accmobile.newexam.ui.olddatadeal;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.coursenew.entity.CourseSubject;
import com.obdera.accmobile.exam.data.ExamDbQuery;
import com.obdera.accmobile.exam.entity.Center;
import com.obdera.accmobile.exam.entity.Paper;
import com.obdera.accmobile.exam.entity.ScoreInfo;
import com.obdera.accmobile.exam.newexam.ui.DoQuestionActivity;
import com.obdera.accmobile.newexam.adapter.AccomplishAdapter2;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.framework.util.StringUtils;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.List;

/**
 * 描述：未完成做题记录
 */

public class OldQuesRecordActivity extends BaseModelFragmentActivity {

    private AccomplishAdapter2 adapter;

    private LRecyclerView recyclerView;

    /**
     * Replaced on each load; the click listener indexes it by adapter position, so it must be the
     * same list passed to adapter.setData.
     */
    private List<ScoreInfo> scoreList = null;

    private String eduSubjectId;

    @Override
    protected void readExtras() {
        eduSubjectId = getIntent().getStringExtra("eduSubjectID");
    }

    /**
     * Left empty because onResume triggers the load.
     */
    @Override
    protected void loadData() {

    }

    @Override
    protected void initViews() {
        // The title and back button go through the inherited actionBarHelper rather than a custom
        // title bar.
        actionBarHelper.getTitle_text().setText("未完成做题记录");
        actionBarHelper.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });
        recyclerView = (LRecyclerView) findViewById(R.id.lrecyclerView);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(this));
        recyclerView.setRefreshProgressStyle(23);
        recyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        recyclerView.setLoadingMoreProgressStyle(22);
        recyclerView.setFooterViewColor(R.color.text_black3_color, R.color.text_black3_color, R.color.text_line_color);
        recyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        adapter = new AccomplishAdapter2();
        LRecyclerViewAdapter recyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(recyclerViewAdapter);
    }

    @Override
    protected void bindListeners() {
        adapter.setOnItemClickListener(new AccomplishAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes scoreList as it was at the most recent load.
                openDoQuestion(scoreList.get(position));
            }
        });
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh shows the loading view and queries the database again.
                loadingView2.showView();
                loadRecords(eduSubjectId);
            }
        });
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_do_ques_record_off_line);
    }

    /**
     * 打开做题页面
     */
    private void openDoQuestion(ScoreInfo info) {
        Intent intent = new Intent(this, DoQuestionActivity.class);
        Center center = new Center();
        center.setCenterID(info.getCenterID());
        center.setCenterName(info.getCenterName());
        center.setSiteCourseId(info.getSiteCourseID());
        Paper paper = new Paper();
        paper.setPaperViewName(info.getPaperName());
        paper.setPaperViewID(info.getPaperViewID());
        // A non-numeric paper id is printed and skipped, so the paper id is left unset and the
        // question screen still opens.
        try {
            paper.setPaperID(Integer.parseInt(info.getPaperID()));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        CourseSubject subject = new CourseSubject();
        // Only the subject id is set on the CourseSubject passed to the question screen.
        subject.setEduSubjectID(eduSubjectId);

        intent.putExtra("center", center);
        intent.putExtra("paper", paper);
        intent.putExtra("cmd", 0);
        intent.putExtra("subject", subject);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads 500 ms after each time the screen comes back to the foreground, including the
        // first start.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadRecords(eduSubjectId);
            }
        }, 500);
    }

    /**
     * 获取离线数据
     */
    public void loadRecords(String eduSubjectId) {
        // An id that StringUtils reports as empty becomes "", and the query and the adapter both
        // receive that value.
        if (StringUtils.isEmpty(eduSubjectId)) {
            eduSubjectId = "";
        }
        scoreList = ExamDbQuery.getLocalScores(eduSubjectId);
        // With no records, the empty view shows a prompt with retry hidden, since there is nothing
        // to fetch again.
        if (scoreList == null || scoreList.size() == 0) {
            loadingView2.hideView();
            emptyView.showView();
            emptyView.setMessage("没有记录,快去做题吧");
            emptyView.setRetryVisible(false);
        } else {
            adapter.setData(scoreList, eduSubjectId);
            adapter.notifyDataSetChanged();
            // Passes the record count to end the refresh header.
            recyclerView.refreshComplete(scoreList != null ? scoreList.size() : 0);
            loadingView2.hideView();
        }
    }
}
