/*
 * Shows a screen of frequently missed questions. onResume fetches the list through a
 * QuestionRequestFactory and fills an ErrorQuestionAdapter. Tapping an item or the bottom button
 * opens an exam through ExamIntentFactory, using the courseId and bizCode that only the request
 * callback sets, so both stay null until one load succeeds. A help panel stays visible on each
 * resume until its confirm button stores a flag in SharedPreferences, and the title bar's right
 * button shows it again. A failure, an empty result or a missing network ends in showErrorView,
 * whose retry button reruns the load.
 */
package com.obdera.accmobile.newexam.ui.topfunction;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.newexam.adapter.ErrorQuestionAdapter;
import com.obdera.accmobile.newexam.doquestion.action.ExamIntentFactory;
import com.obdera.accmobile.newexam.entity.FallibilityBean;
import com.obdera.accmobile.newexam.request.QuestionRequestFactory;
import com.obdera.accmobile.newexam.comment.RequestType;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.NetworkUtil;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.List;

/**
 * 易错题页，可直接进行做题
 */
public class FallibilityActivity<S> extends BaseModelFragmentActivity {


    /**
     * Assigned only in createTitleBar and read by initViews and bindListeners for its title text
     * and side buttons.
     */
    private com.obdera.accmobile.app.ui.widget.TitleBarView titleBar;

    /**
     * Help panel overlaying the list; its visibility is driven by popFlag and by the two buttons
     * bound in bindListeners.
     */
    private RelativeLayout popWindow;
    private TextView knowButton;
    private LRecyclerView recyclerView;
    private TextView helpTestPaperButton;

    /**
     * Assigned in onResume, so the know button's listener depends on onResume having run before it
     * is tapped.
     */
    private SharedPreferences prefs;
    /**
     * 0 (the default when nothing is stored) means the help panel was never confirmed; 1 is
     * written once the user taps the know button.
     */
    private int popFlag;

    private TextView sumCountText;
    private TextView wipeCountText;

    private ErrorQuestionAdapter adapter;
    /**
     * Taken from the last successful response and passed to both exam launches; null before any
     * load succeeds.
     */
    private String bizCode;

    private String eduSubjectId;
    private String titleName;
    /**
     * Built on the first load and reused afterwards; its callback casts the first result to
     * FallibilityBean, so S must be that type at runtime.
     */
    private QuestionRequestFactory<S> fallibilityRequest;
    /**
     * Same list handed to the adapter, so an item position indexes it directly in the click
     * listener.
     */
    private List<FallibilityBean.ListBean> questionList;
    private String courseId;

    @Override
    protected void readIntentExtras() {
        Intent intent = getIntent();
        // Both extras may be absent; a null or empty titleName falls back to the default title in
        // initViews.
        eduSubjectId = intent.getStringExtra("eduSubjectID");
        titleName = intent.getStringExtra("titleName");
    }

    @Override
    public TitleBarView createTitleBar() {
        titleBar = new com.obdera.accmobile.app.ui.widget.TitleBarView(this);
        return titleBar;
    }


    @Override
    protected void initData() {

    }

    /**
     * 显示错误提示视图
     */
    public void showErrorView(String data, boolean isShowBtn) {
        // isShowBtn is true where a retry can help (request failed, no network) and false for
        // empty data.
        loadingView.hideView();
        errorView.showView();
        errorView.setMessage(data);
        errorView.setRetryVisible(isShowBtn);
    }


    @Override
    protected void initViews() {
        //titlebar
        if (TextUtils.isEmpty(titleName)) {
            titleBar.getTitle_text().setText("易错题");
        } else {
            titleBar.getTitle_text().setText(titleName);
        }

        // Right button shows a notice icon and reopens the help panel.
        titleBar.getRight_button().setVisibility(View.VISIBLE);
        titleBar.getRight_button().setBackgroundResource(R.drawable.nav_icon_notice);
        //popWindow
        popWindow = (RelativeLayout) findViewById(R.id.falli_pop_window);
        knowButton = (TextView) findViewById(R.id.falli_pop_tv_know);
        //底部按钮
        helpTestPaperButton = (TextView) findViewById(R.id.falli_help_test_paper);
        //易错题统计
        sumCountText = (TextView) findViewById(R.id.falli_tv_sum_count);
        wipeCountText = (TextView) findViewById(R.id.falli_tv_wipe_count);
        recyclerView = (LRecyclerView) findViewById(R.id.fallibility_LRecyclerView);
        // Pull-to-refresh is off; reloads happen only through onResume and the retry button.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(this));
        adapter = new ErrorQuestionAdapter();
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(lRecyclerViewAdapter);
    }

    @Override
    protected void bindListeners() {
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });

        errorView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                loadFallibilityData();
            }
        });

        knowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                popWindow.setVisibility(View.GONE);
                // commit writes synchronously, so the flag is stored before the next onResume
                // reads it and keeps the panel hidden.
                prefs.edit().putInt("popFlag", 1).commit();
            }
        });

        titleBar.getRight_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                popWindow.setVisibility(View.VISIBLE);
            }
        });

        helpTestPaperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // Uses courseId and bizCode from the last successful load.
                ExamIntentFactory.launchExamWithBizCode(FallibilityActivity.this, courseId, eduSubjectId, bizCode, 18);
            }
        });
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_fallibility);
    }

    /**
     * Checks the network, shows the loading view, then starts the shared request; the callback
     * fills the list or calls showErrorView.
     */
    public void loadFallibilityData() {
        boolean hasNet = NetworkUtil.isConnected(FallibilityActivity.this);
        if (hasNet) {//有网络的情况下直接加载
            loadingView.showView();
            // The request and its callback are created only once; later calls reuse the same
            // objects.
            if (fallibilityRequest == null)
            {
                fallibilityRequest = new QuestionRequestFactory<>(RequestType.GET_FALLIBILITY, new BuildCallback<S>() {
                    @Override
                    public void buildDataCallBack(BuildResult<S> buildResult) {
                        // Checks run in this order: failed request (retry offered), then an empty
                        // result, a null bean or a code other than 1 (no retry).
                        if (!buildResult.getSuccess()) {//请求失败
                            showErrorView(getResources().getString(R.string.requestDefeat), true);
                            return;
                        }
                        List<S> fallibilityList = buildResult.getData();
                        if (fallibilityList == null || fallibilityList.size() == 0) {
                            showErrorView(getResources().getString(R.string.no_data), false);
                            return;
                        }
                        // Only the first element is used.
                        FallibilityBean result = (FallibilityBean) fallibilityList.get(0);
                        if (result == null) {//没有数据
                            showErrorView(getResources().getString(R.string.no_data), false);
                            return;
                        }
                        if (result.getCode() != 1) {//没有数据
                            showErrorView(getResources().getString(R.string.no_data), false);
                            return;
                        }
                        // Counters and launch ids are stored before the list check, so an empty
                        // list still updates them.
                        questionList = result.getList();
                        sumCountText.setText(result.getEasyErrorTopTotal());
                        wipeCountText.setText(result.getEasyErrorTopKill());
                        courseId = result.getCourseID();
                        bizCode = result.getBizCode();
                        if (questionList == null || questionList.size() == 0) {
                            showErrorView(getResources().getString(R.string.no_question), false);
                            return;
                        }

                        adapter.setItems(questionList);
                        adapter.notifyDataSetChanged();
                        loadingView.hideView();
                        errorView.hideView();
                        // A new listener is set on every successful load, and it reads the
                        // questionList field at the time of the click.
                        adapter.setListener(new ErrorQuestionAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                int chapterID = questionList.get(position).getChapterID();
                                ExamIntentFactory.launchCompetitionExam(FallibilityActivity.this, courseId, eduSubjectId, String.valueOf(chapterID), bizCode, 17);
                            }
                        });
                    }
                });
            }
            // Parameters are added to the reused request on every call, just before start.
            fallibilityRequest.getRequest().addParam("bizCode", "O10003");//业务代码
            fallibilityRequest.getRequest().addParam("eduSubjectID", eduSubjectId);
            fallibilityRequest.getRequest().addParam("typeID", "1");
            fallibilityRequest.start();
        } else {
            // No network: show the message with retry enabled.
            showErrorView(getResources().getString(R.string.no_net), true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the activity comes to the foreground, e.g. after returning from an
        // exam launched here.
        loadFallibilityData();
        prefs=this.getSharedPreferences("fallibilityPopFlag", MODE_PRIVATE);
        popFlag = prefs.getInt("popFlag", 0);
        // Panel is shown on each resume until the know button has stored 1.
        if (popFlag == 0) {
            popWindow.setVisibility(View.VISIBLE);
        } else {
            popWindow.setVisibility(View.GONE);
        }
    }

}
