/*
 * Shows a subject's free courseware in a RecyclerView and sends each tapped item to the screen
 * that can open it. initContent sets the layout, reads the subject and mode arguments, builds the
 * list and sets up the retry button. initData then either requests the free list or, when offline
 * with nothing loaded, shows a toast and the empty view. The request callback stores the result in
 * cwares and hands it to the adapter through refreshList. Taps go through cwareClickListener: live
 * items go to the live-loading screen, web items go to a web screen, and the rest go through
 * openCware, which picks the player or the chapter list from cwareMode.
 */
package com.obdera.accmobile.coursefree.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.LivingLoadActivity;
import com.obdera.accmobile.app.ui.ViewFactoryFragment;
import com.obdera.accmobile.course.adapter.CoursewareAdapter;
import com.obdera.accmobile.course.request.CwareRequest;
import com.obdera.accmobile.course.request2.CourseUrlType;
import com.obdera.accmobile.course.ui.ChapterListActivity;
import com.obdera.accmobile.course.ui.CourseCommonWebActivity;
import com.obdera.accmobile.course.ui.widget.ActionDialog;
import com.obdera.accmobile.coursenew.entity.CourseSubject;
import com.obdera.accmobile.coursenew.entity.Cware;
import com.obdera.accmobile.hlsplayer.player.PlayerLauncher;
import com.obdera.accmobile.home.entity.WebCastBean;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.AppStatus;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;

import java.util.List;

public class CwareListFragment extends ViewFactoryFragment implements View.OnClickListener {
    private RecyclerView recyclerView;
    private RelativeLayout continuePlayLayout;
    /**
     * The list from the last successful free-courseware request. It stays null until a request
     * delivers data, and initData uses that to tell whether anything is already on screen while
     * offline.
     */
    private List<Cware> cwares;
    private CoursewareAdapter adapter;
    private CourseSubject subject;
    /**
     * Read from the isCware argument. A value of 0 starts the player, 1 opens the chapter list,
     * and any other value makes openCware copy the subject fields but launch nothing.
     * Bundle.getInt returns 0 for a missing key, so the player path is the default.
     */
    private int cwareMode;

    /**
     * Holds the cwID of the last item that openCware passed the mobileOpen check for, written just
     * before the player or chapter list is chosen.
     */
    String lastCwareId;

    @Override
    public TitleBarView createTitleBar() {
        return null;
    }

    /**
     * Packs the bean under the webCastBean extra key and starts LivingLoadActivity from this
     * fragment's context.
     */
    public void startLivingActivity(WebCastBean webCastBean) {
        Intent intent = new Intent(getContext(), LivingLoadActivity.class);
        intent.putExtra("webCastBean", webCastBean);
        startActivity(intent);
    }

    /**
     * Dispatches a tapped item by its specialFlag: 4 is live courseware, 10 is web courseware
     * opened with its url and name, and any other value goes to openCware. All of this runs inside
     * one try, so an exception along the way is printed and the tap does nothing further.
     */
    private CoursewareAdapter.OnCoursewareClickListener cwareClickListener = new CoursewareAdapter.OnCoursewareClickListener() {
        @Override
        public void onCwareClick(Cware ware) {
            try {
                if (ware != null) {
                    int specialFlag = ware.getSpecialFlag();
                    if (specialFlag == 4) {
                        //直播课件
                        if (NetworkUtil.isConnected(getContext())) {
                            if (ware != null) {
                                // Only a livingFlag of "1" or "2" enters the live screen. Any
                                // other value, including null, shows the item's course open state
                                // text in a dialog instead.
                                if ("1".equals(ware.getLivingFlag()) || "2".equals(ware.getLivingFlag())) {
                                    // The bean is built locally from the item: the id is 0 and the
                                    // open and free flags are both 1, while the live code, name,
                                    // start time and play flag come from the item.
                                    WebCastBean bean = new WebCastBean();
                                    bean.setZbCode(ware.getZbCode());
                                    bean.setId(0);
                                    bean.setCourseName(ware.getCwareName());
                                    bean.setIsOpen(1);
                                    bean.setIsFree(1);
                                    // zbFlag must be a decimal integer string: "2" gives play flag
                                    // 2, while null or "" throws a NumberFormatException that the
                                    // outer catch swallows, so no live screen starts.
                                    bean.setPlayFlag(Integer.parseInt(ware.getZbFlag()));
                                    bean.setStarttime(ware.getZbStartTime());
                                    startLivingActivity(bean);
                                } else {
                                    showMessageDialog(ware.getCourseOpenState());
                                }
                            }
                        } else {
                            ToastUtil.showCentered(getContext(), "网络连接异常，请检查网络");
                        }
                    } else if (specialFlag == 10) {
                        //web课件
                        CourseCommonWebActivity.launch(getContext(), ware.getCwareUrl(),ware.getCwareName());
                    } else {
                        openCware(ware);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Opens a regular item only when mobileOpen is "1"; otherwise it shows the item's
     * courseOpenExplain text in a one-button dialog. Before opening, the subject's course id,
     * subject id and subject name are copied onto the item, so the chapter-list path carries them
     * in the item extra as well as the subject extra. getMobileOpen() must not be null; the only
     * caller's catch absorbs the exception if it is.
     */
    private void openCware(final Cware ware) {
        if (ware != null) {
            if (ware.getMobileOpen().equals("1")) {
                lastCwareId = ware.getCwID();
                ware.setMajorId(subject.getCourseEduID());
                ware.setEduSubjectID(subject.getEduSubjectID());
                ware.setEduSubjectName(subject.getEduSubjectName());
                // Mode 0 starts the player with auto-resume. It passes the item's ids, name, board
                // id, url, title and image, then the subject's ids and names, then two empty
                // strings and false as the trailing arguments.
                if (cwareMode == 0) {
                    PlayerLauncher.startCourseWareAutoResume(getActivity(), ware.getCwID(), ware.getCwareID(),
                            ware.getCwareName(), ware.getBoardid(), ware.getCwareUrl(),
                            ware.getMobileTitle(), ware.getCwareImg(), subject.getEduSubjectID(),
                            subject.getEduSubjectName(), subject.getCourseEduID(), "", "", false);
                } else if (cwareMode == 1) {
                    Intent intent = new Intent(getActivity(), ChapterListActivity.class);
                    // The purchased flag is cleared both in UserSession and in the isBuy extra,
                    // matching a list that comes from the free-courseware request.
                    UserSession.setBuy(false);
                    intent.putExtra("cware_extra", ware);
                    intent.putExtra("subject", subject);
                    intent.putExtra("isBuy", false);
                    getActivity().startActivity(intent);
                }
            } else {
                // The dialog is shown first and then configured: the cancel button and message
                // line are hidden, and the explanation sits left-aligned in the title with
                // 15/20/15/40 dp padding, so confirm is the only button.
                final ActionDialog dialog = new ActionDialog(getActivity());
                dialog.show();
                dialog.getCancelView().setVisibility(View.GONE);
                dialog.getTitleView().setText(ware.getCourseOpenExplain());
                dialog.getTitleView().setGravity(Gravity.LEFT);
                dialog.getTitleView().setPadding(AppStatus.dp2px(15), AppStatus.dp2px(20), AppStatus.dp2px(15), AppStatus.dp2px(40));
                dialog.getMessageView().setVisibility(View.GONE);
                dialog.getConfirmView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the tap to the click tracker before closing the dialog.
                        ViewClickTracker.onClick(v);
                        dialog.dismiss();
                    }
                });
                dialog.getCancelView().setVisibility(View.GONE);
            }
        }
    }

    /**
     * Uses the same one-button layout as the closed-item branch of openCware, with the given
     * open-state text as the title. It is used for live items whose livingFlag is neither "1" nor
     * "2".
     */
    private void showMessageDialog(String courseOpenState) {
        final ActionDialog dialog = new ActionDialog(getActivity());
        dialog.show();
        dialog.getCancelView().setVisibility(View.GONE);
        dialog.getTitleView().setText(courseOpenState);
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
     * Pushes cwares into the adapter and redraws. When the list is null or empty and isError is
     * false, it switches to the empty view with the no-courseware text instead; with isError true
     * and no items, nothing on screen changes.
     */
    private void refreshList(boolean isError) {
        if (cwares == null || cwares.size() == 0) {
            if (!isError) {
                showEmptyView();
                emptyViewHelper.setErrorText("暂无课件");
            }
        } else {
            adapter.setData(cwares);
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Order matters here. The layout must be set before initViews looks up its views, and
     * readArguments must run before any load because loadFreeCwares and openCware read subject.
     * showLoading raises the state that the request callback or initData later hides.
     */
    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        setContentLayout(R.layout.fragment_course_cware_rclist);
        showLoading();
        readArguments();
        initViews();
        bindRetryListener();
    }

    /**
     * 获取传递参数
     */
    private void readArguments() {
        // Requires arguments holding a Serializable CourseSubject under the subject key; if
        // getArguments() returned null this line would throw.
        subject = (CourseSubject) getArguments().getSerializable("subject");
        cwareMode = getArguments().getInt("isCware");
    }

    private void initViews() {
        recyclerView = (RecyclerView) findView(R.id.rcl_cware_list);
        // The continue-play bar is hidden here, and nothing in this class shows it again.
        continuePlayLayout = (RelativeLayout) findView(R.id.rl_continue_play);
        continuePlayLayout.setVisibility(View.GONE);

        DLLinearLayoutManager layoutManager = new DLLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts without data, and refreshList supplies cwares later. The click
        // listener is attached right after setAdapter, before any items arrive.
        adapter = new CoursewareAdapter(false);
        recyclerView.setAdapter(adapter);
        adapter.setClickListener(cwareClickListener);

    }

    /**
     * Retry reloads only while connected; when offline the tap is tracked and otherwise ignored.
     */
    private void bindRetryListener() {
        emptyViewHelper.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (NetworkUtil.isConnected(getActivity())) {
                    loadFreeCwares();
                }
            }
        });
    }

    /**
     * Adds the subject's topicid as the eduSubjectID parameter on CWARE_FREE, then starts the
     * request. On success with non-null data, the list is stored and shown through
     * refreshList(false), which also covers an empty result. A failure or null data only shows a
     * toast and leaves any earlier list in place.
     */
    private void loadFreeCwares() {
        CourseUrlType.CWARE_FREE.addParam("eduSubjectID", subject.getTopicid());
        CwareRequest request = new CwareRequest(CourseUrlType.CWARE_FREE, new BuildCallback<Cware>() {
            @Override
            public void buildDataCallBack(BuildResult<Cware> result) {
                // Loading is hidden whatever the outcome, so the spinner from initContent ends
                // once a response arrives.
                hideLoading();
                if (result.getSuccess()) {
                    if (result.getData() != null) {
                        hideErrorView();
                        cwares = result.getData();
                        refreshList(false);
                    } else {
                        showToast("请求失败");
                    }
                } else {
                    showToast("请求失败");
                }
            }
        });
        //请求数据
        request.start();
    }

    /**
     * Runs the first load. When offline with cwares still null, it hides loading, shows a toast
     * and shows the empty view, where the retry button waits for a connection. When offline with
     * data already held, it only hides loading and keeps the existing list.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        if (NetworkUtil.isConnected(getActivity())) {
            loadFreeCwares();
        } else {
            if (cwares == null) {
                //无网络
                hideLoading();
                showToast("请连接网络！");
                showEmptyView();
            } else {
                //显示数据
                hideLoading();
            }
        }

    }

    /**
     * Tracks the click; the switch has no cases, so no view id triggers anything else here.
     */
    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        switch (v.getId()) {

        }
    }
}
