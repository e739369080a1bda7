/*
 * Shows a paged list of the user's wrong questions (topicType 0) or favourite questions (topicType
 * 1) for one course and subject, and opens the stage exam at the tapped position. requestData
 * picks the request type from topicType and checks the network. loadData then reuses one
 * QuestionRequestFactory, sets the 25-item window from startIndex and endIndex, and starts the
 * request. The shared loadMode field, set before each request, tells the callback how to hand the
 * returned list to the adapter. Resume, pull-to-refresh and retry reload the first window, and
 * load-more fetches the next one.
 */
package com.obdera.accmobile.newexam.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.DisposableBaseFragment;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.newexam.adapter.ErrorTopicAdapter;
import com.obdera.accmobile.newexam.doquestion.action.ExamIntentFactory;
import com.obdera.accmobile.newexam.entity.ErrorsAndFavBean;
import com.obdera.accmobile.newexam.request.QuestionRequestFactory;
import com.obdera.accmobile.newexam.comment.RequestType;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.NetworkUtil;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 错题解析相关fragment
 */
public class ErrorTopicFragment<S> extends DisposableBaseFragment {
    private Context context;
    private LRecyclerView recyclerView;
    private ErrorsAndFavBean errorsAndFav;
    private QuestionRequestFactory<S> dataRequest;
    private ErrorTopicAdapter adapter;

    private String subjectId;//科目ID
    private String courseId;//课程ID
    private int topicType;//题型类型，0表示各题型错题，1表示收藏题

    /**
     * Replace is set on resume, first page on refresh or retry, and load more when the list asks
     * for more. The callback reads loadMode when the response arrives.
     */
    private final int MODE_REPLACE = 0;
    private final int MODE_FIRST_PAGE = 1;
    private final int MODE_LOAD_MORE = 2;
    private int loadMode;
    /**
     * A 1-based window of 25 items, sent as the startIndex and endIndex parameters; the first
     * window is 1 to 25.
     */
    private int startIndex = 1;
    private int endIndex = 25;
    private ArrayList<ErrorsAndFavBean.ListBean> topicList = new ArrayList<>();

    public ErrorTopicFragment() {
    }

    /**
     * Stores the ids and topicType in the arguments that onCreate reads back.
     */
    public static ErrorTopicFragment newInstance(String subjectId, String courseId, int topicType) {
        ErrorTopicFragment errorTopicFragment = new ErrorTopicFragment();
        Bundle arguments = new Bundle();
        arguments.putString("", subjectId);
        arguments.putString("", courseId);
        arguments.putInt("topicType", topicType);
        errorTopicFragment.setArguments(arguments);
        return errorTopicFragment;
    }

    private void initRecyclerView(){
        LoadingHelper.hideView();
        recyclerView = (LRecyclerView) this.findView(R.id.err_fragment_recyclerView);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(this.context));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        //设置没网/空数据等
        recyclerView.setFooterViewHint("", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");

        adapter = new ErrorTopicAdapter();
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(lRecyclerViewAdapter);

        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh goes back to the first window.
                startIndex = 1;
                endIndex = 25;
                loadMode = MODE_FIRST_PAGE;
                requestData();
            }
        });

        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The next window starts right after the last one: from 1 to 25 this gives 26 to
                // 50, then 51 to 75.
                startIndex = endIndex + 1;
                endIndex = startIndex - 1 + 25;
                loadMode = MODE_LOAD_MORE;
                requestData();
            }
        });

        EmptyViewHelper.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // Retry also reloads the first window, and it shows the progress view because the
                // empty view is currently covering the list.
                startIndex = 1;
                endIndex = 25;
                loadMode = MODE_FIRST_PAGE;
                ProgressHelper.showView();
                requestData();
            }
        });
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentLayout(R.layout.newexam_err_topic_layout);
        initRecyclerView();
    }

    /**
     * The factory and its callback are built only when dataRequest is null, so requestFlag takes
     * effect only on that call. Later calls reuse the same request with new parameters.
     */
    @SuppressWarnings("unchecked")
    public void loadData(RequestType requestFlag) {
        if (dataRequest == null) {
            dataRequest = new QuestionRequestFactory<>(requestFlag,
                    new BuildCallback<S>() {
                        @Override
                        public void buildDataCallBack(BuildResult<S> result) {
                            // A response that arrives after the activity is destroyed is dropped.
                            if (EbookUtils.isActivityDestroyed(context)) {
                                return;
                            }
                            // The list's refresh state is ended, with the result size, before any
                            // branch returns, so error responses end it too.
                            recyclerView.refreshComplete(result.getData()==null?0:result.getData().size());
                            // A failed request offers a retry button and an empty one does not.
                            // isAdded guards getResources, which needs the fragment to be
                            // attached.
                            if (!result.getSuccess()) {
                                if (isAdded()) {
                                    showMessage(getResources().getString(R.string.requestDefeat), true);
                                }
                                return;
                            }

                            if (result.getData() == null || result.getData().size() == 0) {
                                if (isAdded()) {
                                    showMessage(getResources().getString(R.string.no_data), false);
                                }
                                return;
                            }

                            // Only the first result element is used; its list holds the questions
                            // in the requested window.
                            errorsAndFav = (ErrorsAndFavBean) result.getData().get(0);
                            if (errorsAndFav == null) {
                                if (isAdded()) {
                                    showMessage(getResources().getString(R.string.no_data), false);
                                }
                                return;
                            }

                            List<ErrorsAndFavBean.ListBean> list = errorsAndFav.getList();
                            switch (loadMode) {
                                // On resume the adapter's list is set to this window; an empty
                                // window shows the no-question message.
                                case MODE_REPLACE:
                                    if (list == null || list.size() == 0) {//list为null
                                        if (isAdded()) {
                                            showMessage(getResources().getString(R.string.no_question), false);
                                        }
                                        return;
                                    }
                                    ProgressHelper.hideView();
                                    EmptyViewHelper.hideView();
                                    if (adapter != null) {
                                        adapter.setList(list);
                                        adapter.notifyDataSetChanged();
                                    }
                                    break;
                                // After refresh or retry the window goes to updateList with mode
                                // 1; an empty window shows the no-question message.
                                case MODE_FIRST_PAGE:
                                    if (list == null || list.size() == 0) {//list为null
                                        if (isAdded()) {
                                            showMessage(getResources().getString(R.string.no_question), false);
                                        }
                                        return;
                                    }
                                    ProgressHelper.hideView();
                                    EmptyViewHelper.hideView();
                                    if (adapter != null) {
                                        adapter.updateList(list, 1);
                                        adapter.notifyDataSetChanged();
                                        recyclerView.refreshComplete(10);
                                    }
                                    break;
                                case MODE_LOAD_MORE:
                                    // An empty load-more page changes nothing in the adapter, so
                                    // the rows already shown stay.
                                    ProgressHelper.hideView();
                                    EmptyViewHelper.hideView();
                                    if (adapter != null && list != null && list.size() > 0) {
                                        adapter.updateList(list, 2);
                                        adapter.notifyDataSetChanged();
                                        recyclerView.refreshComplete(1);
                                    }
                                    break;
                            }

                            // The listener reads errorsAndFav only when clicked, so it uses the
                            // course id from the latest response. It passes 11 for topicType 0 and
                            // 12 for topicType 1; other types do nothing.
                            if(adapter!=null){
                                adapter.setOnItemClickListener(new ErrorTopicAdapter.OnAdapterItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, int position) {
                                        switch (topicType) {
                                            case 0:
                                                ExamIntentFactory.launchStageExam(context, subjectId, String.valueOf(errorsAndFav.getCourseID()),
                                                        position, 11);
                                                break;
                                            case 1:
                                                ExamIntentFactory.launchStageExam(context, subjectId, String.valueOf(errorsAndFav.getCourseID()),
                                                        position, 12);
                                                break;
                                        }
                                    }
                                });
                            }
                        }
                    }
            );
        }
        // Every call adds all parameters to the reused request again, using the current window
        // bounds, and typeID is always sent as 1.
        dataRequest.getRequest().addParam("", courseId);
        dataRequest.getRequest().addParam("", subjectId);
        dataRequest.getRequest().addParam("userID", UserSession.getUserId());
        dataRequest.getRequest().addParam("startIndex", String.valueOf(startIndex));
        dataRequest.getRequest().addParam("endIndex", String.valueOf(endIndex));
        dataRequest.getRequest().addParam("typeID", "1");
        dataRequest.start();
    }

    /**
     * Hides the progress view and shows the empty view with the message; showReload controls the
     * retry button.
     */
    public void showMessage(String message, boolean showReload) {
        ProgressHelper.hideView();
        EmptyViewHelper.showView();
        EmptyViewHelper.setRetryVisible(showReload);
        EmptyViewHelper.setMessage(message);
    }

    public void requestData() {
        // Offline no request is made: the empty view offers retry, and the list's refresh state is
        // ended with zero items.
        if (NetworkUtil.isNetworkAvailable(context)) {
            RequestType requestType;
            switch (topicType) {
                case 0:
                    requestType = RequestType.GET_EACH_FUNCTION;//请求错题
                    break;
                case 1:
                    requestType = RequestType.GET_COLLECT_TOPIC;//收藏题
                    break;
                // Any other topicType makes no request and leaves the views as they are.
                default:
                    return;
            }
            loadData(requestType);

        } else {
            ProgressHelper.hideView();
            EmptyViewHelper.showView();
            EmptyViewHelper.setRetryVisible(true);
            EmptyViewHelper.setMessage(R.string.no_net);
            recyclerView.refreshComplete(0);
            EbookUtils.showShortToast(context, "");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Reads back what newInstance stored; topicType defaults to 0, the wrong-question list.
        subjectId = bundle.getString("", "");
        courseId = bundle.getString("", "");
        topicType = bundle.getInt("topicType", 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the request and adapter. The callback's adapter null checks keep a late
        // response from using the released adapter, and a later loadData would build a new
        // request.
        if (dataRequest != null) {
            dataRequest = null;
        }

        if (adapter != null) {
            adapter = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads the first window in replace mode with the progress view shown.
        loadMode = MODE_REPLACE;
        startIndex = 1;
        endIndex = 25;
        ProgressHelper.showView();
        requestData();
    }

}
