/*
 * Shows one of three paged message lists and lets the user praise, ignore, hide or reply to
 * entries. The list is chosen by the "type" intent extra. loadData builds one list request, and
 * onRefresh and onLoadMore reuse it with new page bounds. Every MessageRequestTask reports back to
 * the shared buildDataCallBack, which dispatches on the request's name. Praise and removal
 * requests first record the target in selectedComment (and praiseView), so the callback knows
 * which row to update once the server answers.
 */
package com.obdera.accmobile.message.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.daytest.DaytestQuestionActivity;
import com.obdera.accmobile.daytest.url.DaytestUrl;
import com.obdera.accmobile.daytest.request.QuestionRequest;
import com.obdera.accmobile.exam.entity.Question;
import com.obdera.accmobile.message.adapter.CommentAndPraiseAdapter;
import com.obdera.accmobile.message.entity.CommentAndPraise;
import com.obdera.accmobile.message.entity.DayTestSimpleObject;
import com.obdera.accmobile.message.helper.DrawableHelper;
import com.obdera.accmobile.message.request.api.MessageApi;
import com.obdera.accmobile.message.request.task.MessageRequestTask;
import com.obdera.accmobile.message.widget.CommentActionDialog;
import com.obdera.baseui.widget.XListView;
import com.obdera.framework.dialog.SourceIdResolver;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;
import com.obdera.startup.core.DialogHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CommentAndPraiseActivity<S> extends BaseModelActivity
        implements AdapterView.OnItemClickListener, CommentAndPraiseAdapter.DayTestListener
        , CommentAndPraiseAdapter.CommentActionListener, XListView.ListRefreshListener, BuildCallback {

    /**
     * Pull-to-refresh list; item positions it reports are offset by one from indices in comments.
     */
    private XListView listView;
    /**
     * Backing data for the adapter; a refresh clears it and each successful page response appends
     * to it.
     */
    private List<CommentAndPraise> comments = new ArrayList<>();
    private CommentAndPraiseAdapter adapter;
    /**
     * "1", "0" or anything else; picks the endpoint in loadData and is forwarded to the adapter
     * and detail screen.
     */
    private String listType;
    /**
     * Sent as pageNumStart; reset to 1 on refresh and advanced by 10 per load-more.
     */
    private int pageStart = 1;
    /**
     * Sent as pageNumEnd, so it acts as the last row index rather than a count: 10, then 20, 30
     * and so on.
     */
    private int pageSize = 10;
    /**
     * Set by onRefresh and cleared by the list callback, which then empties comments before
     * appending the new page.
     */
    private boolean refreshing;
    private boolean loadingMore;

    /**
     * Built once in loadData and reused for every page, so requestPage only changes its paging
     * params.
     */
    private MessageRequestTask<S> listRequest;
    private MessageRequestTask<S> addGoodRequest;
    private MessageRequestTask<S> delGoodRequest;
    private MessageRequestTask<S> noSeeRequest;
    private MessageRequestTask<S> ignoreRequest;

    private TextView praiseView;
    /**
     * Target of the pending praise, ignore or hide request; the callback updates or removes this
     * entry.
     */
    private CommentAndPraise selectedComment;

    @Override
    protected void findViews() {
        listView = (XListView) findViewById(R.id.lv_comment_and_praise);
    }

    @Override
    protected void setListeners() {
        listView.setOnItemClickListener(this);
        listView.setListRefreshListener(this, 1157);
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // Must run before loadData, which branches on listType to choose the endpoint.
        listType = getIntent().getStringExtra("type");
        if ("1".equals(listType)) {
            titleBar.getTitle_text().setText("");
        } else if ("0".equals(listType)) {
            titleBar.getTitle_text().setText("");
        } else {
            titleBar.getTitle_text().setText("");
        }
        titleBar.getRight_button().setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ViewClickTracker.onItemClick(this,parent,view,position,id);
        // Guards against clicks before any data arrives; position minus one maps the list row to
        // its comments index, so row 1 opens comments[0].
        if (comments.size() > 0) {
            CommentAndPraise commentAndPraise = comments.get(position - 1);
            Intent detailIntent = new Intent(CommentAndPraiseActivity.this, CommentAndPraiseDetailActivity.class);
            detailIntent.putExtra("commentAndPraise", commentAndPraise);
            detailIntent.putExtra("type", listType);
            startActivity(detailIntent);
        }
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.message_comment_and_praise_activity);
    }

    @Override
    protected void loadData() {
        // Paired with hideLoading at the top of buildDataCallBack, which runs on both success and
        // failure.
        showLoading();
        // Same branching as initData: "1" requests my new list, "0" the good list, anything else
        // friend news.
        if ("1".equals(listType)) {
            listRequest = new MessageRequestTask<S>(MessageApi.MESSAGE_GET_MY_NEW_LIST, this);
        } else if ("0".equals(listType)) {
            listRequest = new MessageRequestTask<S>(MessageApi.MESSAGE_GET_GOOD_LIST, this);
        } else {
            listRequest = new MessageRequestTask<S>(MessageApi.MESSAGE_GET_FRIEND_NEWS, this);
        }
        listRequest.getRequest().addParam("siteID", SourceIdResolver.getSourceId());
        requestPage();
    }

    /**
     * Sends the current window, e.g. start 1 and end 10 on first load, or start 11 and end 20
     * after one load-more.
     */
    private void requestPage() {
        listRequest.getRequest().addParam("pageNumStart", "" + pageStart);
        listRequest.getRequest().addParam("pageNumEnd", "" + pageSize);
        listRequest.start();
    }

    /**
     * 刷新数据
     */
    private void refreshAdapter() {
        // The first call creates and attaches the adapter with the comments list and both
        // listeners; later calls only notify it of changes.
        if (adapter == null) {
            adapter = new CommentAndPraiseAdapter(this, comments, listType);
            adapter.setCommentListener(this);
            adapter.setDayTestListener(this);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        refreshing = true;
        // Restores the first-page window; old rows are not cleared here but in the callback once
        // the response arrives.
        pageStart = 1;
        pageSize = 10;
        requestPage();
    }

    @Override
    public void onLoadMore() {
        loadingMore = true;
        // Both bounds move by 10, keeping a ten-row window: 1–10 becomes 11–20.
        pageStart += 10;
        pageSize += 10;
        requestPage();
    }

    @Override
    public void onPraise(TextView textView, CommentAndPraise commentAndPraise) {
        // The row and view are remembered only when a request is actually sent.
        if (NetworkUtil.isConnected(this)) {
            praiseView = textView;
            selectedComment = commentAndPraise;
            // A comment already praised ("1") gets a remove-praise request; otherwise an
            // add-praise request.
            if ("1".equals(commentAndPraise.getIsGood())) {
                if (delGoodRequest == null) {
                    delGoodRequest = new MessageRequestTask<S>(MessageApi.MESSAGE_DEL_GOOD, this);
                }
                delGoodRequest.getRequest().addParam("messageID", commentAndPraise.getMessageID());
                delGoodRequest.start();
            } else {
                if (addGoodRequest == null) {
                    addGoodRequest = new MessageRequestTask<S>(MessageApi.MESSAGE_ADD_GOOD, this);
                }
                addGoodRequest.getRequest().addParam("messageID", commentAndPraise.getMessageID());
                addGoodRequest.start();
            }
        } else {
            ToastUtil.showShort(this, "");
        }

    }

    @Override
    public void onIgnore(final CommentAndPraise commentAndPraise) {
        selectedComment = commentAndPraise;
        CommentActionDialog dialog = new CommentActionDialog(this);
        dialog.setListener(new CommentActionDialog.CommentActionListener() {
            @Override
            public void onIgnore() {
                if (NetworkUtil.isConnected(CommentAndPraiseActivity.this)) {
                    if (ignoreRequest == null) {
                        // Created lazily and reused; messageID is set again each time so the
                        // latest choice is sent.
                        ignoreRequest = new MessageRequestTask<S>(MessageApi.MESSAGE_MESSAGE_IGNORE, CommentAndPraiseActivity.this, 1);
                    }
                    ignoreRequest.getRequest().addParam("messageID", commentAndPraise.getMessageID());
                    ignoreRequest.start();
                } else {
                    ToastUtil.showShort(CommentAndPraiseActivity.this, "");
                }
            }

            @Override
            public void onNotAccept() {
                if (NetworkUtil.isConnected(CommentAndPraiseActivity.this)) {
                    if (noSeeRequest == null) {
                        // siteID is added only when the task is created, while followUid is set on
                        // every use.
                        noSeeRequest = new MessageRequestTask<S>(MessageApi.MESSAGE_NO_SEE, CommentAndPraiseActivity.this, 1);
                        noSeeRequest.getRequest().addParam("siteID", SourceIdResolver.getSourceId());
                    }
                    noSeeRequest.getRequest().addParam("followUid", commentAndPraise.getBeUid());
                    noSeeRequest.start();
                } else {
                    ToastUtil.showShort(CommentAndPraiseActivity.this, "");
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onDayTestClick(final DayTestSimpleObject dayTestSimpleObject) {
        if (NetworkUtil.isConnected(context)) {
            DialogHelper.showLoading(this, "");
            QuestionRequest request = new QuestionRequest(DaytestUrl.DAYTEST_GETQUESTIONANDOPTIONS, new BuildCallback<Question>() {
                @Override
                public void buildDataCallBack(BuildResult<Question> buildResult) {
                    DialogHelper.hideLoading(CommentAndPraiseActivity.this);
                    if (buildResult.getSuccess()) {
                        List<Question> questions = buildResult.getData();
                        if (questions != null && questions.size() > 0) {
                            // Only the first returned question is passed on; a null first entry
                            // means nothing opens.
                            Question question = questions.get(0);
                            if (question != null) {
                                Intent intent = new Intent(CommentAndPraiseActivity.this, DaytestQuestionActivity.class);
                                intent.putExtra("question", question);
                                intent.putExtra("dayTestSimpleObject", dayTestSimpleObject);
                                CommentAndPraiseActivity.this.startActivity(intent);
                            }
                        }
                    }
                }
            });
            // The subject and practice date of the day test select which question is returned.
            request.getRequest().addParam("subjectID", dayTestSimpleObject.getSubjectID());
            request.getRequest().addParam("practiceDate", dayTestSimpleObject.getQuesDate());
            request.start();
        } else {
            ToastUtil.showShort(context, "");
        }
    }

    @Override
    public void onReply(CommentAndPraise commentAndPraise) {
        Intent detailIntent = new Intent(CommentAndPraiseActivity.this, CommentAndPraiseDetailActivity.class);
        detailIntent.putExtra("commentAndPraise", commentAndPraise);
        detailIntent.putExtra("type", "1");
        startActivity(detailIntent);
    }

    @Override
    public void buildDataCallBack(BuildResult buildResult) {
        hideLoading();
        if (buildResult.getSuccess()) {
            switch (buildResult.getRequest().name()) {
                case "MESSAGE_ADD_GOOD":
                    // Swaps in the praised icon and adds one to the stored count, e.g. 4 becomes
                    // 5, so the row updates without reloading the list.
                    DrawableHelper.applyTextViewIcon(this, praiseView, R.drawable.btn_yizan, 10);
                    selectedComment.setIsGood("1");
                    selectedComment.setGoodCnt(selectedComment.getGoodCnt() + 1);
                    praiseView.setText(selectedComment.getGoodCnt() + "");
                    break;
                case "MESSAGE_DEL_GOOD":
                    // Restores the selectable icon pair and lowers the count by one, keeping
                    // isGood and goodCnt in step with the server.
                    DrawableHelper.applyTextViewStateIcon(this, praiseView, R.drawable.btn_zan_n, R.drawable.btn_zan_s, 10);
                    selectedComment.setIsGood("0");
                    selectedComment.setGoodCnt(selectedComment.getGoodCnt() - 1);
                    praiseView.setText(selectedComment.getGoodCnt() + "");
                    break;
                //回复列表，我的评论赞列表，我的关注最新动态列表
                case "MESSAGE_GET_FRIEND_NEWS":
                case "MESSAGE_GET_MY_NEW_LIST":
                case "MESSAGE_GET_GOOD_LIST":
                default:
                    List<CommentAndPraise> commentAndPraises = buildResult.getData();
                    // A refresh replaces the list: rows are cleared here so the new first page is
                    // not appended to old data.
                    if (refreshing) {
                        listView.stopRefresh();
                        refreshing = false;
                        comments.clear();
                        refreshAdapter();
                    }
                    if (loadingMore) {
                        loadingMore = false;
                        listView.stopLoadMore();
                    }
                    if (commentAndPraises != null && commentAndPraises.size() > 0) {
                        comments.addAll(commentAndPraises);
                        // A full page of 10 suggests more may exist, so load-more stays enabled; a
                        // short page such as 7 rows turns it off.
                        if (commentAndPraises.size() >= 10) {
                            listView.setPullLoadEnable(true);
                        } else {
                            listView.setPullLoadEnable(false);
                        }
                        refreshAdapter();
                    }
                    break;
                case "MESSAGE_NO_SEE":
                    removeByBeUid(selectedComment);
                    break;
                case "MESSAGE_MESSAGE_IGNORE":
                    removeComment(selectedComment);
                    break;
            }
        } else {
            // On failure only the three list requests reset the pull states and show the error
            // view; praise, ignore and hide failures only lose the loading indicator.
            switch (buildResult.getRequest().name()) {
                //回复列表，我的评论赞列表，我的关注最新动态列表
                case "MESSAGE_GET_FRIEND_NEWS":
                case "MESSAGE_GET_MY_NEW_LIST":
                case "MESSAGE_GET_GOOD_LIST":
                    listView.stopRefresh();
                    listView.stopLoadMore();
                    refreshing = false;
                    loadingMore = false;
                    showErrorView();
                    break;
            }
        }
    }

    private void removeByBeUid(CommentAndPraise selectedComment) {
        // The iterator's remove is used so entries can be deleted while walking the list without a
        // ConcurrentModificationException.
        Iterator<CommentAndPraise> iterator = comments.iterator();
        while (iterator.hasNext()) {
            CommentAndPraise next = iterator.next();
            // Every entry whose beUid matches is removed, not only the selected one, since hiding
            // applies to that user.
            if (next.getBeUid().equals(selectedComment.getBeUid())) {
                iterator.remove();
            }
        }
        refreshAdapter();
    }

    private void removeComment(CommentAndPraise selectedComment) {
        // Removes the first entry equal to the selected comment, then redraws.
        comments.remove(selectedComment);
        refreshAdapter();
    }
}
