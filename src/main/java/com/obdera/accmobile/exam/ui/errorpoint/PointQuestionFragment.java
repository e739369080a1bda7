/*
 * Shows a user's wrong or favorite exam items for one subject, either as a question list (type
 * "1") or as a list of knowledge points with counts (type "0"), in error mode (from 2 or 6) or
 * favorite mode (from 4 or 8). Question lists are fetched through QuestionListLoader, whose
 * completion message 13 makes the handler read the current page from MemberQuestionDao and show
 * it. Point lists are requested through a network builder whose reply arrives in buildDataCallBack
 * and is routed to handlePointResult. Every path shares the fromRow/toRow 20-row window and the
 * refreshing and loadingMore flags, which decide whether a page replaces or extends the list and
 * which spinner to stop.
 */
package com.obdera.accmobile.exam.ui.errorpoint;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.app.ui.ViewFactoryFragment;
import com.obdera.accmobile.course.entity.PublicObject;
import com.obdera.accmobile.exam.adapter.PointAdapter;
import com.obdera.accmobile.exam.adapter.QuestionAdapter;
import com.obdera.accmobile.exam.entity.ErrorStoreTotalInfo;
import com.obdera.accmobile.exam.entity.PointWithCount;
import com.obdera.accmobile.exam.entity.Question;
import com.obdera.accmobile.exam.newexam.data.memberquestion.MemberQuestionDao;
import com.obdera.accmobile.exam.newexam.data.question.QuestionListLoader;
import com.obdera.accmobile.exam.newexam.ui.DoQuestionActivity;
import com.obdera.accmobile.exam.request.ExamRequestFactory;
import com.obdera.accmobile.exam.url.ExamApiAction;
import com.obdera.accmobile.exam.ui.activities.ErrorAndFavActivity;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.baseui.widget.XListView;
import com.obdera.framework.builder.BaseBuilder;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * S is the builder result type; handlePointResult casts the first element of a successful result
 * to ErrorStoreTotalInfo. The host activity is cast to ErrorAndFavActivity throughout, so the
 * fragment must be attached to that activity.
 */
public class PointQuestionFragment<S> extends ViewFactoryFragment implements
        AdapterView.OnItemClickListener, XListView.ListRefreshListener,
        BuildCallback<S>
{

    /**
     * Both builders are created in initArguments with this fragment as callback, so their replies
     * come back through buildDataCallBack.
     */
    private BaseBuilder<S> errorPointsRequest;
    private BaseBuilder<S> favPointsRequest;

    @Override
    public TitleBarView createTitleBar() {
        return null;
    }

    /**
     * Inclusive row window of one 20-row page. Refresh, retry, subject switch and the change event
     * reset it to 1..20; each load-more moves it forward one page, e.g. 1..20 to 21..40.
     */
    private int fromRow = 1;
    private int toRow = 20;
    /**
     * "1" lists questions and "0" lists knowledge points; it stays null when the fragment has no
     * arguments, and then initLoad and the subject listeners do nothing.
     */
    private String type;
    // 进入页面时传入的模式
    private int from;

    /**
     * True while a pull-to-refresh is pending: its page replaces the list and the header spinner
     * must be completed.
     */
    private boolean refreshing;

    /**
     * True while a footer load is pending: its page is appended instead of replacing the list.
     * showQuestions and handlePointResult clear it once the page is merged.
     */
    private boolean loadingMore;

    private LRecyclerView recyclerView;
    private PointAdapter pointAdapter;
    private LRecyclerViewAdapter wrapperAdapter;
    private QuestionAdapter questionAdapter;

    private List<PointWithCount> points = new ArrayList<>();
    private List<Question> questions = new ArrayList<>();
    /**
     * Holds only the most recent page read from MemberQuestionDao; showQuestions merges it into
     * questions.
     */
    private List<Question> newQuestions = new ArrayList<>();

    /**
     * Created with the handler, so a finished batch load is reported as message 13.
     */
    private QuestionListLoader batchManager;

    private String subjectId = null;// 当前科目ID

    /**
     * Each message hides the full-screen loading first; only what == 13 goes on to reload the
     * question page.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            hideLoading();
            switch (msg.what) {
                // refreshing is cleared here, but loadingMore is left set so showQuestions can
                // still tell that the page must be appended.
                case 13:
                    if (refreshing) {
                        refreshing = false;
                        recyclerView.refreshComplete(1);
                    }
                    if (loadingMore) {
                        recyclerView.refreshComplete(1);
                    }
                    refreshQuestions();
                    break;
            }
        }
    };

    /**
     * Runs only for a non-empty type, so a fragment without arguments loads nothing on start.
     */
    private void initLoad() {
        if (!StringUtil2.isEmpty(type)) {
            loadData();
        }
    }

    /**
     * 加载做错的或者收藏的
     */
    private void loadData() {
        // From values outside 2, 4, 6 and 8 match no case and load nothing.
        switch (type) {
            case "1":
                // Pull-to-refresh and footer loads show their own spinners, so the full-screen
                // loading is shown only for a plain load.
                if (!loadingMore && !refreshing) {
                    showLoading();
                }
                switch (from) {
                    case 2:
                    case 6:
                        // 错题顺序模式
                        requestBatch(5);
                        break;
                    case 4:
                    case 8:
                        // 收藏顺序模式
                        requestBatch(7);
                        break;
                }
                break;
            case "0":
                switch (from) {
                    case 2:
                    case 6:
                        // 错题模块 直接展示错题知识点
                        loadErrorPoints();
                        break;
                    case 4:
                    case 8:
                        // 收藏模块 直接展示收藏知识点
                        loadFavPoints();
                        break;
                }
                break;
        }

    }

    /**
     * Resets the page buffer, then maps from to error or favorite mode; an unknown from returns
     * without reading any questions.
     */
    private void refreshQuestions() {
        newQuestions.clear();
        boolean isErrorMode = false;
        switch (from) {
            case 2:
            case 6:
                isErrorMode = true;
                break;
            case 4:
            case 8:
                isErrorMode = false;
                break;
            default:
                return;
        }
        loadQuestions(isErrorMode);
    }

    /**
     * 显示顺序模式下的试题列表
     */
    private void showQuestions() {
        // A footer load appends the new page and consumes the flag; any other load replaces the
        // list, e.g. 20 shown plus a 20-row footer page gives 40, while a refresh gives 20.
        if (!loadingMore)
            questions.clear();
        else
            loadingMore = false;
        questions.addAll(newQuestions);
        // The adapter and its wrapper are built once, on the first page, and only notified
        // afterwards.
        if (questionAdapter == null) {
            questionAdapter = new QuestionAdapter(questions, getActivity());

            wrapperAdapter = new LRecyclerViewAdapter(questionAdapter);
            recyclerView.setAdapter(wrapperAdapter);
            // 试题item点击监听器
            setQuestionClickListener();
        } else {
            wrapperAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 查询错题或收藏的知识点
     *
     * @param builder
     */
    private void requestPoints(BaseBuilder<S> builder) {
        // Without a connection no request is sent: the bottom bar shows the no-network text and
        // the error view appears.
        if (NetworkUtil.isConnected(getActivity())) {
            hideErrorView();
            if (!loadingMore && !refreshing) {
                showLoading();
            }
            // The current window and subject are added to the request before every start, so a
            // refreshed or paged call sends its own rows and a switched subject.
            builder.getRequest().addParam("fromRow", fromRow + "");
            builder.getRequest().addParam("toRow", toRow + "");
            builder.getRequest().addParam("eduSubjectID", subjectId);
            builder.start();
        } else {
            bottomBar.setLeftText(getResources().getString(R.string.no_net));
            showErrorView();
            ToastUtil.showShort(getActivity(), "请连接网络");
        }
    }

    /**
     * 处理知识点查询的结果
     *
     * @param result
     * @param isError
     */
    private void handlePointResult(BuildResult<S> result, boolean isError) {
        // Only the first element of the data is read; its point list is one page.
        if (result.getSuccess()) {
            List<S> list = result.getData();
            if (list != null && list.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                ArrayList<PointWithCount> newPoints = ((ErrorStoreTotalInfo) list
                        .get(0)).getAllPoint();
                // If the point list is null or empty while the outer list is not, only the
                // flags and spinners are reset.
                if (newPoints != null && newPoints.size() > 0) {
                    // A non-footer load replaces the points and ends any pull-to-refresh; a footer
                    // load appends and stops the footer.
                    if (!loadingMore) {
                        points.clear();
                        if (refreshing) {
                            refreshing = false;
                            recyclerView.refreshComplete(1);
                        }

                        points.addAll(newPoints);

                        if (pointAdapter == null) {
                            pointAdapter = new PointAdapter(getActivity(), points);

                            wrapperAdapter = new LRecyclerViewAdapter(pointAdapter);
                            recyclerView.setAdapter(wrapperAdapter);

                            // 知识点item点击监听器
                            setPointClickListener();
                        } else {

                            pointAdapter.notifyDataSetChanged();
                        }

                    } else {
                        loadingMore = false;
                        points.addAll(newPoints);
                        recyclerView.refreshComplete(1);
                        wrapperAdapter.notifyDataSetChanged();
                    }

                } else {
                    loadingMore = false;
                    refreshing = false;
                    recyclerView.refreshComplete(0);
                }
            } else {// 没有返回知识点数据
                // Both branches first check the host's subjectChanged flag: after a switch, an
                // empty first page clears the points and shows the error_data text with the right
                // button enabled, while an empty footer page just stops the footer and marks the
                // list as complete.
                if (list == null) {
                    // 用户切换过科目
                    if (((ErrorAndFavActivity) getActivity()).subjectChanged) {
                        if (!loadingMore) {
                            points.clear();
                            bottomBar.setLeftText(getResources().getString(R.string.error_data));
                            bottomBar.setRightEnabled(true);
                            showErrorView();
                            return;
                        } else {
                            loadingMore = false;
                            recyclerView.refreshComplete(0);
                        }
                    } else {
                        // With no switch, an empty result while nothing is shown means the user
                        // has nothing stored: the bottom bar shows the error-set or favorites-set
                        // text and its right button is disabled.
                        if (points.size() == 0) {
                            if (isError) {
                                bottomBar.setLeftText(getResources().getString(R.string.my_error_topics_set));
                            } else {
                                bottomBar.setLeftText(getResources().getString(R.string.my_collections_set));
                            }
                            bottomBar.setRightEnabled(false);
                            showErrorView();
                        } else {
                            // Points are already shown: both flags are cleared and the spinner
                            // closed, and the early return skips setNoMore, so the footer can
                            // still load later.
                            loadingMore = false;
                            refreshing = false;
                            recyclerView.refreshComplete(1);
                        }
                        return;
                    }
                    recyclerView.setNoMore(true);
                } else {
                    // 用户切换过科目
                    if (((ErrorAndFavActivity) getActivity()).subjectChanged) {
                        if (!loadingMore) {
                            points.clear();
                            bottomBar.setLeftText(getResources().getString(R.string.error_data));
                            bottomBar.setRightEnabled(true);
                            showErrorView();
                            return;
                        } else {
                            loadingMore = false;
                            recyclerView.refreshComplete(0);
                        }
                    } else {
                        if (points.size() == 0) {
                            if (isError) {
                                bottomBar.setLeftText(getResources().getString(R.string.my_error_topics_set));
                            } else {
                                bottomBar.setLeftText(getResources().getString(R.string.my_collections_set));
                            }
                            bottomBar.setRightEnabled(false);
                            showErrorView();
                            return;
                        } else {
                            // Points are already shown: the spinner is stopped and the list is
                            // then marked as having no more rows.
                            recyclerView.refreshComplete(0);
                        }
                    }
                    recyclerView.setNoMore(true);
                }
            }
        }
    }

    /**
     * 加载做错或收藏的试题
     */
    private void loadQuestions(boolean isError) {
        // Reads the current window straight from MemberQuestionDao. With nothing shown and nothing
        // read the empty-set view appears; with earlier pages shown but an empty page the footer
        // is marked as done. showQuestions runs in every case, so a refresh that reads nothing
        // empties the list.
        newQuestions = MemberQuestionDao.loadQuestionPage(subjectId, fromRow, toRow, isError);
        if (questions.size() == 0 && newQuestions.size() == 0) {
            if (isError) {
                bottomBar.setLeftText(getResources().getString(R.string.my_error_topics_set));
            } else {
                bottomBar.setLeftText(getResources().getString(R.string.my_collections_set));
            }
            bottomBar.setRightEnabled(false);
            showErrorView();
        } else if (questions.size() != 0 && newQuestions.size() == 0) {
            recyclerView.setNoMore(true);
        }
        showQuestions();
    }

    /**
     * 获取错题和收藏的新数据方法
     *
     * @param cmd
     */
    private void requestBatch(int cmd) {
        // The loader receives null, the command (5 for errors, 7 for favorites), the window and
        // the subject; its result returns as handler message 13.
        if (NetworkUtil.isConnected(getActivity())) {
            batchManager.loadRange(null, cmd, fromRow, toRow,
                    subjectId);
        } else {
            hideLoading();
            // Offline, any pending spinner is closed and a footer load rolls the window back one
            // page, e.g. 21..40 back to 1..20, so the next try asks for the same rows.
            if (refreshing || loadingMore) {
                recyclerView.refreshComplete(0);
            }
            if (loadingMore) {
                fromRow = fromRow - 20;
                toRow = toRow - 20;
            }
            refreshing = false;
            loadingMore = false;
            // The no-network view is shown only when no questions are on screen; otherwise the old
            // list stays visible.
            if (questions.size() == 0) {
                bottomBar.setLeftText(getResources().getString(R.string.no_net));
                showErrorView();
            }
        }
    }

    private void setListeners() {
        if (!StringUtil2.isEmpty(type)) {
            // Question mode listens for subject selection and point mode for subject change; both
            // store the new subject id and go through reloadAfterSwitch.
            if ("1".equals(type)) {
                ((ErrorAndFavActivity) getActivity()).setOnSubjectSelectListener(new ErrorAndFavActivity.SubjectSelectListener() {
                    @Override
                    public void onSubjectSelected(PublicObject selectedSubject) {
                        subjectId = selectedSubject.getSubjectID();
                        reloadAfterSwitch();
                    }
                });
            } else {
                ((ErrorAndFavActivity) getActivity()).setOnSubjectChangeListener(new ErrorAndFavActivity.SubjectChangeListener() {
                    @Override
                    public void onSubjectChanged(
                            PublicObject changedSubject) {
                        subjectId = changedSubject.getSubjectID();
                        reloadAfterSwitch();
                    }
                });
            }

        }

        // The bottom-bar left button acts as retry: it hides the error view and reloads the first
        // page.
        bottomBar.setLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                hideErrorView();
                fromRow = 1;
                toRow = 20;
                initLoad();
            }
        });


        // Shifts both bounds by 20, e.g. 1..20 to 21..40; requestBatch undoes this when offline.
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore() {

                loadingMore = true;
                fromRow = fromRow + 20;
                toRow = toRow + 20;
                loadData();
            }
        });

        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshing = true;
                fromRow = 1;
                toRow = 20;
                loadData();
            }
        });

    }

    /**
     * 切换后重新请求数据
     */
    private void reloadAfterSwitch() {
        // Reloads only when the host's subjectChanged flag is set. The no-more mark is lifted and
        // loadingMore cleared so the first page of the new subject replaces the list and paging
        // can resume.
        if (!StringUtil2.isEmpty(type)) {
            if (((ErrorAndFavActivity) getActivity()).subjectChanged) {
                fromRow = 1;
                toRow = 20;
                recyclerView.setNoMore(false);
                loadingMore = false;
                loadData();
            }
        }
    }

    /**
     * Must run before setListeners and initLoad, which read type, from, subjectId and
     * batchManager. With arguments present but keys missing, type defaults to "1" and from to 2.
     */
    private void initArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            type = arguments.getString("type", "1");

            from = arguments.getInt("from", 2);
        }
        errorPointsRequest = new ExamRequestFactory<>(ExamApiAction.EXAM_GET_MY_ERROR_POINTS, this);
        favPointsRequest = new ExamRequestFactory<>(ExamApiAction.EXAM_GET_MY_FAVORITES_POINTS, this);
        // 模块进入时取用户当前科目，直接进入时取ErrorAndFavActivity中的科目
        switch (from) {

            case 2:
            case 4:
                subjectId = UserSession.getSubjectId();
                break;
            case 6:
            case 8:
                subjectId = ((ErrorAndFavActivity) getActivity()).subjectId;
                break;
        }

        // Seeds both requests with the starting subject; requestPoints adds the subject again
        // before each start.
        errorPointsRequest.getRequest().addParam("eduSubjectID", subjectId);
        favPointsRequest.getRequest().addParam("eduSubjectID", subjectId);

        batchManager = new QuestionListLoader(getActivity(), handler);

    }

    private void initViews() {
        recyclerView = (LRecyclerView) findView(R.id.lv_point_ques);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(getActivity()));

        // The footer hints cover the loading, end-of-list and network-failure-retry states.
        recyclerView.setRefreshProgressStyle(2);
        recyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        recyclerView.setFooterViewColor(R.color.text_black3_color, R.color.text_black3_color, R.color.text_line_color);
    }

    /**
     * initLoad has already called loadData for a non-empty type, so favorite point lists (from 4
     * or 8) start one more request here.
     */
    protected void onFirstShow() {
        if ("0".equals(type)) {
            if (from == 8
                    || from == 4) {
                loadData();
            }
        }

    }

    /**
     * The list is made visible before requesting, since a failed earlier load may have left the
     * error view in front.
     */
    public void loadErrorPoints() {
        recyclerView.setVisibility(View.VISIBLE);
        requestPoints(errorPointsRequest);
    }

    public void loadFavPoints() {
        recyclerView.setVisibility(View.VISIBLE);
        requestPoints(favPointsRequest);
    }

    /**
     * "试题"item点击监听器
     */
    public void setQuestionClickListener() {
        questionAdapter
                .setOnQuestionClickListener(new QuestionAdapter.OnQuestionClickListener() {

                    @Override
                    public void onQuestionClick(int position) {
                        // Guards an empty list; the tapped position indexes questions directly,
                        // since the wrapper adapter reports positions of the inner adapter.
                        if (questions.size() > 0) {
                            Question question = questions.get(position);
                            startQuestionActivity(getActivity(), subjectId,
                                    question.getId());
                        }
                    }
                });
    }

    /**
     * "知识点"item点击监听器
     */
    public void setPointClickListener() {
        pointAdapter
                .setOnPointClickListener(new PointAdapter.OnPointClickListener() {
                    @Override
                    public void onPointClick(int position) {

                        openQuestion(position);
                    }
                });
    }

    // 打开某知识点下的题目
    protected void openQuestion(int position) {
        // Opens the questions of the tapped knowledge point in DoQuestionActivity.
        Intent intent = new Intent(getActivity(), DoQuestionActivity.class);
        PointWithCount point = points.get(position);
        // 把「siteCourseID」作为「eduSubjectId」传入
        intent.putExtra("eduSubjectId", StringUtil2.isEmpty(point.getSiteCourseID())
                ? ((ErrorAndFavActivity) getActivity()).subjectId
                : point.getSiteCourseID());
        // If neither the point nor the host supplies a subject id, a toast is shown and nothing
        // opens.
        if (StringUtil2.isEmpty(intent.getStringExtra("eduSubjectId"))) {
            ToastUtil.showToast(ModelApplication.getAppContext(), "科目ID为空", Toast.LENGTH_SHORT);
            return;
        }
        // "知识点id(pointID)"
        intent.putExtra("pointID", point.getPointID());
        // "知识点名称(pointName"
        intent.putExtra("pointName", point.getPointName());
        // cmd is 6 when the host is in error mode and 8 otherwise. Starting through the activity
        // with request code 147 sends the result to the host, not to this fragment.
        intent.putExtra(
                "cmd",
                ((ErrorAndFavActivity) getActivity()).isErrorMode() ? 6
                        : 8);
        intent.putExtra("class", ErrorAndFavActivity.class);
        getActivity().startActivityForResult(intent, 147);
    }

    /**
     * 非 按知识点查看题目，跳转至答题页面
     *
     * @param context
     * @param subjectId
     * @param questionId
     */
    protected void startQuestionActivity(Context context, String subjectId,
                                         String questionId) {
        // Errors open with cmd 5 and batchDeleteErrorStore 0, favorites with cmd 7 and 1; an
        // unknown from shows a toast and starts nothing. Unlike openQuestion, no result is
        // requested.
        Intent intent = new Intent(context, DoQuestionActivity.class);
        intent.putExtra("eduSubjectId", subjectId);
        switch (from) {
            case 2:
            case 6:
                // "顺序模式"
                intent.putExtra("cmd", 5);
                intent.putExtra("batchDeleteErrorStore", 0);
                break;
            case 4:
            case 8:

                intent.putExtra("cmd", 7);
                intent.putExtra("batchDeleteErrorStore", 1);
                break;
            default:
                ToastUtil.showToast(context, "from is null", Toast.LENGTH_SHORT);
                return;
        }
        intent.putExtra("questionId", questionId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the bus stops delivering events to a
        // destroyed fragment.
        EventBus.getDefault().register(this);
    }

    /**
     * Any post with this tag reloads the first page of the current list; refreshing and
     * loadingMore are not reset here.
     */
    @Subscriber(tag = "error_store_ques_changed")
    public void onEventMainThread(Object obj) {
        fromRow = 1;
        toRow = 20;
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Order matters: the layout must be set before views are found, and arguments must be read
     * before listeners are bound and the first load runs.
     */
    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setContentLayout(R.layout.exam_ques_and_point_recycler_fragment);
        initArguments();
        initViews();
        setListeners();
        initLoad();
        onFirstShow();
    }

    @Override
    public void buildDataCallBack(BuildResult<S> result) {
        // The full-screen loading is hidden before the result is checked, so it disappears on both
        // success and failure.
        hideLoading();
        // A failed request shows the empty view and clears the refreshing and loadingMore flags.
        if (result.getSuccess()) {
            // The request is cast to ExamApiAction to tell the error-point reply from the
            // favorite-point reply; any other action is ignored.
            switch ((ExamApiAction) result.getRequest()) {

                case EXAM_GET_MY_ERROR_POINTS:// 错题知识点列表
                    handlePointResult(result, true);
                    break;
                case EXAM_GET_MY_FAVORITES_POINTS:// 收藏知识点列表
                    handlePointResult(result, false);
                    break;
                default:
                    break;
            }
        } else {
            if (refreshing || loadingMore) {
                refreshing = false;
                loadingMore = false;
                recyclerView.refreshComplete(0);
            }
            showErrorView();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRefresh() {
        // Same as the pull-to-refresh listener: resets to rows 1..20 and replaces the list.
        refreshing = true;
        fromRow = 1;
        toRow = 20;
        loadData();
    }

    @Override
    public void onLoadMore() {
        loadingMore = true;
        // Moves to the page after the current one, e.g. toRow 20 gives 21..40, which matches the
        // LRecyclerView listener when the window is 20 rows wide.
        fromRow = this.toRow + 1;
        toRow = this.toRow + 20;
        loadData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Question mode opens the tapped question only when the host is in error or favorite mode;
        // point mode opens that point's questions.
        ViewClickTracker.onItemClick(this, parent, view, position, id);
        switch (type) {
            case "1": // 当前是题目模式
                if (questions.size() > 0) {
                    Question question = questions.get(position);
                    if (((ErrorAndFavActivity) getActivity()).isErrorMode()
                            || ((ErrorAndFavActivity) getActivity()).isFavMode()) {
                        startQuestionActivity(getActivity(), subjectId,
                                question.getId());
                    }
                }
                break;
            case "0": // 当前是知识点模式
                // 点击知识点事件
                openQuestion(position);

                break;
        }

    }

}
