/*
 * Shows a subject's courseware grouped by year in an expandable RecyclerView, and launches the
 * player, live room or a dialog for a tapped Cware. initViews inflates the layout and lets the
 * subclass build its adapter. It then reads the subject from the arguments and, after showing the
 * loading view, either tries the local CwareDao copy first or goes straight to
 * loadYearsFromServer, as useLocalCache decides. Every load path ends in showCwareYears with a
 * non-empty list or in showError, and the error view's retry button reruns loadYearsFromServer.
 * Subclasses hand their expandable adapter to setExpandableAdapter, which wraps it in a
 * RecyclerViewExpandableItemManager.
 */
package com.obdera.accmobile.coursenew.cware;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.Gravity;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.DisposableBaseFragment;
import com.obdera.accmobile.app.ui.LivingLoadActivity;
import com.obdera.accmobile.course.ui.widget.ActionDialog;
import com.obdera.accmobile.coursenew.entity.CourseSubject;
import com.obdera.accmobile.coursenew.entity.Cware;
import com.obdera.accmobile.coursenew.entity.CwareYearList;
import com.obdera.accmobile.coursenew.database.CwareDao;
import com.obdera.accmobile.coursenew.request.MySubjectRequest;
import com.obdera.accmobile.coursenew.url.CourseApiType;
import com.obdera.accmobile.coursenew.widget.PartErrorView;
import com.obdera.accmobile.coursenew.widget.PartLoadingView;
import com.obdera.accmobile.hlsplayer.player.PlayerLauncher;
import com.obdera.accmobile.home.entity.WebCastBean;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.AppStatus;
import com.obdera.framework.util.NetworkUtil;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;

import java.util.List;

/**
 * S is the data type of the request callback, and its data is cast to List<CwareYearList>. VG and
 * VH are the group and child holders of the subclass's AbstractExpandableItemAdapter<VG, VH>.
 */
public abstract class BaseCwareYearFragment<S,
        VH extends com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder,
        VG extends com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder> extends DisposableBaseFragment {

    /**
     * Status views that showLoading, showError and hideStatusViews switch between; they are
     * protected so subclasses can reach them too.
     */
    protected PartErrorView errorView;
    protected PartLoadingView loadingView;
    /**
     * Holds the years from the last load, whether from the database or the server;
     * loadYearsFromServer resets it to null first.
     */
    private List<CwareYearList> cwareYears;
    private CourseSubject subject;
    private RecyclerView recyclerView;
    /**
     * Set only in setExpandableAdapter; stays null until a subclass calls it.
     */
    private RecyclerViewExpandableItemManager expandableManager;
    private RecyclerView.Adapter adapter;
    private MySubjectRequest loader;
    private String subjectId;
    /**
     * CourseApiType.CWARE with eduSubjectID for logged-in users, or CourseApiType.CWARE_FREE with
     * courseID for guests.
     */
    private RequestParams requestType;

    /**
     * Supplies no title bar of its own.
     */
    @Override
    public TitleBarView getTitleBar() {
        return null;
    }


    /**
     * Views are found and initAdapter runs before any load, because loadCachedYears can call
     * showCwareYears at once and the subclass's adapter must already exist.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentLayout(R.layout.course_new_cware_year_fragment);
        loadingView = (PartLoadingView) findView(R.id.pt_loading);
        errorView = (PartErrorView) findView(R.id.pt_error);
        recyclerView = (RecyclerView) findView(R.id.rlv_cware);

        // Provisional layout manager; setExpandableAdapter installs a new one.
        RecyclerView.LayoutManager layoutManager =
                new DLLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        initAdapter();

        Bundle args = getArguments();
        // Without arguments subject stays null, so the error is shown with retry hidden instead of
        // loading.
        if (args != null) {
            subject = (CourseSubject) args.getSerializable("subject");
            subjectId = args.getString("subjectID");
            showLoading();
            if (useLocalCache()) {
                loadCachedYears();
            } else {
                loadYearsFromServer();
            }
        } else {
            showError("获取科目信息失败，请退出重试", false);
        }

        // Retry always goes to loadYearsFromServer, even when the subclass asked for the local
        // cache.
        errorView.setTvRetryClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                loadYearsFromServer();
            }
        });
    }

    /**
     * 子类通过该方法使用自己的adapter
     */
    protected abstract void initAdapter();

    /**
     * 子类通过该方法决定是否进行本地缓存
     *
     * @return 是否进行本地缓存
     */
    protected abstract boolean useLocalCache();

    /**
     * 加载页面
     */
    public void showLoading() {
        // Shows the spinner and hides any earlier error.
        loadingView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
    }

    /**
     * 错误页面
     */
    public void showError(String message, boolean retry) {
        // The retry flag only toggles the retry button; the message is shown either way and the
        // spinner is hidden.
        errorView.setVisibility(View.VISIBLE);
        errorView.setRetryVisible(retry);

        loadingView.setVisibility(View.GONE);
        errorView.showMessage(message, true);
    }

    /**
     * 隐藏loading, error
     */
    public void hideStatusViews() {
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }


    /**
     * 打开直播间
     */
    public void openLiveRoom(Cware cware) {
        // Builds a live-room entry from the cware, with id 0 and the open and free flags set to 1.
        // zbFlag must hold integer text, since Integer.parseInt throws NumberFormatException
        // otherwise.
        WebCastBean liveCourse = new WebCastBean();
        liveCourse.setZbCode(cware.getZbCode());
        liveCourse.setId(0);
        liveCourse.setCourseName(cware.getCwareName());
        liveCourse.setIsOpen(1);
        liveCourse.setIsFree(1);
        liveCourse.setPlayFlag(Integer.parseInt(cware.getZbFlag()));
        liveCourse.setStarttime(cware.getZbStartTime());
        Intent intent = new Intent(getContext(), LivingLoadActivity.class);
        intent.putExtra("webCastBean", liveCourse);
        startActivity(intent);
    }

    /**
     * 播放视频或展示课件
     */
    public void playCware(Cware cware) {
        // A null cware does nothing. Only mobileOpen equal to "1" launches the course paper list;
        // any other value shows courseOpenExplain in a dialog. subject must already be set from
        // the arguments.
        if (cware != null) {
            if (cware.getMobileOpen().equals("1")) {
                PlayerLauncher.startCoursePaperList(
                        getContext(),
                        cware.getCwareID(),
                        cware.getCwID(),
                        cware.getCwareUrl(),
                        subjectId,
                        subject.getEduSubjectID(),
                        subject.getEduSubjectName(),
                        subject.getCourseID(),
                        cware.getMobileTitle(),
                        cware.getCwareName(),
                        cware.getYearName(),
                        UserSession.isLogin()
                );
            }else {
                showMessageDialog(cware.getCourseOpenExplain());
            }
        }
    }


    /**
     * Same gate as playCware, but it copies the subject's edu subject name onto the cware and
     * opens the auto-resuming player, passing an empty string in the second-to-last argument.
     */
    public void playHlsCware(Cware cware) {
        if (cware != null) {
            if (cware.getMobileOpen().equals("1")) {
                cware.setEduSubjectName(subject.getEduSubjectName());
                PlayerLauncher.startCourseWareAutoResume(
                        getContext(),
                        cware.getCwID(),
                        cware.getCwareID(),
                        cware.getCwareName(),
                        cware.getBoardid(),
                        cware.getCwareUrl(),
                        cware.getMobileTitle(),
                        cware.getCwareImg(),

                        subject.getEduSubjectID(),
                        subject.getEduSubjectName(),
                        subject.getCourseID(),

                        subjectId,
                        "",
                        UserSession.isLogin()
                );
            }else{
                showMessageDialog(cware.getCourseOpenExplain());
            }
        }
    }

    /**
     * 在对话框当中展示文本
     */
    public void showMessageDialog(String message) {
        // The message is put in the dialog's title view, left-aligned and padded 15/20/15/40 dp.
        // The message view and cancel button are hidden, so confirm is the only action and it just
        // dismisses.
        final ActionDialog dialog = new ActionDialog(getActivity());
        dialog.show();
        dialog.getCancelView().setVisibility(View.GONE);
        dialog.getTitleView().setText(message);
        dialog.getTitleView().setGravity(Gravity.LEFT);
        dialog.getTitleView().setPadding(AppStatus.dp2px(15), AppStatus.dp2px(20), AppStatus.dp2px(15), AppStatus.dp2px(40));
        dialog.getMessageView().setVisibility(View.GONE);
        dialog.getConfirmView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                dialog.dismiss();
            }
        });
        dialog.getCancelView().setVisibility(View.GONE);

    }

    /**
     * 展示具体的课程列表
     * 子类对接自己的adapter去展示
     *
     * @param cwareYears 课程列表数据
     */
    protected abstract void showCwareYears(List<CwareYearList> cwareYears);

    /**
     * 设置展开adapter
     * 把adapter和recyclerView Adapter包装一下把展开事件传给adapter
     *
     * @param adapter 子类传入的真正的adapter
     */
    protected void setExpandableAdapter(com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter<VG, VH> adapter) {

        //RecyclerViewExpandableItemManager用处是把adapter的展开事件传到自己的adapter当中
        expandableManager = new RecyclerViewExpandableItemManager(null);
        // Replaces the layout manager set in initViews.
        recyclerView.setLayoutManager(new DLLinearLayoutManager(getActivity()));
        // The cast assumes the RecyclerView still has a SimpleItemAnimator; any other animator
        // type would throw ClassCastException.
        final RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        ((SimpleItemAnimator)animator).setSupportsChangeAnimations(false);

        // The RecyclerView gets the manager's wrapper, not the subclass adapter; the wrapper
        // passes expand and collapse events to it.
        this.adapter = expandableManager.createWrappedAdapter(adapter);

        recyclerView.setAdapter(this.adapter);
        // Attached only after setAdapter, so the manager works on the wrapped adapter.
        expandableManager.attachRecyclerView(recyclerView);
    }

    /**
     * 先判断用本地,还是根据网络请求数据
     */
    private void loadCachedYears() {
        // The database is read only when the user is logged in and caching is on. A null or empty
        // result falls through to the server, so a guest always goes to the network.
        if (UserSession.isLogin() && UserSession.isCacheEnabled()) {
            cwareYears = CwareDao
                    .getCwareYearLists(subject.getEduSubjectID(), UserSession.getUid());
            if (cwareYears != null && cwareYears.size() > 0) {
                hideStatusViews();
                showCwareYears(cwareYears);
                return;
            }
        }
        loadYearsFromServer();
    }

    /**
     * 加载网络课程列表
     */
    private void loadYearsFromServer() {
        // Cleared so that a failed request leaves no stale years behind.
        cwareYears = null;
        if (NetworkUtil.isNetworkAvailable(getContext())) {
            // 有网状态
            if (UserSession.isLogin()) {
                requestType = CourseApiType.CWARE;
                requestType.addParam("eduSubjectID", subject.getEduSubjectID());
            } else {
                requestType = CourseApiType.CWARE_FREE;
                requestType.addParam("courseID", subject.getCourseID());
            }
            // The callback runs when the request finishes; an empty or null result shows a
            // retryable error rather than an empty list.
            loader = new MySubjectRequest(requestType, new BuildCallback<S>() {

                @Override
                public void buildDataCallBack(BuildResult<S> result) {
                    // Unchecked cast: S must actually be a List<CwareYearList> at run time.
                    cwareYears = (List<CwareYearList>) result.getData();
                    if (cwareYears != null && cwareYears.size() > 0) {
                        hideStatusViews();
                        showCwareYears(cwareYears);
                    } else {
                        showError("获取课件数据失败，点击重试", true);
                    }

                }
            });

            loader.start();
        } else {
            // 无网状态
            if (UserSession.isLogin()) {
                cwareYears = CwareDao
                        .getCwareYearLists(subject.getEduSubjectID(), UserSession.getUid());
                if (cwareYears != null && cwareYears.size() > 0) {
                    hideStatusViews();
                    showCwareYears(cwareYears);
                    return;
                }
                showError("获取课件数据失败，点击重试", true);
            } else {
                showError("请连接网络重试", true);
            }
        }
    }

}
