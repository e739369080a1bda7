/*
 * Practises high-frequency exam points through a two-level expandable list: groups are chapters
 * loaded per subject, and children are knowledge points loaded per chapter when a group is opened.
 * Both lists are held in fields and pushed into one ChapterExpandAdapter2 through refreshAdapter.
 * Opening a group collapses every other group, so the single points list always belongs to the
 * open chapter. Tapping a point launches a 20-question exercise. A header row offers to resume the
 * last record from HighFrequencyDao and is refreshed in onResume, and both pull-to-refresh and
 * retry reload the chapters.
 */
package com.obdera.accmobile.newexam.ui.fullexam;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.newexam.adapter.ChapterExpandAdapter2;
import com.obdera.accmobile.newexam.comment.RequestType;
import com.obdera.accmobile.newexam.database.HighFrequencyDao;
import com.obdera.accmobile.newexam.doquestion.action.ExamIntentFactory;
import com.obdera.accmobile.newexam.doquestion.action.LoadingDialogHelper;
import com.obdera.accmobile.newexam.entity.HighFrequencyItemBean;
import com.obdera.accmobile.newexam.entity.HighFrequencyListBean;
import com.obdera.accmobile.newexam.entity.HighFrequencyPointBean;
import com.obdera.accmobile.newexam.entity.HighFrequencyPointItemBean;
import com.obdera.accmobile.newexam.entity.PointkeepDoBean;
import com.obdera.accmobile.newexam.request.QuestionRequestFactory;
import com.obdera.accmobile.newexam.widget.FreshableExpandListView;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.MessageToast;
import com.obdera.framework.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

public class HighFrequencyActivity<S> extends BaseModelActivity implements
        View.OnClickListener, FreshableExpandListView.OnFreshListener {
    /**
     * Last-practice records from HighFrequencyDao, read again in onResume and on each resume tap;
     * only the first entry is used.
     */
    List<PointkeepDoBean> keepDoList;
    private FreshableExpandListView listView;
    private String eduSubjectId;
    private ChapterExpandAdapter2 pointAdapter;
    /**
     * Null until a chapter response arrives; after that it holds the course ID from that response
     * and is sent with every point request and exam launch.
     */
    private String courseId;
    private List<HighFrequencyItemBean> chapters = new ArrayList<HighFrequencyItemBean>();
    /**
     * Points of the currently open chapter only; every successful loadPoints call replaces this
     * list.
     */
    private List<HighFrequencyPointItemBean> points = new ArrayList<HighFrequencyPointItemBean>();
    private RelativeLayout keepDoLayout;
    private TextView lastKeepDoView;
    private TextView keepDoButton;
    private String title;
    private View headerView;

    /**
     * 根据章节加载知识点数据
     */
    public void loadPoints(final String courseId, String chapterID) {
        // Two loading indicators may be up at this point: this one, and the dialog that the group
        // click shows when offline; the callback dismisses both.
        EbookUtils.showLoading((Context) this);
        QuestionRequestFactory<S> pointsRequest = new QuestionRequestFactory<>(
                RequestType.GET_HIGHCHAPTERPOINTS, new BuildCallback<S>() {
            @Override
            public void buildDataCallBack(BuildResult<S> buildResult) {
                EbookUtils.dismissLoading();
                LoadingDialogHelper.dismissDialog();
                if (buildResult.getSuccess()) {
                    if (!buildResult.getSuccess()) {
                        return;
                    }
                    List<S> questionResult = buildResult.getData();
                    // When the result is empty a toast is shown and the current points are left as
                    // they are.
                    if (questionResult == null || questionResult.size() == 0) {
                        MessageToast.showToast(HighFrequencyActivity.this,
                                R.string.no_data);
                        return;
                    }

                    HighFrequencyPointBean highFrequencyPointBean = (HighFrequencyPointBean) questionResult
                            .get(0);
                    if (highFrequencyPointBean != null) {
                        // The old list is cleared in place before being replaced; if the new list
                        // is null or empty, refreshAdapter is not called.
                        if (points != null) {
                            points.clear();
                        }
                        points = highFrequencyPointBean.getGetHighChapterPoints();

                        if (points != null && points.size() > 0) {
                            refreshAdapter();
                        }
                    } else {
                        MessageToast.showToast(HighFrequencyActivity.this,
                                R.string.no_data);
                    }
                } else {
                    MessageToast.showToast(HighFrequencyActivity.this,
                            R.string.no_data);
                }
            }
        });
        // The chapter's points are requested by course, chapter and subject.
        pointsRequest.getRequest().addParam("courseID", courseId);
        pointsRequest.getRequest().addParam("chapterID", chapterID);
        pointsRequest.getRequest().addParam("eduSubjectID", eduSubjectId);
        pointsRequest.start();
    }

    /**
     * 显示提示信息及重试
     */
    public void showEmpty(String msg, boolean showRetry) {
        // The loading view is hidden and the error view shown; retry reloads chapters through
        // loadData.
        loadingView.hideView();
        // The retry listener is replaced on every call, and tapping it runs loadData, which shows
        // the loading view and requests the chapters again.
        netErrorView.showView();
        // 设置提示信息
        netErrorView.setErrorText(msg);
        // 设置是否显示重试
        netErrorView.setRetryVisible(showRetry);
        // 设置重试事件
        netErrorView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                loadData();
            }
        });
    }

    /**
     * 根据科目id加载章节数据
     */
    public void loadChapters(String eduSubjectID) {
        // Both the loading view and the pull-to-refresh header are hidden before any check, so
        // every outcome ends both indicators.
        QuestionRequestFactory<S> pointsRequest = new QuestionRequestFactory<>(
                RequestType.GET_HIGHFREQUENCY_CHAPTER, new BuildCallback<S>() {
            @Override
            public void buildDataCallBack(BuildResult<S> buildResult) {
                HighFrequencyActivity.this.hideLoadingView();
                listView.hideFreshHead(true);
                if (!buildResult.getSuccess()) {
                    // Only a failed request offers retry; empty or unusable data shows the message
                    // without it.
                    showEmpty(
                            getResources().getString(
                                    R.string.newexam_no_data_for_hight_frequency),
                            true);
                    return;
                }
                if (buildResult.getSuccess()) {
                    List<S> questionResult = buildResult.getData();
                    if (questionResult == null || questionResult.size() == 0) {
                        showEmpty(
                                getResources().getString(
                                        R.string.newexam_no_data_for_hight_frequency),
                                false);
                        return;
                    }

                    HighFrequencyListBean highFrequencyListBean = (HighFrequencyListBean) questionResult
                            .get(0);
                    if (highFrequencyListBean == null) {
                        showEmpty(getString(R.string.newexam_no_data), false);
                        return;
                    }
                    // The course ID comes from this response and is used by later point loads and
                    // child clicks.
                    courseId = highFrequencyListBean.getCourseID();
                    chapters = highFrequencyListBean.getList();
                    if (chapters != null && chapters.size() > 0) {
                        refreshAdapter();
                    } else {
                        showEmpty(
                                getResources().getString(
                                        R.string.newexam_no_data_for_hight_frequency),
                                false);
                    }
                }
            }
        });
        pointsRequest.getRequest().addParam("eduSubjectID", eduSubjectID);
        pointsRequest.start();
    }

    @Override
    protected void findViews() {
        // title comes from the intent in initData; when it is null or empty, the fixed default
        // title is used.
        if (!TextUtils.isEmpty(title)) {
            titleBar.getTitle_text().setText(title);
        } else {
            titleBar.getTitle_text().setText("高频考点练习");
        }
        listView = (FreshableExpandListView) findViewById(R.id.expandListView);
        listView.setCanRefresh(true);
        // The header is inflated here but added to the list in setListeners; it holds the resume
        // controls that onResume shows or hides.
        headerView = LayoutInflater.from(this).inflate(
                R.layout.newexam_list_header_view, null, false);
        keepDoLayout = (RelativeLayout) headerView
                .findViewById(R.id.rl_layout);
        lastKeepDoView = (TextView) headerView
                .findViewById(R.id.tv_last_name);
        lastKeepDoView.setText("上次:高频考点练习");
        keepDoButton = (TextView) headerView
                .findViewById(R.id.tv_keep_do);
    }

    public void refreshAdapter() {
        // The adapter is created on first use with the current subject and course IDs; later calls
        // pass only the two lists, so a changed courseId does not reach it.
        if (pointAdapter == null) {
            pointAdapter = new ChapterExpandAdapter2(this, chapters, points,
                    eduSubjectId, courseId);
            listView.setAdapter(pointAdapter);
        } else {
            pointAdapter.setData(chapters, points);
        }
    }

    @Override
    protected void setListeners() {
        titleBar.getLeft_button().setOnClickListener(this);
        keepDoButton.setOnClickListener(this);
        // The header is added before any data arrives, so it appears above the chapter groups.
        listView.addHeaderView(headerView);

        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                ViewClickTracker.onGroupClick(this, parent, v, groupPosition, id);
                // Tapping an open group only collapses it; tapping a closed one collapses all the
                // others, expands it and loads its points.
                if (parent.isGroupExpanded(groupPosition)) {
                    parent.collapseGroup(groupPosition);
                } else {
                    // 折叠其他开放
                    for (int i = 0; i < pointAdapter.getGroupCount(); i++) {
                        if (groupPosition != i) {
                            listView.collapseGroup(i);
                        }
                    }
                    // 开放自己，准备做题
                    parent.expandGroup(groupPosition);
                    String chapterID = chapters.get(groupPosition).getChapterID();
                    // When offline, the loading dialog is shown if it is not already visible; the
                    // request is still sent, and its callback dismisses the dialog.
                    if (!NetworkUtil.isConnected(HighFrequencyActivity.this)) {
                        if (LoadingDialogHelper.isDialogHidden()) {
                            LoadingDialogHelper
                                    .showDialog(HighFrequencyActivity.this);
                        }
                    }
                    loadPoints(courseId, chapterID);
                }
                // Returning true consumes the click, so the list's own expand handling does not
                // run on top of the manual expand and collapse above.
                return true;
            }
        });
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                ViewClickTracker.onChildClick(this, parent, v, groupPosition, childPosition, id);
                // 开始做题
                if (points == null || points.size() <= childPosition) {
                    return false;
                }

                String chapterID = points.get(childPosition).getChapterID();
                String pointID = points.get(childPosition).getPointID();
                String pointName = points.get(childPosition).getPointName();


                Logger.log(tag, "=courseID=" + courseId + "=chapterID=" + chapterID
                        + "=pointID=" + pointID);

                // 根据科目初始化题
                ExamIntentFactory.launchFreeOrGoingExamWithTitle(HighFrequencyActivity.this,pointName,eduSubjectId,courseId,chapterID,pointID,20,false);
                // Returns false, so the list still runs its default child-click handling.
                return false;
            }
        });
        listView.setOnFreshListener(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        eduSubjectId = intent.getStringExtra("eduSubjectID");
        title = intent.getStringExtra("title");
    }

    // 上次做题记录
    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        switch (v.getId()) {
            case R.id.bar_left_btn:
                finish();
                break;
            case R.id.tv_keep_do:
                // The DAO is queried again on each tap instead of reusing the list from onResume,
                // and nothing happens when no record exists.
                keepDoList = HighFrequencyDao.queryHighFrequencyPoints
                        (UserSession.getUid(), eduSubjectId);

                if (keepDoList != null && keepDoList.size() > 0) {
                    PointkeepDoBean pointkeepDoBean = keepDoList.get(0);
                    String bizCode = pointkeepDoBean.getBizCode();
                    String bizId = pointkeepDoBean.getBizID();
                    String name = pointkeepDoBean.getName();

                    // Resumes with the first record's bizCode, bizID and name, 20 questions, true
                    // as the flag, and an empty string argument.
                    ExamIntentFactory.launchDayAndSimExam(HighFrequencyActivity.this,eduSubjectId,20,true,bizCode,bizId,"",name);

                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefreshing() {
        // Pull-to-refresh reloads only the chapters; the points list is not requested again.
        loadChapters(eduSubjectId);
    }

    @Override
    protected void onResume() {
        super.onResume();

        keepDoList = HighFrequencyDao.queryHighFrequencyPoints
                (UserSession.getUid(), eduSubjectId);
        // The resume row is shown only when at least one record exists, labelled "上次:" followed by
        // the record's name.
        if (keepDoList != null && keepDoList.size() > 0) {

            keepDoButton.setVisibility(View.VISIBLE);
            lastKeepDoView.setVisibility(View.VISIBLE);
            String name = keepDoList.get(0).getName();
            lastKeepDoView.setText("上次:" + name);
        } else {
            keepDoButton.setVisibility(View.GONE);
            lastKeepDoView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void loadData() {
        // Used both for the first load and by the retry button that showEmpty sets up.
        showLoadingView();
        loadChapters(eduSubjectId);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_expand_highfrequency_list);
    }

}
