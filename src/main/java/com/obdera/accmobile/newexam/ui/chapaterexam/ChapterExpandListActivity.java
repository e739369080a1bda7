/*
 * Shows the chapters of one subject as an expandable list, where each chapter (group) holds its
 * knowledge points (children). loadData, pull-to-refresh and the error retry all call loadChapters
 * with the subject ID from the intent. Expanding a chapter collapses the others and fills the
 * single shared points list, either from the local database when offline with an unexpired cache,
 * or from the server. points always holds only the children of the chapter most recently loaded,
 * and both the adapter and the child-click handler read it. Tapping a point starts practice, or
 * offers to buy when the user is logged out and the point needs purchase. A header shows the last
 * practiced item from PointKeepDao, refreshed in onResume, and its button resumes it.
 */
package com.obdera.accmobile.newexam.ui.chapaterexam;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.coursenew.helper.CourseNavigator;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.newexam.adapter.ChapterExpandAdapter;
import com.obdera.accmobile.newexam.comment.RequestType;
import com.obdera.accmobile.newexam.database.PointKeepDao;
import com.obdera.accmobile.newexam.doquestion.action.ExamIntentFactory;
import com.obdera.accmobile.newexam.doquestion.action.LoadingDialogHelper;
import com.obdera.accmobile.newexam.entity.ChapterListBean;
import com.obdera.accmobile.newexam.entity.ChapterListItemBean;
import com.obdera.accmobile.newexam.entity.ChapterPointBean;
import com.obdera.accmobile.newexam.entity.ChapterPointItemBean;
import com.obdera.accmobile.newexam.entity.PointkeepDoBean;
import com.obdera.accmobile.newexam.request.QuestionRequestFactory;
import com.obdera.accmobile.newexam.widget.FreshableExpandListView;
import com.obdera.baseui.widget.ConfirmDialog;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.MessageToast;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.UrlCache;

import java.util.ArrayList;
import java.util.List;

public class ChapterExpandListActivity<S> extends BaseModelActivity implements View.OnClickListener, FreshableExpandListView.OnFreshListener {
    /**
     * Loaded in onResume and again on the continue button. Only the first entry is shown and
     * resumed.
     */
    List<PointkeepDoBean> keepDoList;
    //自定义刷新组件
    private FreshableExpandListView expandListView;
    /**
     * 获取的科目名称
     */
    private String title;
    /**
     * 一级目录
     */
    private List<ChapterListItemBean> chapters;
    /**
     * 一级目录下对应的二级目录
     */
    private List<ChapterPointItemBean> points;
    /**
     * 头部的布局
     */
    private View headerView;
    private RelativeLayout lastStudyLayout;
    //最后学习的名字
    private TextView lastNameText;
    //继续做题
    private TextView keepDoText;
    //分割线
    private View lineView;

    //用显示和隐藏布局的
    private LinearLayout headContainer;
    /**
     * Comes from the chapter list response, not the intent. It is overwritten on each chapter load
     * and used for point requests, the adapter and exam launches.
     */
    private String courseId;
    private String eduSubjectId;
    private ChapterExpandAdapter adapter;

    /**
     * Both lists start empty so the adapter can be built before any data arrives.
     */
    public ChapterExpandListActivity() {
        chapters = new ArrayList<>();
        points = new ArrayList<>();
    }

    /**
     * Shown only for a point whose biz code is "2" while the user is logged out. Confirming opens
     * the class chooser for the course and subject held in UserSession.
     */
    private void showBuyDialog() {
        final ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.show();
        final ConfirmDialog.ConfirmDialogViews views = confirmDialog.getViews();
        views.titleText.setText("温馨提示");
        views.confirmButton.setText("立即购买");
        views.cancelButton.setText("取消");
        views.messageText.setText("您尚未购买此课程");
        confirmDialog.showCancelButton();
        confirmDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                confirmDialog.dismiss();
                CourseNavigator.openChooseClass(ChapterExpandListActivity.this, UserSession.getCourseEduId(), UserSession.getCourseEduName(), UserSession.getSubjectId(), UserSession.getSubjectName());
            }
        });
        views.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                confirmDialog.dismiss();
            }
        });
    }

    /**
     * 拉取章节下的知识点
     *
     * @param isTry     是否免费试听
     * @param chapterId 章节id
     * @param courseId  课程id
     */
    public void loadChapterPoints(String courseId, final String chapterId, String isTry) {
        // The loading indicator is dismissed in the callback, along with any LoadingDialogHelper
        // dialog shown by the group click when the user is offline and the cache has expired.
        EbookUtils.showLoading((Context) this);
        //通过接口请求一级目录下的二级目录
        QuestionRequestFactory<S> request = new QuestionRequestFactory<>(RequestType.GET_CHAPTER_POINTS, new BuildCallback<S>() {
            @Override
            public void buildDataCallBack(BuildResult<S> result) {
                EbookUtils.dismissLoading();
                LoadingDialogHelper.dismissDialog();
                if (!result.getSuccess()) {//失败
                    MessageToast.showToast(ChapterExpandListActivity.this, R.string.no_data);
                    return;
                }
                List<S> list = result.getData();
                if (list == null || list.size() == 0) {
                    MessageToast.showToast(ChapterExpandListActivity.this, R.string.no_data);
                    return;
                }
                ChapterPointBean chapterPointBean = (ChapterPointBean) list.get(0);
                if (chapterPointBean == null) {
                    MessageToast.showToast(ChapterExpandListActivity.this, R.string.no_data);
                    return;
                }
                // The cleared list is replaced right after, not refilled. If the response holds no
                // points, the field becomes an empty list.
                points.clear();
                points = chapterPointBean.getGetChapterPoints();
                if (points == null) {
                    points = new ArrayList<>();
                }
                if (points != null && points.size() > 0) {
                    // The cache key is the configured GET_CHAPTER_POINTS URL plus chapterId plus
                    // uid. The group click rebuilds the same key to check expiry, so both places
                    // must stay in step. It is saved only when points came back.
                    String url = AssetConfig.getInstance().getProperties().getProperty("GET_CHAPTER_POINTS") + chapterId + UserSession.getUid();
                    UrlCache.save(url);
                }
                // The adapter is updated even for an empty chapter, so no previous children stay.
                updateAdapter();
            }
        });
        request.getRequest().addParam("courseID", courseId);

        // isBizCode carries the chapter's own biz code, passed in as isTry. The literal isTry "1"
        // is added separately for logged-out users.
        request.getRequest().addParam("isBizCode", isTry);
        request.getRequest().addParam("chapterID", chapterId);
        request.getRequest().addParam("eduSubjectID", eduSubjectId);
        if (!UserSession.isLogin()) {
            request.getRequest().addParam("isTry", "1");
        }
        request.start();
    }

    /**
     * 显示出错页面
     *
     * @param txt
     * @param isShowBtn
     */
    public void showErrorState(String txt, boolean isShowBtn) {
        // The retry button reruns loadData, which reloads the whole chapter list.
        loadingView.hideView();
        emptyView.showView();
        emptyView.setErrorText(txt);
        emptyView.setRetryVisible(isShowBtn);
        emptyView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                loadData();
            }
        });
    }

    /**
     * 加载一级目录
     *
     * @param subjectID 科目id
     */
    public void loadChapters(String subjectID) {
        //通过接口请求一级目录
        QuestionRequestFactory<S> request = new QuestionRequestFactory<>(RequestType.GET_CHAPTER_LIST, new BuildCallback<S>() {
            @Override
            public void buildDataCallBack(BuildResult<S> result) {
                // Ends the pull-to-refresh header whatever the result.
                hideLoading();
                expandListView.hideFreshHead(true);
                if (!result.getSuccess()) {//失败
                    showErrorState(getResources().getString(R.string.requestDefeat), true);
                    return;
                }
                List<S> list = result.getData();
                if (list == null || list.size() == 0) {
                    // No response data shows no_data. An empty chapter list inside a valid
                    // response shows no_question instead. Neither offers a retry.
                    showErrorState(getResources().getString(R.string.no_data), false);
                    return;
                }
                ChapterListBean chapterListBean = (ChapterListBean) list.get(0);
                if (chapterListBean != null) {
                    courseId = chapterListBean.getCourseID();
                    chapters = chapterListBean.getGetChapterList();
                    if (chapters != null && chapters.size() > 0) {
                        updateAdapter();
                    } else {
                        showErrorState(getResources().getString(R.string.no_question), false);
                    }
                } else {
                    showErrorState(getResources().getString(R.string.no_data), false);
                }

            }
        });
        request.getRequest().addParam("eduSubjectID", subjectID);
        // typeID and bizCode are fixed values sent with every chapter list request.
        request.getRequest().addParam("typeID", "1");
        request.getRequest().addParam("bizCode", "A10001");
        if (!UserSession.isLogin()) {
            request.getRequest().addParam("isTry", "1");
        }
        request.start();
    }

    @Override
    protected void findViews() {
        // title comes from the intent in initData. When it is empty, a default heading is used.
        if (!TextUtils.isEmpty(title)) {
            actionBarHelper.getTitle_text().setText(title);
        } else {
            actionBarHelper.getTitle_text().setText("知识点练习");
        }
        expandListView = (FreshableExpandListView) findViewById(R.id.expandListView);
        expandListView.setCanRefresh(true);
        // Inflated here without a parent; it is added to the list in setListeners.
        headerView = LayoutInflater.from(this).inflate(R.layout.newexam_list_header_view,
                null, false);
        lastStudyLayout = (RelativeLayout) headerView.findViewById(R.id.rl_layout);
        lastNameText = (TextView) headerView.findViewById(R.id.tv_last_name);
        keepDoText = (TextView) headerView.findViewById(R.id.tv_keep_do);
        lineView = headerView.findViewById(R.id.view_line);
        headContainer = (LinearLayout) headerView.findViewById(R.id.ll_head_container);
    }

    public void updateAdapter() {
        // The adapter is built once. Later calls go through updateData, which is needed because
        // chapters and points are replaced by new list objects rather than refilled.
        if (adapter == null) {
            adapter = new ChapterExpandAdapter(this, chapters, points, eduSubjectId, courseId);
            expandListView.setAdapter(adapter);
        } else {
            adapter.updateData(chapters, points);
        }
    }

    @Override
    protected void setListeners() {
        actionBarHelper.getLeft_button().setOnClickListener(this);
        keepDoText.setOnClickListener(this);
        expandListView.addHeaderView(headerView);
        expandListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView view, View v, int groupPosition, long id) {
                ViewClickTracker.onGroupClick(this, view, v, groupPosition, id);
                // Returning true below consumes the click, so expanding and collapsing are done by
                // hand here.
                if (view.isGroupExpanded(groupPosition)) {
                    view.collapseGroup(groupPosition);
                } else {
                    view.expandGroup(groupPosition);
                    // All other groups are collapsed, so at most one chapter is open and the
                    // single points list always matches it.
                    for (int i = 0; i < adapter.getGroupCount(); i++) {
                        if (groupPosition != i) {
                            expandListView.collapseGroup(i);
                        }
                    }
                    String chapterId = chapters.get(groupPosition).getChapterID();
                    String isTry = chapters.get(groupPosition).getIsBizCode();
                    //无网络时优先读取本地缓存
                    int limitTime = 1;//urlcache时间
                    if (!NetworkUtil.isConnected(ChapterExpandListActivity.this)) {
                        String key = AssetConfig.getInstance().getProperties().getProperty("GET_CHAPTER_POINTS") + chapterId + UserSession.getUid();
                        boolean isInvalid = UrlCache.isExpired(limitTime, key);
                        // With no network and an unexpired cache, points are read from the
                        // database and no request is made. The adapter is updated only if rows
                        // were found.
                        if (!isInvalid) {
                            //本地从数据库加载缓存数据
                            points.clear();
                            points = PointKeepDao.getChapterPoints(UserSession.getUid(), chapterId);
                            if (points.size() > 0) {
                                updateAdapter();
                            }
                            return true;
                        } else {
                            // With no network and an expired cache, the request is still attempted
                            // behind a loading dialog, and the callback dismisses that dialog.
                            if (LoadingDialogHelper.isDialogHidden()) {
                                LoadingDialogHelper.showDialog(ChapterExpandListActivity.this);
                            }
                        }
                    }
                    loadChapterPoints(courseId, chapterId, isTry);
                }
                return true;
            }
        });
        expandListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView view, View v, int groupPosition, int childPosition, long id) {
                ViewClickTracker.onChildClick(this, view, v, groupPosition, childPosition, id);
                // Guards against a click on a child that is not in the currently loaded points.
                if (points == null || points.size() <= childPosition)
                    return false;

                String chapterID = points.get(childPosition).getChapterID();
                String pointID = points.get(childPosition).getPointID();
                String pointName = points.get(childPosition).getPointName();
                Logger.debug(tag, "=courseID=" + courseId + "=chapterID=" + chapterID + "=pointID=" + pointID);
                // Access is free when the point's biz code is "1" or the user is logged in. Logged
                // out with code "1" launches with true; logged out with code "2" shows the buy
                // dialog; any other code launches with false.
                boolean isFreeAccess = "1".equals(points.get(childPosition).getIsBizCode()) || UserSession.isLogin();
                if ("2".equals(points.get(childPosition).getIsBizCode()) && !UserSession.isLogin()) {
                    showBuyDialog();
                } else {
                    ExamIntentFactory.launchFreeExamWithTitle(ChapterExpandListActivity.this, pointName, eduSubjectId, courseId, chapterID, pointID, 2, false, isFreeAccess);
                }
                return false;
            }
        });
        expandListView.setOnFreshListener(this);
    }

    @Override
    protected void initData() {
        title = getIntent().getStringExtra("title");
        eduSubjectId = getIntent().getStringExtra("eduSubjectID");
    }

    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        switch (v.getId()) {
            case R.id.bar_left_btn:
                finish();
                break;
            case R.id.tv_keep_do:
                // Re-read on click, so the exam resumed is the latest saved entry even if it
                // changed after onResume.
                keepDoList = PointKeepDao.getPointKeepList(UserSession.getUid(), eduSubjectId);
                if (keepDoList != null && keepDoList.size() > 0) {
                    PointkeepDoBean pointkeepDoBean = keepDoList.get(0);
                    String bizCode = pointkeepDoBean.getBizCode();
                    String bizID = pointkeepDoBean.getBizID();
                    String name = pointkeepDoBean.getName();
                    ExamIntentFactory.launchDayAndSimExam(this, eduSubjectId, 2, true, bizCode, bizID, "", name);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefreshing() {
        loadChapters(eduSubjectId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The whole header row is shown or hidden depending on whether any saved progress exists
        // for this user and subject.
        keepDoList = PointKeepDao.getPointKeepList(UserSession.getUid(), eduSubjectId);
        if (keepDoList != null && keepDoList.size() > 0) {
            keepDoText.setVisibility(View.VISIBLE);
            lastNameText.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
            headContainer.setVisibility(View.VISIBLE);
            String name = keepDoList.get(0).getName();
            lastNameText.setText("上次:" + name);
        } else {
            keepDoText.setVisibility(View.GONE);
            lastNameText.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
            headContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void loadData() {
        // The loading view is hidden when the chapter request returns, whether it succeeds or
        // fails.
        showLoading();
        loadChapters(eduSubjectId);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_expand_list);
    }
}
