/*
 * Abstract fragment that loads one subject's course-ware list and passes it to subclasses through
 * showCwares. On creation it reads the subject from the arguments and shows the loading view. It
 * then calls loadCwares, which tries the local database before the network, when isOnlineMode is
 * true, and goes straight to requestCwares when it is false. Every load path writes the shared
 * cwares field, may move the last-played item to the top, and then either calls showCwares or
 * swaps in the error view. The open and play methods launch players, or show the course's
 * explanation when MobileOpen is not "1".
 */
package com.obdera.accmobile.coursenew.cware;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.DisposableBaseFragment;
import com.obdera.accmobile.app.ui.LivingLoadActivity;
import com.obdera.accmobile.coursenew.database.CwareDao;
import com.obdera.accmobile.coursenew.entity.CourseSubject;
import com.obdera.accmobile.coursenew.entity.Cware;
import com.obdera.accmobile.coursenew.request.MySubjectRequest;
import com.obdera.accmobile.coursenew.url.CourseApiType;
import com.obdera.accmobile.course.ui.widget.ActionDialog;
import com.obdera.accmobile.coursenew.widget.PartErrorView;
import com.obdera.accmobile.coursenew.widget.PartLoadingView;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.hlsplayer.cache.LastPositionDao;
import com.obdera.accmobile.hlsplayer.entity.LastPosition;
import com.obdera.accmobile.hlsplayer.player.PlayerLauncher;
import com.obdera.accmobile.home.entity.WebCastBean;
import com.obdera.accmobile.musicplayer.utils.MusicPlayerLauncher;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.framework.log.Logger;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.AppStatus;
import com.obdera.framework.util.NetworkUtil;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 专用于展示视频列表数据
 */
public abstract class CwareListFragment<VH extends RecyclerView.ViewHolder> extends DisposableBaseFragment {
    /**
     * Switched only through showLoading, hideLoading and showError, so the loading and error views
     * never show at the same time.
     */
    protected PartErrorView errorView;
    protected PartLoadingView loadingView;
    private LRecyclerView recyclerView;
    private LRecyclerViewAdapter wrappedAdapter;
    private MySubjectRequest loader;
    private CourseSubject subject;
    /**
     * Shared list filled by the load paths and reordered in place by moveLastPositionToTop;
     * filterSpecialCwares reads it.
     */
    private List<Cware> cwares;
    private RequestParams request;
    /**
     * Kept apart from subject and passed as its own argument to every player launcher.
     */
    private String subjectId;
    /**
     * Created with the fragment and used only to delay refreshCwareList's refresh.
     */
    Handler handler = new Handler();

    @Override
    public TitleBarView getTitleBarView() {
        return null;
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentLayout(R.layout.course_new_cware_video_fragment);
        // Paired with the unregister in onDestroy so the "rest_cware" subscriber stops receiving
        // events once the fragment is gone.
        EventBus.getDefault().register(this);
        loadingView = (PartLoadingView) findView(R.id.pt_loading);
        errorView = (PartErrorView) findView(R.id.pt_error);
        recyclerView = (LRecyclerView) findView(R.id.rlv_cware);
        DLLinearLayoutManager manager = new DLLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        initViews();

        // Without arguments subject stays null, so only the error view without a retry button is
        // shown and no load starts.
        Bundle bundle = getArguments();
        if (bundle != null) {
            subject = (CourseSubject) bundle.getSerializable("subject");
            subjectId = bundle.getString("subjectID");
            showLoading();
            if (isOnlineMode()) {
                loadCwares();
            } else {
                requestCwares();
            }
        } else {
            showError("", false);
        }
        // Retry always goes to the network path; it never re-reads the local database first.
        errorView.setTvRetryClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                showLoading();
                requestCwares();
            }
        });

        // Pull-to-refresh also goes to the network; requestCwares ends the refresh indicator
        // through refreshComplete(0) on every path.
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestCwares();
            }
        });
    }

    /**
     * Milliseconds that refreshCwareList waits before starting a refresh.
     */
    protected abstract long getRefreshDelay();

    protected abstract boolean isOnlineMode();

    /**
     * 获取数据
     */
    private void loadCwares() {
        // The local database is consulted only for a logged-in user with caching on. Special
        // courses read paid or special-flag rows, and other courses read every row of the subject.
        // A non-empty result is shown at once; null or empty falls through to the network request.
        if (UserSession.isLogin() && UserSession.isCacheEnabled()) {
            if (isSpecialCourse()) {
                if(isPaid()) {
                    cwares = CwareDao.getSpecialCwares(subject.getEduSubjectID(), UserSession.getUserId(),"1");
                }else {
                    cwares = CwareDao.getCwaresBySpecialFlag(subject.getEduSubjectID(), UserSession.getUserId(),"1");
                }
            }else {
                cwares = CwareDao.getCwares(subject.getEduSubjectID(), UserSession.getUserId());
            }

            if (cwares != null && cwares.size() > 0) {
                hideLoading();

                if (UserSession.isLogin()) {
                    moveLastPositionToTop();
                }

                showCwares(cwares);
                return;
            }
        }
        requestCwares();
    }

    //获取视频数据
    private void requestCwares() {
        // Cleared before every request, so a list from an earlier load is not kept while the new
        // one is fetched.
        cwares = null;
        if (NetworkUtil.isConnected(getContext())) {
            // Logged-in users request by EduSubjectID with CWARE, while guests request the free
            // list by CourseID with CWARE_FREE.
            if (UserSession.isLogin()) {
                request = CourseApiType.CWARE;
                request.addParam("", subject.getEduSubjectID());
            } else {
                request = CourseApiType.CWARE_FREE;
                request.addParam("", subject.getCourseID());
            }
            loader = new MySubjectRequest(request, new BuildCallback<Cware>() {
                @Override
                public void buildDataCallBack(BuildResult<Cware> result) {
                    // A late response after the activity is destroyed is dropped before any view
                    // is touched.
                    if (EbookUtils.isActivityDestroyed(getContext())) {
                        return;
                    }
                    recyclerView.refreshComplete(0);
                    cwares = result.getData();
                    if (cwares != null && cwares.size() > 0) {
                        hideLoading();
                        // For special courses with login and caching, the network list only
                        // signals success and is replaced by the database query. Without them, it
                        // is cut down to flag-1 entries by filterSpecialCwares.
                        if (isSpecialCourse()) {
                            if (UserSession.isLogin() && UserSession.isCacheEnabled()) {
                                if(isPaid()) {
                                    cwares = CwareDao.getSpecialCwares(subject.getEduSubjectID(), UserSession.getUserId(), "1");
                                }else {
                                    cwares = CwareDao.getCwaresBySpecialFlag(subject.getEduSubjectID(), UserSession.getUserId(),"1");
                                }
                            } else {
                                cwares = filterSpecialCwares();
                            }
                        }

                        if (UserSession.isLogin()) {
                            moveLastPositionToTop();
                        }
                        Log.e("cware", cwares.size() + "");
                        showCwares(cwares);
                    } else {
                        // An empty network result falls back to the same database queries, but
                        // only for a logged-in user with caching on. Otherwise it shows the error
                        // with retry.
                        hideLoading();

                        if (UserSession.isCacheEnabled() && UserSession.isLogin()) {

                            if (isSpecialCourse()) {
                                if(isPaid()) {
                                    cwares = CwareDao.getSpecialCwares(subject.getEduSubjectID(), UserSession.getUserId(), "1");
                                }else {
                                    cwares = CwareDao.getCwaresBySpecialFlag(subject.getEduSubjectID(), UserSession.getUserId(),"1");

                                }
                            } else {
                                cwares = CwareDao.getCwares(subject.getEduSubjectID(), UserSession.getUserId());
                            }

                            if (cwares != null && cwares.size() > 0) {

                                if (UserSession.isLogin()) {
                                    moveLastPositionToTop();
                                }
                                Log.e("cware", cwares.size() + "");
                                showCwares(cwares);
                            } else {
                                showError("", true);
                            }
                        } else {
                            showError("", true);
                        }
                    }
                }
            });
            loader.start();
        } else {
            // Offline, a logged-in user gets the database list whether or not caching is enabled,
            // unlike in loadCwares. Guests always get the error view with retry.
            recyclerView.refreshComplete(0);
            if (UserSession.isLogin()) {
                if (isSpecialCourse()) {
                    if(isPaid()) {
                        cwares = CwareDao.getSpecialCwares(subject.getEduSubjectID(), UserSession.getUserId(), "1");
                    }else {
                        cwares = CwareDao.getCwaresBySpecialFlag(subject.getEduSubjectID(), UserSession.getUserId(),"1");

                    }
                } else {
                    cwares = CwareDao.getCwares(subject.getEduSubjectID(), UserSession.getUserId());
                }
                if (cwares != null && cwares.size() > 0) {
                    hideLoading();
                    if (UserSession.isLogin()) {
                        moveLastPositionToTop();
                    }
                    Log.e("cware", cwares.size() + "cware 1 >>");
                    showCwares(cwares);
                } else {
                    showError("", true);
                }
            } else {
                showError("", true);
            }
        }
    }

    /**
     * Builds a new list holding only non-null entries whose special flag is 1, leaving cwares
     * untouched. For example, flags [1, 0, 1] give two items. It returns null when cwares is null
     * or empty.
     */
    private List<Cware> filterSpecialCwares() {
        if(cwares != null && cwares.size() > 0){
            List<Cware> specials = new ArrayList<>();
            for(Cware cware : cwares){
                if(cware != null && cware.getSpecialFlag() == 1){
                    specials.add(cware);
                }
            }
            return specials;
        }
        return null;
    }

    /**
     * Hides the loading view and the list. The retry button appears only when visible is true;
     * every caller here passes an empty message.
     */
    public void showError(String msg, boolean visible) {
        errorView.setVisibility(View.VISIBLE);
        errorView.showRetry(visible);
        loadingView.setVisibility(View.GONE);
        errorView.setErrorText(msg, true);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * Moves the first item whose CwareID matches the user's last played position to index 0 and
     * keeps the others in order, so [A, B, C] with last B becomes [B, A, C]. It changes cwares in
     * place, and nothing moves when there is no saved position or no match.
     */
    private void moveLastPositionToTop() {
        LastPosition lastPosition = LastPositionDao.getLastPositionByUser();

        if (lastPosition != null) {
            //将上次播放的视频提到最前
            if (cwares != null && cwares.size() > 0) {
                for (int i = 0; i < cwares.size(); i++) {
                    Cware cware = cwares.get(i);
                    if (cware != null && cware.getCwareID().equals(lastPosition.getCwareID())) {
                        cwares.remove(i);
                        cwares.add(0, cware);
                        break;
                    }
                }
            }
            Logger.log("cware", cwares.size() + " queryData >>");
        }
    }

    /**
     * Together with isPaid, chooses which database query the load paths use for a special course.
     */
    protected abstract boolean isSpecialCourse();

    protected abstract void initViews();

    protected abstract boolean isPaid();

    protected abstract void showCwares(List<Cware> data);

    /**
     * Leaves the list's visibility alone; only showError hides it and only bindAdapter shows it.
     */
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
    }

    public void hideLoading() {
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Wraps the subclass adapter in LRecyclerViewAdapter, which LRecyclerView takes as its
     * adapter, and makes the list visible.
     */
    protected void bindAdapter(RecyclerView.Adapter<VH> adapter) {
        wrappedAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(wrappedAdapter);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a live-cast entry with id 0, marked open and free. getZbFlag must hold a decimal
     * integer, because Integer.parseInt throws NumberFormatException otherwise.
     */
    public void openLiveCware(Cware cware) {
        WebCastBean data = new WebCastBean();
        data.setZbCode(cware.getZbCode());
        data.setId(0);
        data.setCourseName(cware.getCwareName());
        data.setIsOpen(1);
        data.setIsFree(1);
        data.setPlayFlag(Integer.parseInt(cware.getZbFlag()));
        data.setStarttime(cware.getZbStartTime());
        Intent intent = new Intent(getContext(), LivingLoadActivity.class);
        intent.putExtra("webCastBean", data);
        startActivity(intent);

    }

    /**
     * Shows a single-button notice with the text in the title view; confirming only dismisses it.
     * The dialog is shown before its views are adjusted.
     */
    public void showMessageDialog(String msg) {
        final ActionDialog dialog = new ActionDialog(getActivity());
        dialog.show();
        dialog.getCancelView().setVisibility(View.GONE);
        dialog.getTitleView().setText(msg);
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A null cware is ignored. Only MobileOpen "1" opens the resuming player, after copying the
     * subject's name onto the cware. Any other value shows the course's open explanation instead.
     */
    public void openCware(Cware cware) {
        if (cware != null) {
            if (cware.getMobileOpen().equals("1")) {
                cware.setEduSubjectName(subject.getEduSubjectName());
                PlayerLauncher.startCourseWareAutoResume(getContext(), cware.getCwID(), cware.getCwareID(), cware.getCwareName(), cware.getBoardid(),
                        cware.getCwareUrl(), cware.getMobileTitle(), cware.getCwareImg(), subject.getEduSubjectID(), subject.getEduSubjectName()
                        , subject.getCourseID(), subjectId, "", UserSession.isLogin());
            } else {
                showMessageDialog(cware.getCourseOpenExplain());
            }
        }

    }

    /**
     * The event code is ignored. After getRefreshDelay milliseconds it starts the list's refresh,
     * whose listener from onCreateContent calls requestCwares.
     */
    @Subscriber(tag = "rest_cware")
    public void refreshCwareList(int code) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (recyclerView != null) {
                    recyclerView.refresh();
                }
            }
        }, getRefreshDelay());
    }

    /**
     * Uses the same MobileOpen gate as openCware but launches the paper list, passing the cware's
     * year name.
     */
    public void openVideo(Cware cware) {
        if (cware != null) {
            if (cware.getMobileOpen().equals("1")) {
                PlayerLauncher.startCoursePaperList(getContext(), cware.getCwareID(), cware.getCwID(), cware.getCwareUrl(), subjectId, subject.getEduSubjectID(), subject.getEduSubjectName(),
                        subject.getCourseID(), cware.getMobileTitle(), cware.getCwareName(), cware.getYearName(), UserSession.isLogin());
            } else {
                showMessageDialog(cware.getCourseOpenExplain());
            }

        }
    }

    /**
     * Uses the same MobileOpen gate but opens the online audio player, which also receives the
     * teacher's name.
     */
    public void playCware(Cware cware) {
        if (cware != null) {
            if (cware.getMobileOpen().equals("1")) {
                MusicPlayerLauncher.startPlayerOnline(getContext(), cware.getCwID(), cware.getCwareID(), cware.getCwareName(), cware.getBoardid(),
                        cware.getCwareUrl(), cware.getMobileTitle(), cware.getCwareImg(), subject.getEduSubjectID(), subject.getEduSubjectName()
                        , subject.getCourseID(), subjectId, "", cware.getTeacherName(), UserSession.isLogin());
            } else {
                showMessageDialog(cware.getCourseOpenExplain());
            }
        }
    }
}
