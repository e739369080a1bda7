/*
 * Lists classmates' comments on one question and lets the user post comments, replies and
 * thumbs-ups. loadComments sends the row window rowStart to rowEnd with the question ID through
 * one lazily built request. Its callback replaces or appends commentList according to refreshMode
 * and pushes the list to StudentEvaluateAdapter, or else switches to the error layout or the empty
 * view. Refresh, retry and successful publishes reset the window to 0 to 30, while load more
 * shifts it forward. Reply taps store a target and set isReplying, which decides whether the
 * publish button sends a reply or a new comment; closing the soft keyboard clears it.
 */
package com.obdera.accmobile.newexam.ui.evaluate_and_oraise;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.newexam.adapter.StudentEvaluateAdapter;
import com.obdera.accmobile.newexam.comment.CommentPublisher;
import com.obdera.accmobile.newexam.comment.RequestType;
import com.obdera.accmobile.newexam.listener.EvaluateActionListener;
import com.obdera.accmobile.newexam.listener.ResultCallback;
import com.obdera.accmobile.newexam.entity.CommonBean;
import com.obdera.accmobile.newexam.entity.MoreCommentData;
import com.obdera.accmobile.newexam.request.QuestionRequestFactory;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.NetworkUtil;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 同学们评价界面
 *
 */
public class StudentEvaluateActivity <S> extends BaseModelFragmentActivity {

    /**
     * Root view watched by the global layout listener to tell whether the soft keyboard is still
     * open.
     */
    private RelativeLayout rootLayout;
    private LRecyclerView evaluateRecyclerView;
    private EditText commentInput;
    private TextView publishButton;
    /**
     * Sent as rowNumStart and rowNumEnd on every load; initView, refresh, retry and publish set
     * them to 0 and 30 before loading, so the initial 10 for rowEnd is replaced before the first
     * request.
     */
    private int rowStart = 0;
    private int rowEnd = 10;
    private QuestionRequestFactory<S> commentRequest;
    /**
     * Either "pullRefresh" or "loadMore"; read by the load callback when the response arrives, to
     * choose between replacing and appending commentList.
     */
    private String refreshMode;
    /**
     * Rows fetched so far; positions reported by the adapter's listener index into this list for
     * replies and thumbs-ups, and it is handed to the adapter again after each change.
     */
    private List<MoreCommentData.CommentListBean> commentList = new ArrayList<>();
    private StudentEvaluateAdapter adapter;
    /**
     * Target of the next reply, set by onReplyClick, onCommentClick or setReplyTarget and used by
     * publishReply only while isReplying is true.
     */
    private int replyCommentId;
    private String replyToName;
    private String publishMode;
    private RelativeLayout errorLayout;
    private TextView errorText;
    /**
     * Set when a reply target is chosen; cleared when the keyboard is detected closed or a reply
     * request finishes, which turns the next publish into a top-level comment.
     */
    private boolean isReplying;
    /**
     * Position of the latest thumbs-up tap; the thumbs-up callback reads it when its response
     * arrives, so it follows the most recent tap rather than the tap that started that request.
     */
    private int clickedPosition;
    /**
     * Built on the first thumbs-up and reused for every later one.
     */
    private QuestionRequestFactory<S> thumbUpRequest;
    private String mQuestionId;

    /**
     * Launches this screen for one question; the "questionID" extra key must match the one read in
     * setContentLayout.
     */
    public static void start(Context context, String questionID) {
        Intent intent = new Intent(context, StudentEvaluateActivity.class);
        intent.putExtra("questionID", questionID);
        context.startActivity(intent);
    }

    @Override
    protected void setContentLayout() {
        // Inflates the layout and then reads the question ID; getStringExtra yields null when the
        // extra is absent, and that value is sent with every load and new comment.
        setContentView(R.layout.newexam_activity_student_evaluate);
        //题目ID
        mQuestionId = getIntent().getStringExtra("questionID");
    }

    @Override
    protected void initView() {
        actionBarHelper.getTitle_text().setText("");
        rootLayout = (RelativeLayout) findViewById(R.id.newexam_activity_student_evaluate);
        evaluateRecyclerView = (LRecyclerView) findViewById(R.id.student_evaluate_recyclerView);
        evaluateRecyclerView.setLayoutManager(new DLLinearLayoutManager(this));
        // The footer is added to the LRecyclerViewAdapter wrapper around StudentEvaluateAdapter,
        // while the field keeps the inner adapter so comment updates and listeners go to it.
        View footView = View.inflate(this, R.layout.newexam_footview_height_45dp, null);
        adapter = new StudentEvaluateAdapter();
       LRecyclerViewAdapter rvAdapter = new LRecyclerViewAdapter(adapter);
        rvAdapter.addFooterView(footView);
        evaluateRecyclerView.setAdapter(rvAdapter);
        commentInput = (EditText) findViewById(R.id.et_publish_comment);
        publishButton = (TextView) findViewById(R.id.tv_publish_comment);
        errorLayout = (RelativeLayout) findViewById(R.id.my_error_relative);
        errorText = (TextView) findViewById(R.id.error_tv);
        // Starts the first load at once as a pull refresh over rows 0 to 30, with the loading view
        // shown until the callback hides it.
        rowStart = 0;
        rowEnd = 30;
        refreshMode = "pullRefresh";
        loadingView.showView();
        loadComments();

        //获取软键盘是否打开的监听
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Compares the root height with the bottom of the visible frame: with a height of
                // 1920 and r.bottom 1200, 720 is covered and reply mode stays; a covered height of
                // 150 or less counts as closed. This listener only ever clears isReplying, never
                // sets it.
                Rect r = new Rect();
                //r的范围就是整个应用屏幕的可视区域
                rootLayout.getWindowVisibleDisplayFrame(r);
                //整个布局的高度
                int rootViewHeight = rootLayout.getRootView().getHeight();
                //已被遮盖区域的高度
                int rootViewBottom = rootViewHeight - r.bottom;
                //若软键盘可见，则rootViewBottom大于软键盘的高度
                if (rootViewBottom <= 150) {
                    //软键盘没有打开
                    isReplying = false;
                }
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initParams() {

    }

    @Override
    protected void initListener() {
        // Back button records the click with ViewClickTracker and then closes the screen.
        actionBarHelper.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                StudentEvaluateActivity.this.finish();
            }
        });
        evaluateRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts from row 0, and the list is replaced when the response
                // comes.
                rowStart = 0;
                rowEnd = 30;
                refreshMode = "pullRefresh";
                loadingView.showView();
                loadComments();
            }
        });

        evaluateRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Moves the window past the last requested row: after 0 to 30 the next request is
                // 31 to 61, then 62 to 92.
                rowStart = rowEnd + 1;
                rowEnd = rowStart + 30;
                refreshMode = "loadMore";
                loadComments();
            }
        });
        // Retry on the empty view repeats the first-page load, exactly like a pull refresh.
        emptyView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                rowStart = 0;
                rowEnd = 30;
                refreshMode = "pullRefresh";
                loadingView.showView();
                loadComments();
            }
        });
        /**
         * 发表评论
         */
        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                // Publishing needs network and a non-empty input; TextUtils.isEmpty checks only
                // the length, so text made of spaces is still sent.
                if (NetworkUtil.isNetworkAvailable(StudentEvaluateActivity.this)) {
                    if (!TextUtils.isEmpty(commentInput.getText().toString())) {
                        // isReplying picks the mode: a reply goes to replyCommentId with
                        // replyToName, otherwise a new comment is posted on mQuestionId.
                        if (isReplying) {
                            publishMode = "publishReply";
                        } else {
                            publishMode = "publishComment";
                        }
                        switch (publishMode) {
                            case "publishComment":
                                publishComment();
                                break;
                            case "publishReply":
                                publishReply(replyCommentId, replyToName);
                                break;
                        }
                    } else {
                        EbookUtils.showShortToast(StudentEvaluateActivity.this, "");
                    }
                } else {
                    EbookUtils.showShortToast(StudentEvaluateActivity.this, "");
                }
            }
        });
        // The action listener is attached only when the adapter exists; initView is what creates
        // it.
        if (adapter != null) {
            adapter.setListener(new EvaluateActionListener() {
                @Override
                public void onReplyClick(int commentID, String nickName) {
                    commentInput.setText("");
                    commentInput.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(commentInput, InputMethodManager.SHOW_IMPLICIT);
                    isReplying = true;
                    replyCommentId = commentID;
                    replyToName = nickName;
                }

                /**
                 * 回复评论
                 */
                @Override
                public void onCommentClick(View view, int position) {
                    // Reply to the comment itself: the target ID comes from commentList at the
                    // tapped position, and replyToName is reset.
                    commentInput.setText("");
                    commentInput.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(commentInput, InputMethodManager.SHOW_IMPLICIT);
                    replyToName = "";
                    replyCommentId = commentList.get(position).getCommentID();
                    isReplying = true;
                }

                /**
                 * 点赞
                 */
                @Override
                public void onThumbUpClick(TextView button, int position) {
                    // Saved for the callback; the request parameter below takes position directly.
                    clickedPosition = position;
                    Logger.debug("--->", position + "");
                    if (NetworkUtil.isNetworkAvailable(StudentEvaluateActivity.this)) {
                        EbookUtils.showLoading(StudentEvaluateActivity.this);
                        if (thumbUpRequest == null) {
                            thumbUpRequest = new QuestionRequestFactory<>(RequestType.GET_COMMENT_THEMD, new BuildCallback<S>() {
                                @Override
                                public void buildDataCallBack(BuildResult<S> buildResult) {
                                    EbookUtils.dismissLoading();
                                    // The item changes only if the build succeeded, the data list
                                    // is non-empty, its first element cast to CommonBean is
                                    // non-null and the code is "1"; every other branch just
                                    // dismisses loading and toasts.
                                    if (buildResult.getSuccess()) {
                                        List<S> thumbUpData = buildResult.getData();
                                        if (thumbUpData != null && thumbUpData.size() != 0) {
                                            CommonBean bean = (CommonBean) thumbUpData.get(0);
                                            if (bean != null) {
                                                if (TextUtils.equals(bean.getCode(), "1")) {
                                                    EbookUtils.showShortToast(StudentEvaluateActivity.this, "");
                                                    // Updates the local row instead of reloading: the
                                                    // fabulous count goes up by one, the row is marked
                                                    // as fabulous, and only that row is redrawn.
                                                    commentList.get(clickedPosition).setFabulousCount(commentList.get(clickedPosition).getFabulousCount() + 1);
                                                    commentList.get(clickedPosition).setIsFabulous(1);
                                                    adapter.notifyItemChanged(clickedPosition);
                                                } else {
                                                    EbookUtils.showShortToast(StudentEvaluateActivity.this, "");
                                                }
                                            } else {
                                                EbookUtils.showShortToast(StudentEvaluateActivity.this, "");
                                            }
                                        } else {
                                            EbookUtils.showShortToast(StudentEvaluateActivity.this, "");
                                        }
                                    } else {
                                        EbookUtils.showShortToast(StudentEvaluateActivity.this, "");
                                    }

                                }
                            });
                        }

                        // The commentID is added to the reused request each time, just before it
                        // starts.
                        thumbUpRequest.getRequest().addParam("commentID", commentList.get(position).getCommentID() + "");
                        thumbUpRequest.start();
                    } else {
                        EbookUtils.showShortToast(StudentEvaluateActivity.this, "");
                    }
                }
            });
        }
    }

    /**
     * 显示错误布局
     */
    private void showErrorMessage(String errorStr) {
        // Error path: ends the refresh state with zero items and hides the empty view, so only
        // errorLayout shows the text.
        loadingView.hideView();
        evaluateRecyclerView.refreshComplete(0);
        emptyView.hideView();
        errorLayout.setVisibility(View.VISIBLE);
        errorText.setText(errorStr);
    }

    /**
     * 显示提示信息
     *
     * @param text            错误文本
     * @param retryButtonFlag 重新刷新按钮
     */
    private void showTipMessage(String text, boolean retryButtonFlag) {
        // Tip path: shows the empty view with the message and, if asked, its retry button, whose
        // listener reloads the first page.
        loadingView.hideView();
        evaluateRecyclerView.refreshComplete(0);
        emptyView.showView();
        emptyView.setMessage(text);
        emptyView.setRetryVisible(retryButtonFlag);
    }

    /**
     * 显示软键盘并且回复
     */
    public void setReplyTarget(int commentId, String replyToName) {
        // Same steps as onReplyClick but callable from outside this class; setting isReplying
        // makes the next publish a reply.
        commentInput.setText("");
        commentInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(commentInput, InputMethodManager.SHOW_IMPLICIT);
        isReplying = true;
        replyCommentId = commentId;
        this.replyToName = replyToName;
    }

    /**
     * 回复
     */
    private void publishReply(int commentID, String commentName) {
        // On success clears the input, leaves reply mode and reloads the first page so the new
        // reply shows; on failure it also clears the input and reply mode, then toasts the numeric
        // actionCode.
        EbookUtils.showLoading(this);
        CommentPublisher.publishReply(this, commentInput.getText().toString(), String.valueOf(commentID), commentName, new ResultCallback() {
            @Override
            public void onSuccess(String actionType, int actionCode) {
                commentInput.setText("");
                EbookUtils.showShortToast(StudentEvaluateActivity.this, "");
                isReplying = false;
                EbookUtils.dismissLoading();
                rowStart = 0;
                rowEnd = rowStart + 30;
                refreshMode = "pullRefresh";
                loadComments();
            }

            @Override
            public void onFailure(String actionType, int actionCode) {
                commentInput.setText("");
                EbookUtils.showShortToast(StudentEvaluateActivity.this, actionCode + "");
                isReplying = false;
                EbookUtils.dismissLoading();
            }
        });
    }

    /**
     * 发表评论
     */
    private void publishComment() {
        EbookUtils.showLoading(this);
        // Posts a top-level comment for mQuestionId; success reloads rows 0 to 30, while failure
        // keeps the typed text and toasts actionCode.
        CommentPublisher.publishComment(this, commentInput.getText().toString(), mQuestionId, new ResultCallback() {
            @Override
            public void onSuccess(String actionType, int actionCode) {
                commentInput.setText("");
                EbookUtils.showShortToast(StudentEvaluateActivity.this, "");
                rowStart = 0;
                rowEnd = rowStart + 30;
                refreshMode = "pullRefresh";
                loadComments();
                EbookUtils.dismissLoading();
            }

            @Override
            public void onFailure(String actionType, int actionCode) {
                EbookUtils.showShortToast(StudentEvaluateActivity.this, actionCode + "");
                EbookUtils.dismissLoading();
            }
        });
    }

    private void loadComments() {
        // When offline, a tip with retry is shown instead of sending.
        if (NetworkUtil.isNetworkAvailable(this)) {
            // The request and its callback are created once; later calls reuse them with fresh
            // params, so the callback reads refreshMode and commentList as they are when each
            // response arrives.
            if (commentRequest == null) {
                commentRequest = new QuestionRequestFactory<>(RequestType.GET_MORE_COMMENT_LIST, new BuildCallback<S>() {
                    @Override
                    public void buildDataCallBack(BuildResult<S> buildResult) {
                        if (buildResult.getSuccess()) {
                            List<S> buildData = buildResult.getData();
                            if (buildData != null && buildData.size() != 0) {
                                MoreCommentData commentObject = (MoreCommentData) buildData.get(0);
                                if (commentObject != null) {
                                    // Code "1" means the rows can be used; any other code shows
                                    // the server message without retry, or the code with retry
                                    // when the message is empty.
                                    if (TextUtils.equals(commentObject.getCode(), "1")) {
                                        List<MoreCommentData.CommentListBean> commentDataList = commentObject.getCommentList();
                                        switch (refreshMode) {
                                            case "pullRefresh":
                                                if (commentDataList != null && commentDataList.size() != 0) {
                                                    // A refresh replaces the whole list, so rows
                                                    // appended by earlier load-more calls are dropped.
                                                    commentList.clear();
                                                    commentList.addAll(commentDataList);
                                                    adapter.setComments(commentList);
                                                    evaluateRecyclerView.refreshComplete(commentDataList.size());
                                                } else {
                                                    showErrorMessage("此处空空如也，快去评论抢沙发吧");
                                                    // The return skips the lines after the switch, which
                                                    // would otherwise set errorLayout back to GONE right
                                                    // after showErrorMessage showed it.
                                                    return;
                                                }
                                                break;
                                            case "loadMore":
                                                // Load more appends; an empty page only toasts and
                                                // ends the loading state, leaving the list as it
                                                // was.
                                                if (commentDataList != null && commentDataList.size() > 0) {
                                                    commentList.addAll(commentDataList);
                                                    adapter.setComments(commentList);
                                                    evaluateRecyclerView.refreshComplete(commentDataList.size());
                                                } else {
                                                    EbookUtils.showShortToast(StudentEvaluateActivity.this, "");
                                                    evaluateRecyclerView.refreshComplete(0);
                                                }
                                                break;
                                        }
                                        // Reached after either mode succeeds, including an empty
                                        // load-more page, so any earlier error or tip is cleared.
                                        emptyView.hideView();
                                        loadingView.hideView();
                                        errorLayout.setVisibility(View.GONE);
                                    } else {
                                        if (TextUtils.isEmpty(commentObject.getMsg())) {
                                            showTipMessage(commentObject.getCode() + "", true);
                                        } else {
                                            showTipMessage(commentObject.getMsg(), false);
                                        }
                                    }
                                } else {
                                    // A null first element is treated like an empty list and shows
                                    // the same text.
                                    showErrorMessage("此处空空如也，快去评论抢沙发吧");
                                }
                            } else {
                                showErrorMessage("此处空空如也，快去评论抢沙发吧");
                            }
                        } else {
                            // A failed build shows the requestDefeat string with the retry button.
                            showTipMessage(getResources().getString(R.string.requestDefeat), true);
                        }
                    }
                });
            }
            // Window bounds and question are sent on every start; on a first load rowNumStart is 0
            // and rowNumEnd is 30.
            commentRequest.getRequest().addParam("rowNumStart", String.valueOf(rowStart));
            commentRequest.getRequest().addParam("rowNumEnd", String.valueOf(rowEnd));
            commentRequest.getRequest().addParam("questionID", mQuestionId);
            commentRequest.start();
        } else {
            showTipMessage("", true);
        }

    }
}
