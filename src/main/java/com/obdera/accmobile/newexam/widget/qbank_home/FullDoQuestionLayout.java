/*
 * Shows one exam category as a titled three-column grid of mock-exam centres. The list comes from
 * the network when it is available and from the local database otherwise. setData stores its
 * arguments, shows the loading view and calls either getNetData or initCache. Both of these feed
 * showView, which checks the first bean and copies its centre list into authList. It then fills
 * the grid, or, when pointFlag is set, first has getPointData append knowledge-point centres. A
 * tap on a grid item is routed by the item's column type, the user's VIP and login state, and
 * connectivity.
 */
package com.obdera.accmobile.newexam.widget.qbank_home;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.home.utils.StateViewHolder;
import com.obdera.accmobile.newexam.adapter.FullExamAdapter;
import com.obdera.accmobile.newexam.dao.NewExamDao;
import com.obdera.accmobile.newexam.entity.FullExeBean;
import com.obdera.accmobile.newexam.entity.QBCourseDeatailBean;
import com.obdera.accmobile.newexam.launcher.CcReplayLauncher;
import com.obdera.accmobile.newexam.launcher.ExamLauncher;
import com.obdera.accmobile.newexam.request.QuestionRequestFactory;
import com.obdera.accmobile.newexam.comment.JurisdictionHelper;
import com.obdera.accmobile.newexam.comment.RequestType;
import com.obdera.accmobile.newexam.ui.fullexam.FullExamPaperActivity;
import com.obdera.baseui.widget.DLGridLayoutManager;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 做题报告,全真模测的Layout
 */
public class FullDoQuestionLayout<S> extends LinearLayout {

    /**
     * Replaced by a fresh instance on every setMyAdapter call.
     */
    private FullExamAdapter fullExeAdapter;// 适配器
    /**
     * Exam-centre request, created on the first getNetData call and reused afterwards; its
     * parameters are added again before every start.
     */
    private QuestionRequestFactory<S> builder;
    /**
     * Raw-typed request for knowledge-point centres, created lazily by getPointData.
     */
    private QuestionRequestFactory builders;// 获取知识点下的所有数据
    private QBCourseDeatailBean.CategoryListBean category;
    private String eduSubjectName;

    private JurisdictionHelper<S> unifyPortTest;

    /**
     * Centres shown in the grid. showView replaces it with the first bean's list, never leaving it
     * null, and getPointData appends to it. The click handler reads it by adapter position.
     */
    private List<FullExeBean.CenterListBean> authList;// --权限接口
    private RecyclerView recyclerView;
    private Context context;
    private boolean pointFlag = false;// 在做题报告中是否按照知识点划分,false就是没有知识点划分
    /**
     * Item id sent with the knowledge-point request; it is used only when pointFlag is true.
     */
    private int pointItemID;
    private RelativeLayout rootView;

    private TextView tvErrorView;
    private TextView tvTitleName;

    private StateViewHolder loadingAndErrorUtil;// 加载中,加载失败的工具类

    /**
     * All three constructors call initView, so the child views exist before setData runs.
     */
    public FullDoQuestionLayout(Context context) {
        super(context);
        initView(context);
    }

    public FullDoQuestionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FullDoQuestionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 有知识点时,获取知识点的数据
     */
    private void getPointData() {
        // The callback is captured once here and serves every later call.
        if (null == builders) {
            builders = new QuestionRequestFactory<>(RequestType.GET_POINT_DATA, new BuildCallback<S>() {

                @Override
                public void buildDataCallBack(BuildResult<S> result) {
                    // Only a successful result whose first bean has code 1 and a non-empty centre
                    // list adds items. Every other outcome, including a failed request, still
                    // shows the grid with whatever showView already placed in authList.
                    if (result.getSuccess()) {// 请求成功的回调
                        List<S> list = result.getData();
                        if (null != list && list.size() != 0) {
                            // The generic result element is cast to FullExeBean; only the first
                            // element is read.
                            FullExeBean bean = (FullExeBean) list.get(0);
                            if (null != bean && bean.getCode() == 1) {// 此处的1不是错误码,而是正确的意思
                                List<FullExeBean.CenterListBean> lists = bean.getCenterList();
                                if (null != lists && lists.size() != 0) {
                                    authList.addAll(lists);
                                } else {
                                    loadingAndErrorUtil.hideLoading();
                                }
                            } else {
                                loadingAndErrorUtil.hideLoading();
                            }
                        } else {
                            loadingAndErrorUtil.hideLoading();
                        }
                        setMyAdapter();
                    } else {// 请求失败的回调
                        loadingAndErrorUtil.hideLoading();
                        setMyAdapter();
                    }

                }
            });
        }
        // Sends the category's subject id and the stored point item id.
        builders.getRequest().addParam("", String.valueOf(category.getEduSubjectID()));// 课程id
        builders.getRequest().addParam("", String.valueOf(pointItemID));
        builders.start();
    }

    /**
     * 初始化控件
     */
    private void initView(Context context) {
        // Passing true attaches the inflated layout to this LinearLayout, so the findViewById
        // calls below resolve against it.
        LayoutInflater.from(context).inflate(R.layout.newexam_fullexe_hoder_item, this, true);

        this.context = context;
        if (null == unifyPortTest) {
            // Helper for the permission checks and purchase dialogs used by grid clicks.
            unifyPortTest = new JurisdictionHelper<>();
        }
        rootView = (RelativeLayout) findViewById(R.id.fullexe_rootView);
        tvErrorView = (TextView) findViewById(R.id.fullexe_tv_error_retry);
        recyclerView = (RecyclerView) findViewById(R.id.full_hoder_recyclerview);
        tvTitleName = (TextView) findViewById(R.id.tv_fullexe_name);
        recyclerView.setLayoutManager(new DLGridLayoutManager(context, 3));
        loadingAndErrorUtil = new StateViewHolder(context);
        // The loading view goes into rootView at full width and a fixed dimension height.
        int heig = context.getResources().getDimensionPixelSize(R.dimen.hp_up_function_heigh);
        ViewGroup.LayoutParams parame = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heig);
        rootView.addView(loadingAndErrorUtil.getLoadingView().get_view(), parame);

        tvErrorView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // Retry replays setData with the stored arguments, so it needs an earlier setData
                // call to have set category.
                setData(category, eduSubjectName, pointFlag, pointItemID);
            }
        });

    }

    /**
     * Hides the whole block, not just the grid, when there is nothing to show or the host activity
     * is gone.
     */
    private void noDataHIdeView() {
        rootView.setVisibility(GONE);
        tvErrorView.setVisibility(GONE);
        loadingAndErrorUtil.hideLoading();
    }

    /**
     * 获取网络数据
     */
    public void getNetData() {
        if (builder == null) {
            builder = new QuestionRequestFactory<>(RequestType.GET_EXAM_CENTER, new BuildCallback<S>() {

                @Override
                public void buildDataCallBack(BuildResult<S> result) {
                    // The raw List cast hands List<S> to showView, which does the code and
                    // emptiness checks itself.
                    if (result.getSuccess()) {// 请求成功的回调
                        List<S> list = result.getData();
                        showView((List) list);
                    } else {// 请求失败的回调
                        // On failure the block stays visible and shows the retry text rather than
                        // hiding.
                        rootView.setVisibility(VISIBLE);
                        tvErrorView.setVisibility(VISIBLE);
                        loadingAndErrorUtil.hideLoading();
                    }
                }
            });
        }
        // 全真模测
        builder.getRequest().addParam("", String.valueOf(category.getEduSubjectID()));// 课程id
        builder.getRequest().addParam("", String.valueOf(category.getItemID()));// 考试分类ID
        // One further parameter is added in either VIP state.
        if (UserSession.isVipUser()) {
            builder.getRequest().addParam("", "");
        } else {
            builder.getRequest().addParam("", "");
        }
        builder.start();

    }

    /**
     * 初始化缓存
     */
    public void initCache() {
        String uid = "";
        // A logged-out user keeps the initial uid in the cache query, which is keyed by subject id
        // and user id.
        if (UserSession.isLoggedIn()) {
            uid = UserSession.getUserId();
        }
        List<FullExeBean> list = NewExamDao.queryCentre(String.valueOf(category.getEduSubjectID()), uid);
        showView(list);
    }

    /**
     * 公共方法初始化数据
     */
    public void setData(QBCourseDeatailBean.CategoryListBean category, String eduSubjectName, boolean pointFlag, int pointItemID) {
        // Arguments are stored so the retry click and the click handler can reuse them.
        this.category = category;
        this.eduSubjectName = eduSubjectName;
        this.pointFlag = pointFlag;
        this.pointItemID = pointItemID;

        tvTitleName.setText(category.getItemName());
        loadingAndErrorUtil.showLoading();
        // The grid stays hidden until setMyAdapter shows it.
        recyclerView.setVisibility(GONE);
        // Offline, cached data is used instead of a request.
        if (NetworkUtil.isNetworkAvailable(context)) {
            getNetData();
        } else {
            initCache();
        }
    }

    /**
     * @Des 全真模测的适配器设置
     */
    public void setMyAdapter() {
        // A new adapter and a new click listener are built on every call, so repeated loads
        // replace them rather than update them.
        if (fullExeAdapter != null) {
            fullExeAdapter = null;
        }
        fullExeAdapter = new FullExamAdapter();
        recyclerView.setAdapter(fullExeAdapter);
        fullExeAdapter.setCenters(authList);
        recyclerView.setVisibility(VISIBLE);
        rootView.setVisibility(VISIBLE);
        tvErrorView.setVisibility(GONE);
        loadingAndErrorUtil.hideLoading();
        fullExeAdapter.setItemClickListener(new FullExamAdapter.OnItemClickListener() {

            @Override
            public void OnItemClick(View view, final int position) {
                ZhuGeTracker.trackEventPair("", "", authList.get(position).getCenterName());

                // The first two column-type branches run the same flow. A VIP user must be logged
                // in and online to pass the permission check into the exam. A non-VIP user gets a
                // purchase dialog, or only a toast when the subject id is 0.
                if (TextUtils.equals(authList.get(position).getColumnType(), "")) {

                    if (UserSession.isVipUser()) {
                        if (!UserSession.isLoggedIn()) {
                            EbookUtils.launchLogin(context);
                        } else {
                            if (NetworkUtil.isNetworkAvailable(context)) {
                                unifyPortTest.checkJurisdictionAndGo(context, authList.get(position).getColumnType(), eduSubjectName, new ExamLauncher(), String.valueOf(authList.get(position).getEduSubjectID()), String.valueOf(authList.get(position).getSubjectID()), "");
                            } else {
                                EbookUtils.showShortToast(context, "");
                            }
                        }
                    } else {
                        if (authList.get(position).getSubjectID() == 0) {
                            EbookUtils.showShortToast(context, "");
                        } else {
                            unifyPortTest.showGoBuyDialog(context, 1, String.valueOf(authList.get(position).getSubjectID()), "", eduSubjectName, "");
                        }
                    }
                } else if (TextUtils.equals(authList.get(position).getColumnType(), "")) {
                    if (UserSession.isVipUser()) {
                        if (!UserSession.isLoggedIn()) {
                            EbookUtils.launchLogin(context);
                        } else {
                            if (NetworkUtil.isNetworkAvailable(context)) {
                                unifyPortTest.checkJurisdictionAndGo(context, authList.get(position).getColumnType(), eduSubjectName, new ExamLauncher(), String.valueOf(authList.get(position).getEduSubjectID()), String.valueOf(authList.get(position).getSubjectID()), "");
                            } else {
                                EbookUtils.showShortToast(context, "");
                            }
                        }
                    } else {
                        if (authList.get(position).getSubjectID() == 0) {
                            EbookUtils.showShortToast(context, "");
                        } else {
                            unifyPortTest.showGoBuyDialog(context, 1, String.valueOf(authList.get(position).getSubjectID()), "", eduSubjectName, "");
                        }
                    }
                } else {
                    // Any other column type goes through the permission check into replay when
                    // online. Offline, only an item with isBuy equal to 1 opens
                    // FullExamPaperActivity directly, with the centre id, centre name and subject
                    // id as extras; any other item shows a toast.
                    if (NetworkUtil.isNetworkAvailable(context)) {
                        unifyPortTest.checkJurisdiction(context, "", authList.get(position), eduSubjectName, new CcReplayLauncher());
                    } else {
                        if (1 == authList.get(position).getIsBuy()) {
                            Intent intent = new Intent(context, FullExamPaperActivity.class);
                            intent.putExtra("", String.valueOf(authList.get(position).getCenterID()));
                            intent.putExtra("", authList.get(position).getCenterName());
                            intent.putExtra("", String.valueOf(authList.get(position).getEduSubjectID()));
                            context.startActivity(intent);
                        } else {
                            EbookUtils.showShortToast(context, "");
                        }
                    }
                }

            }
        });
    }

    /**
     * Checks run in order: a destroyed host, an empty list, a null first bean or a code other than
     * 1 each hide the block and stop. For example, a first bean with code 1 and a null centre list
     * yields an empty authList, so the grid shows no items unless point data adds some.
     */
    public void showView(List<FullExeBean> list) {
        if (EbookUtils.isActivityDestroyed(context)) {
            noDataHIdeView();
            return;
        }
        if (list == null || list.size() == 0) {
            noDataHIdeView();
            return;
        }
        FullExeBean bean = list.get(0);
        if (bean == null) {
            noDataHIdeView();
            return;
        }
        if (bean.getCode() != 1) {
            noDataHIdeView();
            return;
        }
        // Only the first bean's centres are used; any later beans are ignored.
        authList = bean.getCenterList();
        if (authList == null) {
            authList = new ArrayList<>();
        }
        // With point division on, the grid is filled only after the point request returns.
        if (pointFlag) {
            getPointData();
        } else {
            setMyAdapter();
        }
    }

}
